/*
 * Resets exercise counts with the flags false and true, the reverse of RefreshListsAction, then
 * refreshes the study lists and dictionary screens when their fragments are non-null. The reset
 * runs first, so both screens refresh after the database changes. Mode 1 of the settings click
 * listener passes this instance to OptionDialog.showSimple.
 */
package app.dialog;

import com.calderix.japaneseguru.ui.dictionary.DictionaryFragment;
import com.calderix.japaneseguru.ui.study.StudyListsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.calderix.japaneseguru.classes.ApplicationController;

public final class RefreshListsSwappedAction extends Lambda implements Function0 {

    public static final RefreshListsSwappedAction instance = new RefreshListsSwappedAction(0);

    @Override
    public final Object invoke() {
        ApplicationController.getApplication().getDatabase().resetExerciseCounts(false, true);;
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

    public RefreshListsSwappedAction(int i) {
        super(i);
    }
}
