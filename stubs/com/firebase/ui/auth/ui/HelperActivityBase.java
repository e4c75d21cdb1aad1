// Stand-in for FirebaseUI Auth's HelperActivityBase (the FirebaseUI sign-in backend is not served
// here): the base of the sign-in screens, which end with a result for the caller.
package com.firebase.ui.auth.ui;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public abstract class HelperActivityBase extends AppCompatActivity {

    public void finish(int resultCode, Intent intent) {
        setResult(resultCode, intent);
        finish();
    }
}
