// Stand-in for FirebaseUI Auth's EmailActivity (the FirebaseUI sign-in backend is not served here):
// the local sign-in sends no e-mail, so trouble with an e-mail link ends the flow as cancelled.
package com.firebase.ui.auth.ui.email;

import android.app.Activity;

import com.firebase.ui.auth.ui.HelperActivityBase;

public class EmailActivity extends HelperActivityBase {

    public void onTroubleSigningIn(String email) {
        finish(Activity.RESULT_CANCELED, null);
    }
}
