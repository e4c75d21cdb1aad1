/*
 * Wraps single SettingsFragment calls in Runnables, each run against the fragment captured at
 * construction. Codes 0 and 4 both call setUserAccount(true). Code 1 calls enableUI, 2 calls load
 * and 3 calls refreshUserRights(true). Any other code makes the progress bar visible.
 */
package com.calderix.japaneseguru.ui.settings;

public final class SettingsFragmentRunnable implements Runnable {
    // Chooses which handler is run
    public final int action;
    public final SettingsFragment fragment;

    public SettingsFragmentRunnable(SettingsFragment settingsFragment, int action) {
        this.action = action;
        this.fragment = settingsFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                this.fragment.setUserAccount(true);
                return;
            case 1:
                this.fragment.enableUI();
                return;
            case 2:
                this.fragment.load();
                return;
            case 3:
                this.fragment.refreshUserRights(true);
                return;
            case 4:
                this.fragment.setUserAccount(true);
                return;
            default:
                // The null check skips the call when the fragment currently has no progress bar;
                // in that case the run does nothing at all.
                if (this.fragment.getProgressBar() != null) this.fragment.getProgressBar().setVisibility(android.view.View.VISIBLE);
                return;
        }
    }
}
