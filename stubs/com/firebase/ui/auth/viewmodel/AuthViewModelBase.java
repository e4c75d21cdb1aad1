// Stand-in for FirebaseUI Auth's AuthViewModelBase (the FirebaseUI sign-in backend is not served
// here): the base of the sign-in view models.
package com.firebase.ui.auth.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public abstract class AuthViewModelBase extends AndroidViewModel {

    protected AuthViewModelBase(Application application) {
        super(application);
    }
}
