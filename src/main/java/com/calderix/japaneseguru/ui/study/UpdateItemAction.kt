/*
 * Adds the fragment's current study item to a list under a chosen section, then bumps the list's
 * count and redraws the adapter. sections and sectionList are treated as parallel, so an option's
 * index in sectionList picks its raw section in sections.
 */
package com.calderix.japaneseguru.ui.study

import com.calderix.japaneseguru.classes.ApplicationController as AppContainer
import app.database.Verb

internal class UpdateItemAction(

    private val sections: List<String>,
    private val sectionList: List<String>,
    private val option: String,
    private val drawingList: Verb,
    private val fragment: StudyListManagementFragment
) : () -> Unit {
    override fun invoke() {
        // option must appear in sectionList; otherwise indexOf gives -1 and the lookup throws.
        var section = this.sections[this.sectionList.indexOf(this.option)]
        var sectionFrench: String
        var sectionSpanish: String
        var sectionGerman: String
        var sectionRussian: String
        // A section may hold several variants separated by '|'; the current mode picks one
        if (section.contains("|")) {
            // For example, "A|B|C" in mode 2 gives section "A" and French "B", and every other
            // variant "A".
            val split: List<String> = section.split("|")
            section = split[0]
            sectionFrench = split[0]
            sectionSpanish = split[0]
            sectionGerman = split[0]
            sectionRussian = split[0]
            // Modes 2, 4, 6 and 7 read columns 1 to 4. A missing column falls back to the first
            // part.
            if (AppContainer.get().mode == 2) {
                if (split.size > 1) {
                    sectionFrench = split.get(1)
                }
            } else if (AppContainer.get().mode == 4) {
                if (split.size > 2) {
                    sectionSpanish = split.get(2)
                }
            } else if (AppContainer.get().mode == 6) {
                if (split.size > 3) {
                    sectionGerman = split.get(3)
                }
            } else if (AppContainer.get().mode == 7) {
                if (split.size > 4) {
                    sectionRussian = split.get(4)
                }
            }
        } else {
            // With no separator, all five variants are the same text.
            sectionFrench = section
            sectionSpanish = sectionFrench
            sectionGerman = sectionSpanish
            sectionRussian = sectionGerman
        }
        // This needs drawingStudy to be non-null, and it passes the list id, the kanji and all
        // five variants.
        AppContainer.get().database.addDrawingStudy2(
            this.drawingList.id, this.fragment.drawingStudy!!.kanji, section, sectionFrench, sectionSpanish, sectionGerman, sectionRussian,
            null
        )
        // The count is raised locally rather than re-read from the database, then every row is
        // redrawn.
        this.drawingList.count = this.drawingList.count + 1
        this.fragment.adapter?.notifyDataSetChanged()
    }
}
