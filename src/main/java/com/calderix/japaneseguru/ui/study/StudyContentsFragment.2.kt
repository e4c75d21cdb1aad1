package com.calderix.japaneseguru.ui.study

import app.database.Verb
import app.database.WordEntry
import app.dialog.OptionDialog
import com.google.android.material.tabs.TabLayout
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils

class StudyContentsFragment: CustomFragment() {
    @JvmField
    var activity: CustomActivity? = null

    private var choiceDialog: OptionDialog? = null

    private var navigationView: TabLayout? = null

    /**
     * The list starts empty rather than null. A null list makes the filtered selection null.
     */
    private var itemsWords: List<WordEntry>? = ArrayList()

    private var itemsCharacters: List<WordEntry>? = ArrayList()

    private fun actionSelection() {
        // Tab 0 (or no tab layout) selects from the words list, and any other tab from the
        // characters list. Only tagged entries that don't match the "$" check on their reading are
        // kept.
        val s = if ((navigationView?.selectedTabPosition ?: 0) == 0) itemsWords?.filter { it.hasAnyTag && !it.reading.contains("$")
        }?.toMutableList() else itemsCharacters?.filter { it.hasAnyTag && !it.reading.contains("$") }?.toMutableList()
        // The message is shown only when the filtered list exists and is empty.
        if (s?.isEmpty() == true) {
            Utils.showMessage(
                Utils.getString(context, R.string.dialog_selection_title),
                R.drawable.ic_check_round_all_16dp,
                Utils.getString(context, R.string.dialog_selection_no_items),
                activity ?: MainActivity.instance!!
            )
        } else {
            val selection = s!!
            // This is stored in the companion object, so the kanji of the chosen entries are
            // visible to every instance of this fragment.
            selectionList = selection.map { e -> e.kanji }.toMutableList()
            // Each action receives this callback, so a finished action saves with (false, true).
            // Dismissing the dialog saves with (true, false) instead.
            val completed = { saveSelection(false, true) }

            // The offered actions depend on the kind of list being shown
            val optionList = ArrayList<Int>()
            // These four lists are parallel: index i of each describes the same option. Every
            // branch must add the same number of entries to each list, in the same order. For
            // example, this first branch adds 7 icons, 7 labels, 7 actions and 7 flags.
            val items = ArrayList<String>()
            val onCreateList = ArrayList<() -> Unit>()
            val translations = ArrayList<Boolean>()
            val kanaDisplay = drawingList?.kanaDisplay
            // Branch order matters. A level-10 list whose kanaDisplay is not empty skips this
            // branch and is checked against the later ones. A level-12 list matching one of the
            // two ids below still gets the level-12 options, because that branch is tested first.
            if (drawingList?.level == 10 && kanaDisplay?.isEmpty() == true) {
                optionList.addAll(
                    listOf(
                        R.drawable.ic_view_week_24dp,
                        R.drawable.ic_help_outline_24dp,
                        R.drawable.ic_timer_10_black_24dp,
                        R.drawable.ic_add_box_24dp,
                        R.drawable.ic_indeterminate_check_box_24dp,
                        R.drawable.ic_done_24dp,
                        R.drawable.ic_info_24dp
                    )
                )
                items.addAll(
                    listOf(
                        Utils.getString(context, R.string.option_folder_create_new),
                        Utils.getString(context, R.string.option_folder_add_to_index),
                        Utils.getString(context, R.string.option_folder_misc),
                        Utils.getString(context, R.string.action_favorite_add),
                        Utils.getString(context, R.string.action_favorite_remove),
                        Utils.getString(context, R.string.action_forget),
                        Utils.getString(context, R.string.action_forget_auto)
                    )
                )
                onCreateList.addAll(
                    listOf(
                        { actionCreateList(completed) },
                        { actionAddList(completed) },
                        { actionDelete(selection, completed) },
                        { actionSaveFavorites(true, selection, completed) },
                        { actionSaveFavorites(false, selection, completed) },
                        { actionSaveProgress(false, selection, completed) },
                        { actionSaveProgress(true, selection, completed) }
                    )
                )
                // There is one flag per option, handed to the dialog together with the labels.
                translations.addAll(
                    listOf(false, false, true, false, true, true, true)
                )
            } else if (drawingList?.level == 12) {
                optionList.addAll(
                    listOf(
                        R.drawable.ic_view_week_24dp,
                        R.drawable.ic_help_outline_24dp,
                        R.drawable.ic_indeterminate_check_box_24dp,
                        R.drawable.ic_done_24dp,
                        R.drawable.ic_info_24dp
                    )
                )
                items.addAll(
                    listOf(
                        Utils.getString(context, R.string.option_folder_create_new),
                        Utils.getString(context, R.string.option_folder_add_to_index),
                        Utils.getString(context, R.string.action_favorite_remove),
                        Utils.getString(context, R.string.action_forget),
                        Utils.getString(context, R.string.action_forget_auto)
                    )
                )
                onCreateList.addAll(
                    listOf(
                        { actionCreateList(completed) },
                        { actionAddList(completed) },
                        { actionSaveFavorites(false, selection, completed) },
                        { actionSaveProgress(false, selection, completed) },
                        { actionSaveProgress(true, selection, completed) }
                    )
                )
                translations.addAll(
                    listOf(false, false, true, true, true)
                )
            } else if (drawingList?.kanaDisplay == "7770e634-bbf5-4ce4-a722-e8bb63414a4a" || drawingList?.kanaDisplay == "2d14d83f-2a1d-4349-8c36-093cc0d9ded2") {
                optionList.addAll(
                    listOf(
                        R.drawable.ic_done_24dp,
                        R.drawable.ic_info_24dp
                    )
                )
                items.addAll(
                    listOf(
                        Utils.getString(context, R.string.action_forget),
                        Utils.getString(context, R.string.action_forget_auto)
                    )
                )
                onCreateList.addAll(
                    listOf(
                        { actionSaveProgress(false, selection, completed) },
                        { actionSaveProgress(true, selection, completed) }
                    )
                )
                translations.addAll(
                    listOf(true, true)
                )
            } else if (drawingList?.level == 7) {
                optionList.addAll(
                    listOf(
                        R.drawable.ic_view_week_24dp,
                        R.drawable.ic_help_outline_24dp,
                        R.drawable.ic_add_box_24dp,
                        R.drawable.ic_indeterminate_check_box_24dp,
                        R.drawable.ic_info_24dp
                    )
                )
                items.addAll(
                    listOf(
                        Utils.getString(context, R.string.option_folder_create_new),
                        Utils.getString(context, R.string.option_folder_add_to_index),
                        Utils.getString(context, R.string.action_favorite_add),
                        Utils.getString(context, R.string.action_favorite_remove),
                        Utils.getString(context, R.string.action_forget_auto)
                    )
                )
                onCreateList.addAll(
                    listOf(
                        { actionCreateList(completed) },
                        { actionAddList(completed) },
                        { actionSaveFavorites(true, selection, completed) },
                        { actionSaveFavorites(false, selection, completed) },
                        { actionSaveProgress(true, selection, completed) }
                    )
                )
                translations.addAll(
                    listOf(false, false, false, true, true)
                )
            } else {
                // This is the default set: the level-10 options without the misc option and its
                // action.
                optionList.addAll(
                    listOf(
                        R.drawable.ic_view_week_24dp,
                        R.drawable.ic_help_outline_24dp,
                        R.drawable.ic_add_box_24dp,
                        R.drawable.ic_indeterminate_check_box_24dp,
                        R.drawable.ic_done_24dp,
                        R.drawable.ic_info_24dp
                    )
                )
                items.addAll(
                    listOf(
                        Utils.getString(context, R.string.option_folder_create_new),
                        Utils.getString(context, R.string.option_folder_add_to_index),
                        Utils.getString(context, R.string.action_favorite_add),
                        Utils.getString(context, R.string.action_favorite_remove),
                        Utils.getString(context, R.string.action_forget),
                        Utils.getString(context, R.string.action_forget_auto)
                    )
                )
                onCreateList.addAll(
                    listOf(
                        { actionCreateList(completed) },
                        { actionAddList(completed) },
                        { actionSaveFavorites(true, selection, completed) },
                        { actionSaveFavorites(false, selection, completed) },
                        { actionSaveProgress(false, selection, completed) },
                        { actionSaveProgress(true, selection, completed) }
                    )
                )
                translations.addAll(
                    listOf(false, false, false, true, true, true)
                )
            }

            // A new dialog is built on every call, replacing the previous reference.
            choiceDialog = OptionDialog()
            choiceDialog?.showForActivity(
                if (Utils.useMainActivity()) MainActivity.instance!! else activity ?: MainActivity.instance!!,
                R.drawable.ic_selection_24dp,
                Utils.getString(context, R.string.dialog_selection_no_items),
                optionList,
                items,
                translations,
                hasImageChoice = false,
                titleSpace = true,
                onItemSelected = onCreateList,
                onDismiss = { saveSelection(true, false) }
            )
        }
    }

    /**
     * These are shared across all instances of the fragment. A change made through one instance is
     * seen by the others.
     */
    companion object {
        private var drawingList: Verb? = null
        var selectionList: List<String> = arrayListOf()
    }
}
