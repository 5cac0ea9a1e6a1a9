// Stand-in for FirebaseUI Auth's IdpResponse (not served; minified name): what the sign-in returned.
package x6;

public class g_2 {
    public final String email;
    public final Exception error;

    g_2(String email, Exception error) {
        this.email = email;
        this.error = error;
    }

    @Override
    public String toString() {
        return "IdpResponse{email=" + email + ", error=" + error + "}";
    }
}
