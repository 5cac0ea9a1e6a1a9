// Stand-in for Firebase Auth's credential (not served): the provider's tokens.
package com.google.firebase.auth;

/**
 * Concrete here; Firebase's class is abstract.
 */
public class AuthCredential {
    final String provider;
    final String idToken;

    AuthCredential(String provider, String idToken) {
        this.provider = provider;
        this.idToken = idToken;
    }

    public String getProvider() { return provider; }
}
