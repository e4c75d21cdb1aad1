package app.database;

import com.google.firebase.auth.FirebaseAuth;

public final class AuthHelper {
    public com.google.firebase.storage.q_2 storage;

    /**
     * Checks only that the shared FirebaseAuth instance's f is non-null.
     */
    public static boolean isSignedIn() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        return auth.f != null;
    }

}
