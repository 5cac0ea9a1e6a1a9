/*
 * Holds constants only and is never instantiated; the codes are boxed Integer values.
 */
package requests;

/** Request codes of the flows that come back to the tool screens. */
public final class RequestCodes {
    public static final Integer EDITOR_TOOL = 2001;
    public static final Integer FILE_SHARE = 2002;

    private RequestCodes() {
    }
}
