// Stand-in for FirebaseUI Auth's AuthUI (FirebaseUI's sign-in backend, firebase-auth, is not served
// here): builds the sign-in request and signs the local user of this machine out or deletes it
// through the FirebaseAuth stand-in.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.List;

public final class AuthUI {

    public static final String ACTION_SIGN_IN = "com.firebase.ui.auth.SIGN_IN";

    private static AuthUI instance;

    private AuthUI() {
    }

    public static synchronized AuthUI getInstance() {
        if (instance == null) {
            instance = new AuthUI();
        }
        return instance;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /**
     * The context is ignored and only FirebaseAuth is signed out, with an already completed task,
     * whereas FirebaseUI's signOut also signs out of the identity providers and Smart Lock.
     */
    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    public Task<Void> delete(Context context) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            // With nobody signed in, this stub fails with a FirebaseUiException carrying
            // UNKNOWN_ERROR, while FirebaseUI fails with a FirebaseAuthInvalidUserException.
            return Tasks.forException(new FirebaseUiException(ErrorCodes.UNKNOWN_ERROR, "No user currently signed in"));
        }
        return user.delete();
    }

    public static class IdpConfig {
        private final String providerId;

        IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public String getProviderId() {
            return providerId;
        }

        public static class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig("google.com");
            }
        }

        public static class AppleBuilder {
            public IdpConfig build() {
                return new IdpConfig("apple.com");
            }
        }
    }

    public static final class SignInIntentBuilder {
        private final List<IdpConfig> providers = new ArrayList<>();
        private int theme;
        private int logo;
        private String tosUrl;
        private String privacyPolicyUrl;
        private boolean smartLockEnabled = true;

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            providers.clear();
            providers.addAll(idpConfigs);
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            this.logo = logo;
            return this;
        }

        public SignInIntentBuilder setTosAndPrivacyPolicyUrls(String tosUrl, String privacyPolicyUrl) {
            this.tosUrl = tosUrl;
            this.privacyPolicyUrl = privacyPolicyUrl;
            return this;
        }

        /**
         * enableHints is ignored here, unlike FirebaseUI, which keeps both flags.
         */
        public SignInIntentBuilder setIsSmartLockEnabled(boolean enableCredentials, boolean enableHints) {
            this.smartLockEnabled = enableCredentials;
            return this;
        }

        public Intent build() {
            ArrayList<String> providerIds = new ArrayList<>();
            for (IdpConfig config : providers) {
                providerIds.add(config.getProviderId());
            }
            // The Intent carries an action and plain extras instead of starting FirebaseUI's own
            // sign-in activity.
            return new Intent(ACTION_SIGN_IN)
                    .putStringArrayListExtra("providers", providerIds)
                    .putExtra("theme", theme)
                    .putExtra("logo", logo)
                    .putExtra("tos_url", tosUrl)
                    .putExtra("privacy_policy_url", privacyPolicyUrl)
                    .putExtra("smart_lock", smartLockEnabled);
        }
    }
}
