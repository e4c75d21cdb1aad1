/*
 * Resets study data in a fixed order. The database study state and progress are reset first, then
 * every drawing is marked included again. Next, list memberships and lists are deleted, except for
 * reserved IDs and UUIDs. Finally, any open study-list and dictionary screens reload.
 */
package com.calderix.japaneseguru.ui.settings

import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.dictionary.DictionaryFragment
import com.calderix.japaneseguru.ui.study.StudyListsFragment

internal object ResetStudyListsAction : () -> Unit {
    override fun invoke() {
        ApplicationController.instance.database.resetStudy(true, true)
        ApplicationController.instance.database.resetProgress()
        val db = ApplicationController.instance.database.writableDatabase
        try {
            // A failure here is logged, and the remaining steps still run.
            db.execSQL(" UPDATE DRAWING_STUDY SET  INCLUDED = 1  WHERE INCLUDED = 0 ")
        } catch (e: java.lang.Exception) {
            Utils.logException(e, "resetIncluded()", " UPDATE DRAWING_STUDY SET  INCLUDED = 1  WHERE INCLUDED = 0 ")
        }
        val db2 = ApplicationController.instance.database.writableDatabase
        // Rows with a null LIST_ID or one of the three listed IDs are kept. For example, LIST_ID 5
        // is deleted while -30 survives.
        db2.execSQL(" DELETE FROM DRAWING_LIST_STUDY WHERE LIST_ID IS NOT NULL AND LIST_ID != -10000 AND LIST_ID != -30 AND LIST_ID != -31 ")
        // Lists whose UUID matches one of the three listed values are kept, as are rows with a
        // null LIST_ID.
        db2.execSQL(" DELETE FROM DRAWING_LIST WHERE LIST_ID IS NOT NULL AND UUID != '6527ed60-4105-44da-9e69-6d63b774f4aa' AND UUID != '7770e634-bbf5-4ce4-a722-e8bb63414a4a' AND UUID != '2d14d83f-2a1d-4349-8c36-093cc0d9ded2'")
        StudyListsFragment.instance?.load()
        DictionaryFragment.instance?.updateData(false, true)
    }
}
