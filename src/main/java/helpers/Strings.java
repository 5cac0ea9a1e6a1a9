/*
 * Static-only helper; concat joins a and b through string conversion, so a null b yields "null".
 */
package helpers;

/** String joining used by the data-binding mappers' error messages. */
public final class Strings {
    private Strings() {}

    public static String concat(String a, Object b) {
        return a + b;
    }
}
