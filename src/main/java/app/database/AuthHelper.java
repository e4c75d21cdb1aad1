package app.database;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;

public final class AuthHelper {
    public FirebaseStorage storage;

    /**
     * Checks only that the shared FirebaseAuth instance has a current user.
     */
    public static boolean isSignedIn() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        return auth.getCurrentUser() != null;
    }

}
