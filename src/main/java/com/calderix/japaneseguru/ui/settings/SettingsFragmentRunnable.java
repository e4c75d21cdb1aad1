package com.calderix.japaneseguru.ui.settings;

/**
 * Runs one of six SettingsFragment steps chosen by action. Values 0 to 4 are explicit. Value 5 and
 * every unlisted value, including negatives, show the deleting state.
 */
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
                SettingsFragment$deleteUser$2.restoreUserAccount(this.fragment);
                return;
            case 1:
                SettingsFragment.applyEnableUI(this.fragment);
                return;
            case 2:
                SettingsFragment.runLoad(this.fragment);
                return;
            case 3:
                SettingsFragment.updateBadgeText(this.fragment);
                return;
            case 4:
                SettingsFragment.notifyAccountMoved(this.fragment);
                return;
            default:
                SettingsFragment.showDeletingState(this.fragment);
                return;
        }
    }
}
