package app.review;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.calderix.japaneseguru.classes.ApplicationController;
import app.database.SettingsStore;

/**
 * The in-app review flow has ended (the store does not tell whether a review was written): the
 * rate alert is not offered again.
 */
public final class ReviewFlowCompleteListener implements OnCompleteListener<Void> {
    @Override
    public void onComplete(Task<Void> task) {
        SettingsStore settings = ApplicationController.instance.getSettings();
        settings.rateAlertShow = false;
        settings.saveSettings();
    }
}
