/*
 * Receives completion of a Google Play services Task and forwards it according to the code fixed
 * at construction. Code 0 builds a DeleteUserTask and hands it the completed task. Code 1 builds
 * one and invokes it without the task. Any other code calls setUserAccount(true) on the fragment,
 * ignoring the task.
 */
package com.calderix.japaneseguru.ui.settings;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SettingsFragmentCompleteListener implements OnCompleteListener<Void> {
    // Chooses which handler the result is forwarded to
    public final int action;
    public final SettingsFragment fragment;

    public SettingsFragmentCompleteListener(SettingsFragment settingsFragment, int action) {
        this.action = action;
        this.fragment = settingsFragment;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task<Void> task) {
        switch (this.action) {
            case 0:
                new DeleteUserTask(this.fragment).onDeleteComplete(task);
                return;
            case 1:
                new DeleteUserTask(this.fragment).invoke();
                return;
            default:
                this.fragment.setUserAccount(true);
                return;
        }
    }
}
