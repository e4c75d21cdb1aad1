/*
 * Deletes drawing-list rows from two tables but keeps the rows tied to a few fixed IDs, then
 * refreshes the study-list and dictionary screens if their instances exist. Use the shared
 * instance wherever a no-argument callback is expected.
 */
package app.dialog

import android.database.sqlite.SQLiteDatabase
import com.calderix.japaneseguru.ui.dictionary.DictionaryFragment
import com.calderix.japaneseguru.ui.study.StudyListsFragment
import kotlin.jvm.functions.Function0
import settings.AppContainer

class DeleteStaleDrawingsAction private constructor() : Function0<Unit> {

    override fun invoke() {
        val db: SQLiteDatabase =
            AppContainer.instance().database.writableDatabase
        // Rows with a null LIST_ID, or with one of the three listed values, are kept.
        db.execSQL(
            " DELETE FROM DRAWING_LIST_STUDY WHERE LIST_ID IS NOT NULL AND LIST_ID != -10000 AND LIST_ID != -30 AND LIST_ID != -31 "
        )
        // DRAWING_LIST keeps rows with a null LIST_ID and the three fixed UUIDs whose STUDY flags
        // SettingToggleListener rewrites.
        db.execSQL(
            " DELETE FROM DRAWING_LIST WHERE LIST_ID IS NOT NULL AND UUID != '6527ed60-4105-44da-9e69-6d63b774f4aa' AND UUID != '7770e634-bbf5-4ce4-a722-e8bb63414a4a' AND UUID != '2d14d83f-2a1d-4349-8c36-093cc0d9ded2'"
        )
        val sl: StudyListsFragment? = StudyListsFragment.getInstance()
        if (sl != null) sl.load()
        val df: DictionaryFragment? = DictionaryFragment.getInstance()
        if (df != null) df.updateData(false, true)
    }

    companion object {

        @JvmField
        val instance = DeleteStaleDrawingsAction()

    }
}
