/*
 * Sets INCLUDED back to 1 on every DRAWING_STUDY row where it is 0, then refreshes the study lists
 * and dictionary screens if their fragment instances exist. Mode 4 of the settings click listener
 * passes this shared instance to OptionDialog.showSimple.
 */
package app.dialog;

import android.database.sqlite.SQLiteDatabase;

import com.calderix.japaneseguru.ui.dictionary.DictionaryFragment;
import com.calderix.japaneseguru.ui.study.StudyListsFragment;

import app.database.UtilsHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.calderix.japaneseguru.classes.ApplicationController;

public final class ResetIncludedAction extends Lambda implements Function0 {

    public static final ResetIncludedAction instance = new ResetIncludedAction(0);

    @Override
    public final Object invoke() {
        SQLiteDatabase dbw = ApplicationController.getApplication().getDatabase().getWritableDatabase();
        // A failed UPDATE is logged with the method name and the SQL text and is not rethrown, so
        // both screens are still refreshed afterwards.
        try {
            // The WHERE clause matches only rows at 0; rows already at 1, or holding any other
            // value or NULL, are left unchanged.
            dbw.execSQL(" UPDATE DRAWING_STUDY SET  INCLUDED = 1  WHERE INCLUDED = 0 ");
        } catch (Exception e) {
            UtilsHolder.utils.logError(e, "resetIncluded()", " UPDATE DRAWING_STUDY SET  INCLUDED = 1  WHERE INCLUDED = 0 ");
        }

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

    public ResetIncludedAction(int i) {
        super(i);
    }
}
