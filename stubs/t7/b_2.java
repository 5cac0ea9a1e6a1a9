// Stand-in for the PDF viewer library's OnLoadCompleteListener (minified name; not served).
package t7;

public interface b_2 {
    default void loadComplete(int nbPages) {
    }
}
