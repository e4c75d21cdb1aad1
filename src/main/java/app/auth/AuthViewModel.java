package app.auth;

import android.app.Application;

/**
 * Adds nothing; it only forwards the Application to its superclass.
 */
public class AuthViewModel extends U1.a {

    public AuthViewModel(
            Application application
    ) {
        super(application);
    }
}
