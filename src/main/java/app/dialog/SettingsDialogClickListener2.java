/*
 * Handles clicks on the settings entries that open an OptionDialog for a database or settings
 * action. Each mode first checks the activeSubscription setting. When it is true, an OptionDialog
 * is shown with localized strings, resource ids, and that mode's action object as the last
 * argument; when it is false, only a message is shown. Modes 0 to 4 pass RefreshListsAction,
 * RefreshListsSwappedAction, ClearDictionaryFilterAction, ClearStudyAction and
 * ResetIncludedAction, and any other mode passes DeleteStaleDrawingsAction.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import app.database.UtilsHolder;

import com.calderix.japaneseguru.MainActivity;
import com.calderix.japaneseguru.views.SettingsGeneral;

import kotlin.jvm.internal.Intrinsics;
import com.calderix.japaneseguru.classes.ApplicationController;

public final class SettingsDialogClickListener2 implements View.OnClickListener {

    public final Context context;

    /**
     * Set once at construction and picks the action object plus the strings and ids passed to
     * showSimple. Any value outside 0 to 4 takes the default branch.
     */
    public final int mode;

    public SettingsDialogClickListener2(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        switch (mode) {
            case 0 -> {
                boolean sSettingsChanged = SettingsGeneral.sSettingsChanged;
                // Without an active subscription, no dialog is created and this click never
                // reaches the action object.
                if (ApplicationController.getApplication().getSettings().activeSubscription == true) {
                    OptionDialog optionDialog = new OptionDialog();
                    // The dialog is attached to the main activity, not to the listener's context.
                    // checkNotNull throws a NullPointerException when MainActivity.instance is
                    // null, before any dialog is created or shown.
                    MainActivity activity = MainActivity.instance;
                    Intrinsics.checkNotNull(activity);
                    // The strings are still resolved through the listener's context, even though
                    // the dialog uses the activity.
                    optionDialog.showSimple(activity, 2131230876, UtilsHolder.utils.getLocalizedString(context, 2132018898), UtilsHolder.utils.getLocalizedString(context, 2132018604), 2131231384, UtilsHolder.utils.getLocalizedString(context, 2132018307), true, true, RefreshListsAction.instance);
                } else {
                    // Every mode shows this same localized message when the subscription is
                    // inactive.
                    UtilsHolder.utils.showMessage(context, UtilsHolder.utils.getLocalizedString(context, 2132018651));
                }
            }

            // Mode 1 is the only mode that shows the dialog on the listener's own context, so it
            // does not depend on MainActivity.instance being set.
            case 1 -> {
                final boolean sSettingsChanged = SettingsGeneral.sSettingsChanged;
                final Context finalContext = context;
                final Context context = finalContext;
                if (ApplicationController.getApplication().getSettings().activeSubscription == true) {
                    OptionDialog optionDialog = new OptionDialog();
                    optionDialog.showSimple(context, 2131231095, UtilsHolder.utils.getLocalizedString(context, 2132017654), UtilsHolder.utils.getLocalizedString(context, 2132018605), 2131231384, UtilsHolder.utils.getLocalizedString(context, 2132018307), true, true, RefreshListsSwappedAction.instance);
                } else {
                    UtilsHolder.utils.showMessage(context, UtilsHolder.utils.getLocalizedString(context, 2132018651));
                }
            }

            case 2 -> {
                boolean sSettingsChanged = SettingsGeneral.sSettingsChanged;
                if (ApplicationController.getApplication().getSettings().activeSubscription == true) {
                    OptionDialog optionDialog = new OptionDialog();
                    MainActivity activity = MainActivity.instance;
                    Intrinsics.checkNotNull(activity);
                    optionDialog.showSimple(activity, 2131231447, UtilsHolder.utils.getLocalizedString(context, 2132018600), UtilsHolder.utils.getLocalizedString(context, 2132018601), 2131231384, UtilsHolder.utils.getLocalizedString(context, 2132018307), true, true, ClearDictionaryFilterAction.instance);
                } else {
                    UtilsHolder.utils.showMessage(context, UtilsHolder.utils.getLocalizedString(context, 2132018651));
                }
            }

            // Modes 3 and 4 pass a different fifth-argument id from the one shared by the other
            // modes.
            case 3 -> {
                boolean sSettingsChanged = SettingsGeneral.sSettingsChanged;
                if (ApplicationController.getApplication().getSettings().activeSubscription == true) {
                    OptionDialog optionDialog = new OptionDialog();
                    MainActivity activity = MainActivity.instance;
                    Intrinsics.checkNotNull(activity);
                    optionDialog.showSimple(activity, 2131230902, UtilsHolder.utils.getLocalizedString(context, 2132018608), UtilsHolder.utils.getLocalizedString(context, 2132018609), 2131231382, UtilsHolder.utils.getLocalizedString(context, 2132018307), true, true, ClearStudyAction.instance);
                } else {
                    UtilsHolder.utils.showMessage(context, UtilsHolder.utils.getLocalizedString(context, 2132018651));
                }
            }

            case 4 -> {
                boolean sSettingsChanged = SettingsGeneral.sSettingsChanged;
                if (ApplicationController.getApplication().getSettings().activeSubscription == true) {
                    OptionDialog optionDialog = new OptionDialog();
                    MainActivity activity = MainActivity.instance;
                    Intrinsics.checkNotNull(activity);
                    optionDialog.showSimple(activity, 2131231106, UtilsHolder.utils.getLocalizedString(context, 2132018602), UtilsHolder.utils.getLocalizedString(context, 2132018603), 2131231382, UtilsHolder.utils.getLocalizedString(context, 2132018307), true, true, ResetIncludedAction.instance);
                } else {
                    UtilsHolder.utils.showMessage(context, UtilsHolder.utils.getLocalizedString(context, 2132018651));
                }
            }

            // Any mode not matched above lands here. This branch also passes a different
            // sixth-argument string from the one shared by modes 0 to 4.
            default -> {
                boolean sSettingsChanged = SettingsGeneral.sSettingsChanged;
                if (ApplicationController.getApplication().getSettings().activeSubscription == true) {
                    OptionDialog optionDialog = new OptionDialog();
                    MainActivity activity = MainActivity.instance;
                    Intrinsics.checkNotNull(activity);
                    optionDialog.showSimple(activity, 2131230843, UtilsHolder.utils.getLocalizedString(context, 2132018606), UtilsHolder.utils.getLocalizedString(context, 2132018607), 2131231384, UtilsHolder.utils.getLocalizedString(context, 2132018809), true, true, DeleteStaleDrawingsAction.instance);
                } else {
                    UtilsHolder.utils.showMessage(context, UtilsHolder.utils.getLocalizedString(context, 2132018651));
                }
            }
        }
    }
}
