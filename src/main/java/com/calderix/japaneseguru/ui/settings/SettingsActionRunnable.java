/*
 * Runs one of three app-wide actions that need no captured object and reach the activity through
 * the static MainActivity.instance. Code 0 shows the activity's progress dialog. Code 1 invokes
 * the ResetStudyListsAction singleton. Any other code hides a badge on the bottom navigation.
 */
package com.calderix.japaneseguru.ui.settings;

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
                com.calderix.japaneseguru.MainActivity.instance.showProgressDialog(0, "", false, false);
                return;
            case 1:
                ResetStudyListsAction.INSTANCE.invoke();
                return;
            default:
                // getOrCreateBadge creates the badge if it does not exist yet, so this line hides
                // it whether or not a badge was ever shown.
                com.calderix.japaneseguru.MainActivity.instance.getBottomNavigation().getOrCreateBadge(2131362999).setVisible(false);
                return;
        }
    }
}
