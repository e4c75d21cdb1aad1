package com.calderix.japaneseguru.ui.settings;

/**
 * No target is held, so every handler run here is static. Action 0 hides progress, 1 resets the
 * main and study lists, and any other value hides the menu badge.
 */
public final class SettingsActionRunnable implements Runnable {
    // Chooses which handler is run
    public final int action;

    public SettingsActionRunnable(int action) {
        this.action = action;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                SettingsFragment$SettingsItemAdapter$onBindViewHolder$1$12$1.hideProgress();
                return;
            case 1:
                SettingsFragment.resetMainAndStudyLists();
                return;
            default:
                SettingsFragment.hideMenuBadge();
                return;
        }
    }
}
