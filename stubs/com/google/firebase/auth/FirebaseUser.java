// Stand-in for Firebase Authentication's FirebaseUser (firebase-auth is not served here): the local
// user of this machine, identified by the id FirebaseAuth generated for it.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private static final long TOKEN_LIFETIME_MILLIS = 60L * 60L * 1000L;

    private final FirebaseAuth auth;
    private final String uid;
    private final String email;
    private final String displayName;
    private final long createdMillis;

    FirebaseUser(FirebaseAuth auth, String uid, String email, String displayName, long createdMillis) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.createdMillis = createdMillis;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isAnonymous() {
        return email == null;
    }

    /** The token names the local user and when it was issued; it is only valid on this machine. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        long issued = System.currentTimeMillis();
        return Tasks.forResult(new GetTokenResult("local." + uid + "." + createdMillis + "." + issued,
                issued, issued + TOKEN_LIFETIME_MILLIS));
    }

    public Task<Void> delete() {
        auth.deleteUser(this);
        return Tasks.forResult(null);
    }

    /**
     * Accepts a credential whose token was issued on this machine for this user and is not yet
     * expired; any other credential fails.
     */
    public Task<Void> reauthenticate(AuthCredential credential) {
        String token = credential == null ? null : credential.idToken();
        String prefix = "local." + uid + "." + createdMillis + ".";
        if (token != null && token.startsWith(prefix)) {
            try {
                long issued = Long.parseLong(token.substring(prefix.length()));
                if (System.currentTimeMillis() < issued + TOKEN_LIFETIME_MILLIS) {
                    return Tasks.forResult(null);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_CREDENTIAL",
                "The credential is not valid for this user"));
    }
}
