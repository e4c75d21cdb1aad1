// Stand-in for FirebaseUI Auth's EmailLinkFragment (the FirebaseUI sign-in backend is not served
// here): a fragment hosted by EmailActivity.
package com.firebase.ui.auth.ui.email;

import androidx.fragment.app.Fragment;

public class EmailLinkFragment extends Fragment {
}
