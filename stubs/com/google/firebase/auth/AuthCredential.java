// Stand-in for Firebase Authentication's AuthCredential (firebase-auth is not served here): the
// proof of identity a provider hands over, checked on this machine only.
package com.google.firebase.auth;

public abstract class AuthCredential {

    public abstract String getProvider();

    public abstract String getSignInMethod();

    /** The identity token the provider issued; null when the credential carries none. */
    abstract String idToken();
}
