/*
 * Clears the dictionary filter stored in the application settings, runs the settings-change hook,
 * and then refreshes the dictionary screen if it exists. Mode 2 of the settings click listener
 * passes this shared instance to OptionDialog.showSimple.
 */
package app.dialog;

import com.calderix.japaneseguru.ui.dictionary.DictionaryFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.calderix.japaneseguru.classes.ApplicationController;
import helpers.LogHelper;

public final class ClearDictionaryFilterAction extends Lambda implements Function0 {

    public static final ClearDictionaryFilterAction instance = new ClearDictionaryFilterAction(0);

    @Override
    public final Object invoke() {
        ApplicationController.getApplication().getSettings().dictionaryFilter = "";
        LogHelper.ConjugationTextHelper.onSettingsChanged();
        DictionaryFragment dictionaryFragment = DictionaryFragment.Companion.getInstance();
        // getInstance can return null. In that case only the settings value changes and no screen
        // is refreshed.
        if (dictionaryFragment != null) {
            dictionaryFragment.updateData(false, true);
        }
        return Unit.INSTANCE;
    }

    public ClearDictionaryFilterAction(int i) {
        super(i);
    }
}
