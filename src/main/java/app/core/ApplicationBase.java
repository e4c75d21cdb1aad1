package app.core;

import callback.DefaultCallback;

import android.app.Application;

public class ApplicationBase extends DefaultCallback {
    public ApplicationBase(Application application) {
        // Only passes the application on to DefaultCallback; nothing is added here.
        super(application);
    }
}
