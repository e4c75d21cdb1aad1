package app.core;

import androidx.lifecycle.AndroidViewModel;

import android.app.Application;

public class ApplicationBase extends AndroidViewModel {
    public ApplicationBase(Application application) {
        // Only passes the application on to AndroidViewModel; nothing is added here.
        super(application);
    }
}
