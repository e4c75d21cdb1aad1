/*
 * Carries a boolean to one of three settings handlers. It stores the receiver as a plain Object
 * and casts it when run. Code 0 expects DialogViews for LoadDataAction's refreshAfterLoad. Code 1
 * expects a SubscriptionsFragment. Any other code expects a SettingsFragment, whose setUserAccount
 * receives the flag.
 */
package com.calderix.japaneseguru.ui.settings;

import app.dialog.DialogViews;

public final class SettingsBooleanRunnable implements Runnable {
    // Chooses which handler is run
    public final int action;
    public final boolean flag;
    public final Object target;

    public SettingsBooleanRunnable(int action, Object target, boolean flag) {
        this.action = action;
        this.flag = flag;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                LoadDataAction.Companion.refreshAfterLoad(this.flag, (DialogViews) this.target);
                return;
            case 1:
                FreeTrialDescriptionCallback.Companion.updateDescriptionVisibility(this.flag, (SubscriptionsFragment) this.target);
                return;
            default:
                ((SettingsFragment) this.target).setUserAccount(this.flag);
                return;
        }
    }

    /**
     * Shortcut constructor that fixes code 2, so run sends the flag straight to setUserAccount on
     * the given fragment.
     */
    public SettingsBooleanRunnable(SettingsFragment settingsFragment, boolean flag) {
        this.action = 2;
        this.target = settingsFragment;
        this.flag = flag;
    }
}
