// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served here): signs
// a user in on this machine only. The user is a local account with a generated id, kept in the
// app's SharedPreferences; signing out keeps it, only deleting the user removes it; nothing is sent
// anywhere.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Keeps one local account in SharedPreferences, where a signed_out flag hides it from
 * getCurrentUser until signInAnonymously clears the flag. Unlike Firebase, which signs in through
 * its servers and completes the task later, signInAnonymously returns an already completed task.
 * Listeners are posted to the main thread after a sign-in, sign-out or delete that changes the
 * state.
 */
public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final String PREFERENCES = "firebase_auth_local";
    private static FirebaseAuth instance;

    private final SharedPreferences preferences;
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FirebaseAuth(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth(applicationContext());
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        String uid = preferences.getString("uid", null);
        if (uid == null || preferences.getBoolean("signed_out", false)) {
            return null;
        }
        return new FirebaseUser(this, uid, preferences.getString("email", null),
                preferences.getString("display_name", null), preferences.getLong("created", 0L));
    }

    /** Signs in the local user of this machine, creating it on first use. */
    public Task<AuthResult> signInAnonymously() {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        FirebaseUser user = getCurrentUser();
        if (user == null) {
            if (!preferences.contains("uid")) {
                preferences.edit()
                        .putString("uid", UUID.randomUUID().toString().replace("-", ""))
                        .putLong("created", System.currentTimeMillis())
                        .apply();
            }
            preferences.edit().remove("signed_out").apply();
            user = getCurrentUser();
            notifyListeners();
        }
        final FirebaseUser signedIn = user;
        source.setResult(() -> signedIn);
        return source.getTask();
    }

    public void signOut() {
        if (getCurrentUser() != null) {
            preferences.edit().putBoolean("signed_out", true).apply();
            notifyListeners();
        }
    }

    /**
     * Clearing the preferences drops the id, so the next signInAnonymously makes a new account
     * with a new id.
     */
    void deleteUser(FirebaseUser user) {
        if (user.getUid().equals(preferences.getString("uid", null))) {
            preferences.edit().clear().apply();
            notifyListeners();
        }
    }

    public void addAuthStateListener(AuthStateListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
        mainHandler.post(() -> listener.onAuthStateChanged(this));
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void notifyListeners() {
        List<AuthStateListener> current;
        synchronized (listeners) {
            current = new ArrayList<>(listeners);
        }
        for (AuthStateListener listener : current) {
            mainHandler.post(() -> listener.onAuthStateChanged(this));
        }
    }

    static Context applicationContext() {
        try {
            Object application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return (Context) application;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application context", e);
        }
    }
}
