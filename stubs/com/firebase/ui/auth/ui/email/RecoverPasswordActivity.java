// Stand-in for FirebaseUI Auth's RecoverPasswordActivity (the FirebaseUI sign-in backend is not
// served here).
package com.firebase.ui.auth.ui.email;

import com.firebase.ui.auth.ui.HelperActivityBase;

public class RecoverPasswordActivity extends HelperActivityBase {
}
