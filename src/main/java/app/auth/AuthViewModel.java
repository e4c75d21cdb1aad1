/*
 * Gives the FirebaseUI auth view-model base an Application, adding no state or behaviour.
 */
package app.auth;

import android.app.Application;
import com.firebase.ui.auth.viewmodel.AuthViewModelBase;

public class AuthViewModel extends AuthViewModelBase {

    public AuthViewModel(
            Application application
    ) {
        super(application);
    }
}
