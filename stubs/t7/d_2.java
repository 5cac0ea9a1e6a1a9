// Stand-in for the PDF viewer library's OnErrorListener (minified name; not served).
package t7;

public interface d_2 {
    default void onError(Throwable t) {
    }
}
