// Stand-in for FirebaseUI Auth's authentication result (not served; minified name): a response and a result code.
package x6;

public class e_2 {
    public final g_2 a;
    public final Integer b;

    e_2(g_2 response, Integer resultCode) {
        a = response;
        b = resultCode;
    }
}
