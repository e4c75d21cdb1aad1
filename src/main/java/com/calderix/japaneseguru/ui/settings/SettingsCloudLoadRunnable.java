/*
 * Defers one of two cloud-data steps for the settings screen. It holds the payload as an Object
 * whose real type is fixed by the constructor used. The StringBuilder form sets code 0, which
 * hands the text, fragment, flag and dialog views to LoadDataAction's parseCloudData. The
 * CloudData form sets code 1, which calls saveData on the fragment with the flag and dialog views.
 */
package com.calderix.japaneseguru.ui.settings;

import app.dialog.DialogViews;
import com.calderix.japaneseguru.ui.settings.classes.CloudData;

public final class SettingsCloudLoadRunnable implements Runnable {
    // Chooses which handler is run
    public final int action;
    public final Object data;
    public final boolean flag;
    public final SettingsFragment fragment;
    public final DialogViews dialogViews;

    public SettingsCloudLoadRunnable(StringBuilder sb, SettingsFragment settingsFragment, boolean flag, DialogViews dialogViews) {
        this.action = 0;
        this.data = sb;
        this.fragment = settingsFragment;
        this.flag = flag;
        this.dialogViews = dialogViews;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                // This cast cannot fail, because only the StringBuilder constructor sets code 0
                // and it stores that builder in data.
                LoadDataAction.Companion.parseCloudData((StringBuilder) this.data, this.fragment, this.flag, this.dialogViews);
                return;
            default:
                this.fragment.saveData(this.flag, this.dialogViews);
                return;
        }
    }

    /**
     * The second overload: it takes a CloudData instead of a StringBuilder and fixes code 1, which
     * is what steers run to saveData.
     */
    public SettingsCloudLoadRunnable(CloudData cloudData, boolean flag, SettingsFragment settingsFragment, DialogViews dialogViews) {
        this.action = 1;
        this.data = cloudData;
        this.flag = flag;
        this.fragment = settingsFragment;
        this.dialogViews = dialogViews;
    }
}
