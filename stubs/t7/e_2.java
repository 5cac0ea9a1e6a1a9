// Stand-in for the PDF viewer library's OnPageErrorListener (minified name; not served).
package t7;

public interface e_2 {
    default void onPageError(int page, Throwable t) {
    }
}
