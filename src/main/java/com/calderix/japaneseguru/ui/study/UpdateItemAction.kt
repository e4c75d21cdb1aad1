package com.calderix.japaneseguru.ui.study

import com.calderix.japaneseguru.classes.ApplicationController as AppContainer
import app.database.Verb

internal class UpdateItemAction(

    private val sections: List<String>,
    private val sectionList: List<String>,
    private val s: String,
    private val drawingList: Verb,
    private val fragment: StudyListManagementFragment
) : () -> Unit {
    override fun invoke() {
        // s must appear in sectionList; otherwise indexOf gives -1 and the lookup throws.
        var str = this.sections[this.sectionList.indexOf(this.s)]
        var str7: String
        var str3: String
        var str4: String
        var str5: String
        // A section may hold several variants separated by '|'; the current mode picks one
        if (str.contains("|")) {
            val split: List<String> = str.split("|")
            str = split[0]
            str7 = split[0]
            str3 = split[0]
            str4 = split[0]
            str5 = split[0]
            // Modes 2, 4, 6 and 7 take part 1, 2, 3 or 4 and fall back to part 0 if it is missing.
            // For example, "a|b" in mode 4 gives "a" everywhere.
            if (AppContainer.get().mode == 2) {
                if (split.size > 1) {
                    str7 = split.get(1)
                }
            } else if (AppContainer.get().mode == 4) {
                if (split.size > 2) {
                    str3 = split.get(2)
                }
            } else if (AppContainer.get().mode == 6) {
                if (split.size > 3) {
                    str4 = split.get(3)
                }
            } else if (AppContainer.get().mode == 7) {
                if (split.size > 4) {
                    str5 = split.get(4)
                }
            }
        } else {
            str7 = str
            str3 = str7
            str4 = str3
            str5 = str4
        }
        AppContainer.get().database.addDrawingStudy2(
            this.drawingList.id, this.fragment.drawingStudy!!.kanji, str, str7, str3, str4, str5,
            null
        )
        // The count is bumped in memory so the row updates without a reload.
        this.drawingList.count = this.drawingList.count + 1
        this.fragment.adapter?.notifyDataSetChanged()
    }
}
