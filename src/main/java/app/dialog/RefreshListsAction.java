/*
 * Resets exercise counts in the application database with the flags true and false, then refreshes
 * the study lists and dictionary screens if their fragment instances are non-null.
 * RefreshListsSwappedAction does the same with the two flags swapped. Mode 0 of the settings click
 * listener passes this instance to OptionDialog.showSimple.
 */
package app.dialog;

import com.calderix.japaneseguru.ui.dictionary.DictionaryFragment;
import com.calderix.japaneseguru.ui.study.StudyListsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.calderix.japaneseguru.classes.ApplicationController;

public final class RefreshListsAction extends Lambda implements Function0 {

    public static final RefreshListsAction instance = new RefreshListsAction(0);

    @Override
    public final Object invoke() {
        ApplicationController.getApplication().getDatabase().resetExerciseCounts(true, false);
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

    public RefreshListsAction(int i) {
        super(i);
    }
}
