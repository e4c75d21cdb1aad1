// Stand-in for Firebase Authentication's GetTokenResult (firebase-auth is not served here): the
// token of the local user, issued on this machine.
package com.google.firebase.auth;

public class GetTokenResult {

    private final String token;
    private final long issuedAtMillis;
    private final long expirationMillis;

    GetTokenResult(String token, long issuedAtMillis, long expirationMillis) {
        this.token = token;
        this.issuedAtMillis = issuedAtMillis;
        this.expirationMillis = expirationMillis;
    }

    public String getToken() {
        return token;
    }

    public long getIssuedAtTimestamp() {
        return issuedAtMillis / 1000L;
    }

    public long getExpirationTimestamp() {
        return expirationMillis / 1000L;
    }
}
