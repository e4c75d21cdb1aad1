// Stand-in for FirebaseUI Auth's IdpResponse (the FirebaseUI sign-in backend is not served here):
// the outcome of the local sign-in, carried in the result Intent.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {

    private static final String EXTRA_PROVIDER = "extra_idp_provider";
    private static final String EXTRA_ERROR = "extra_idp_error";

    private final String providerType;
    private final FirebaseUiException error;

    IdpResponse(String providerType, FirebaseUiException error) {
        this.providerType = providerType;
        this.error = error;
    }

    /**
     * The provider and error code are read from plain extras, so only the code of an error
     * survives, while FirebaseUI carries the whole response as one parcelable extra.
     */
    public static IdpResponse fromResultIntent(Intent resultIntent) {
        if (resultIntent == null || !resultIntent.hasExtra(EXTRA_PROVIDER)) {
            return null;
        }
        int errorCode = resultIntent.getIntExtra(EXTRA_ERROR, -1);
        return new IdpResponse(resultIntent.getStringExtra(EXTRA_PROVIDER),
                errorCode < 0 ? null : new FirebaseUiException(errorCode));
    }

    public Intent toIntent() {
        Intent intent = new Intent().putExtra(EXTRA_PROVIDER, providerType);
        if (error != null) {
            intent.putExtra(EXTRA_ERROR, error.getErrorCode());
        }
        return intent;
    }

    public boolean isSuccessful() {
        return error == null;
    }

    public String getProviderType() {
        return providerType;
    }

    public FirebaseUiException getError() {
        return error;
    }
}
