// Stand-in for FirebaseUI Auth's IdpResponse (not served): what the sign-in returned.
package com.firebase.ui.auth;

public class IdpResponse {
    private final String email;
    private final Exception error;

    IdpResponse(String email, Exception error) {
        this.email = email;
        this.error = error;
    }

    public String getEmail() {
        return email;
    }

    public Exception getError() {
        return error;
    }

    @Override
    public String toString() {
        return "IdpResponse{email=" + email + ", error=" + error + "}";
    }
}
