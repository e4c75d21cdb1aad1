// Stand-in for Firebase Authentication's AuthResult (firebase-auth is not served here): the result
// of a local sign-in on this machine.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
