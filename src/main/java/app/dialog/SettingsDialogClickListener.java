package app.dialog;

import android.view.View;

import com.calderix.japaneseguru.ui.settings.SettingsFragment;

/**
 * Device buttons of the data dialog. Mode 0 picks a backup file on the device to restore, any
 * other mode builds the backup and asks where to save it. The dialog closes first; the picked
 * file comes back to MainActivity (request 111 to restore, 1 to save).
 */
public final class SettingsDialogClickListener implements View.OnClickListener {

    public final DialogViews views;

    public final SettingsFragment fragment;

    public final int mode;

    public SettingsDialogClickListener(DialogViews views, SettingsFragment fragment, int mode) {
        this.views = views;
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (views != null && views.dialog != null) {
            views.dialog.dismiss();
        }
        switch (mode) {
            case 0 -> fragment.loadData();
            default -> fragment.saveData(false, null);
        }
    }
}
