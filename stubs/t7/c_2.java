// Stand-in for the PDF viewer library's OnPageChangeListener (minified name; not served).
package t7;

public interface c_2 {
    default void onPageChanged(int page, int pageCount) {
    }
}
