package app.dialog;

import com.calderix.japaneseguru.ui.dictionary.DictionaryFragment;

import W6.Unit;
import j7.Function0;
import k7.Lambda;
import settings.AppContainer;

/**
 * Sets the dictionary filter to an empty string, sends the settings-changed notice, then refreshes
 * only the dictionary. Study lists are left alone.
 */
public final class ClearDictionaryFilterAction extends Lambda implements Function0 {

    public static final ClearDictionaryFilterAction instance = new ClearDictionaryFilterAction(0);

    @Override
    public final Object invoke() {
        AppContainer.getApplication().getSettings().dictionaryFilter = "";
        // The notice goes out before the dictionary refresh.
        LogHelper.ConjugationTextHelper.onSettingsChanged();
        DictionaryFragment dictionaryFragment = DictionaryFragment.Companion.getInstance();
        if (dictionaryFragment != null) {
            dictionaryFragment.updateData(false, true);
        }
        return Unit.INSTANCE;
    }

    public ClearDictionaryFilterAction(int i) {
        super(i);
    }
}
