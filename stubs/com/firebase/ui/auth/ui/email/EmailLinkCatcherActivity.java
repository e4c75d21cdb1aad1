// Stand-in for FirebaseUI Auth's EmailLinkCatcherActivity (the FirebaseUI sign-in backend is not
// served here).
package com.firebase.ui.auth.ui.email;

import com.firebase.ui.auth.ui.HelperActivityBase;

public class EmailLinkCatcherActivity extends HelperActivityBase {
}
