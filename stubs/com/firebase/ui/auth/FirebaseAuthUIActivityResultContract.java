// Stand-in for FirebaseUI Auth's FirebaseAuthUIActivityResultContract (the FirebaseUI sign-in
// backend is not served here): no sign-in screen is started; the local user of this machine is
// signed in through the FirebaseAuth stand-in and the result is delivered at once.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

public class FirebaseAuthUIActivityResultContract extends ActivityResultContract<Intent, FirebaseAuthUIAuthenticationResult> {

    @Override
    public Intent createIntent(Context context, Intent input) {
        return input;
    }

    @Override
    public SynchronousResult<FirebaseAuthUIAuthenticationResult> getSynchronousResult(Context context, Intent input) {
        Task<AuthResult> signIn = FirebaseAuth.getInstance().signInAnonymously();
        if (signIn.isSuccessful()) {
            return new SynchronousResult<>(new FirebaseAuthUIAuthenticationResult(Activity.RESULT_OK,
                    new IdpResponse("local", null)));
        }
        return new SynchronousResult<>(new FirebaseAuthUIAuthenticationResult(Activity.RESULT_CANCELED,
                new IdpResponse("local", new FirebaseUiException(ErrorCodes.UNKNOWN_ERROR))));
    }

    @Override
    public FirebaseAuthUIAuthenticationResult parseResult(int resultCode, Intent intent) {
        return new FirebaseAuthUIAuthenticationResult(resultCode, IdpResponse.fromResultIntent(intent));
    }
}
