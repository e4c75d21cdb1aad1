/*
 * Clears the study selection in the application database, then refreshes the study lists screen
 * and the dictionary screen, each only if its fragment instance is non-null. The database change
 * runs first, so both refreshes happen after the selection is cleared. Mode 3 of the settings
 * click listener passes this shared instance to OptionDialog.showSimple.
 */
package app.dialog;

import com.calderix.japaneseguru.ui.dictionary.DictionaryFragment;
import com.calderix.japaneseguru.ui.study.StudyListsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.calderix.japaneseguru.classes.ApplicationController;

public final class ClearStudyAction extends Lambda implements Function0 {

    public static final ClearStudyAction instance = new ClearStudyAction(0);

    @Override
    public final Object invoke() {
        ApplicationController.getApplication().getDatabase().clearStudySelection();
        StudyListsFragment studyListsFragment = StudyListsFragment.Companion.getInstance();
        if (studyListsFragment != null) {
            studyListsFragment.updateData(false, true);
        }
        DictionaryFragment dictionaryFragment = DictionaryFragment.Companion.getInstance();;
        if (dictionaryFragment != null) {
            dictionaryFragment.updateData(false, true);
        }
        return Unit.INSTANCE;
    }

    public ClearStudyAction(int i) {
        super(i);
    }
}
