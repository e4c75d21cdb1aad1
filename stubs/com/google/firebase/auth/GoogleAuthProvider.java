// Stand-in for Firebase Authentication's GoogleAuthProvider (firebase-auth is not served here):
// wraps a Google token in a credential that the local user accepts on this machine.
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static final String PROVIDER_ID = "google.com";
    public static final String GOOGLE_SIGN_IN_METHOD = "google.com";

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential() {
            @Override
            public String getProvider() {
                return PROVIDER_ID;
            }

            @Override
            public String getSignInMethod() {
                return GOOGLE_SIGN_IN_METHOD;
            }

            @Override
            String idToken() {
                return idToken;
            }
        };
    }
}
