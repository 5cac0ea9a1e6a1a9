// Stand-in for Firebase Installations' token result (not served).
package com.google.firebase.installations;

/**
 * No expiry timestamps, unlike Firebase's abstract result.
 */
public class InstallationTokenResult {
    private final String token;

    public InstallationTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
