package app.database;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.UploadTask;

public final class AuthHelper {
    public FirebaseStorage storage;

    /**
     * The backup upload that is running or ran last, kept so other screens can reach it.
     */
    public UploadTask uploadTask;

    /**
     * Checks only that the shared FirebaseAuth instance has a current user.
     */
    public static boolean isSignedIn() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        return auth.getCurrentUser() != null;
    }

}
