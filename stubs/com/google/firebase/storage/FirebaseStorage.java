// Stand-in for Firebase Storage (com.google.firebase:firebase-storage, not served here): keeps the
// stored objects on this machine, as files under a folder of the app's files dir. An object at
// "user_data/<uid>" is the file <files dir>/firebase-storage/user_data/<uid>.
package com.google.firebase.storage;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    private final Context context;
    private final File root;
    final ExecutorService executor = Executors.newSingleThreadExecutor();

    private FirebaseStorage(Context context) {
        this.context = context;
        this.root = new File(context.getFilesDir(), "firebase-storage");
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage(applicationContext());
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    public StorageReference getReference(String location) {
        return getReference().child(location);
    }

    Context getContext() {
        return context;
    }

    File fileFor(String path) {
        return path.isEmpty() ? root : new File(root, path);
    }

    private static Context applicationContext() {
        try {
            Object application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return (Context) application;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application context", e);
        }
    }
}
