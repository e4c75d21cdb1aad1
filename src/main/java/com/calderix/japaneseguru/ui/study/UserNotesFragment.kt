/*
 * Lets the user edit the free-text note of one study entry. Fragment arguments supply the stored
 * note, an example, translations and the study id. Menu actions clear the text, append the example
 * or translations, or save. Saving trims the text, caps it at 500 characters, writes it to
 * DRAWING_STUDY by STUDY_ID, pushes it to open details fragments and closes the host activity.
 */
package com.calderix.japaneseguru.ui.study

import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils
import menus.MenuHelper as StudyListFactory

class UserNotesFragment : CustomFragment() {
    private var customText = ""
    private var customTextOriginal = ""
    private var example = ""
    private var translations = ""
    private var studyId = ""
    lateinit var editText: EditText
    lateinit var toolbar: Toolbar
    lateinit var activity: CustomActivity

    @Override
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Missing or non-String arguments fall back to the empty string.
        customText = arguments?.getSerializable("customText") as? String ?: ""
        // Collapse doubled single quotes
        while (customText.contains("''")) {
            customText = customText.replace("''", "'")
        }
        customTextOriginal = customText
        example = arguments?.getSerializable("example") as? String ?: ""
        translations = arguments?.getSerializable("translations") as? String ?: ""
        studyId = arguments?.getSerializable("studyId") as? String ?: ""
        val rootView = inflater.inflate(R.layout.fragment_user_notes, container, false)
        currentView = rootView
        activity = requireActivity() as CustomActivity
        activity.setSupportActionBar(rootView.findViewById(R.id.toolbar) as Toolbar?)
        // The toolbar is looked up again; !! throws if the layout has no toolbar.
        toolbar = (rootView.findViewById(R.id.toolbar) as Toolbar?)!!
        toolbar.title = resources.getString(R.string.tooltip_remove_notes)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white)
        toolbar.setNavigationOnClickListener { activity.onBackPressed() }

        val actionBar = activity.supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        activity.setTitle(toolbar.title)
        // currentView was set to rootView above, so this reads the same inflated layout.
        editText = currentView!!.findViewById(R.id.edittext_notes) as EditText
        editText.setText(customText, TextView.BufferType.EDITABLE)
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true)
        return rootView
    }

    @Override
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_clear) {
            customText = ""
            editText.setText(customText, TextView.BufferType.EDITABLE)
        } else if (item.itemId == R.id.menu_add) {
            // Appends on a new line, then trims. With an empty field, the result is just the
            // example.
            customText = (editText.getText()
                .toString() + "\n" + example).trim()
            editText.setText(customText, TextView.BufferType.EDITABLE)
        } else if (item.itemId == R.id.menu_add2) {
            customText = (editText.getText()
                .toString() + "\n" + translations.replace("|", " - ")).trim()
            editText.setText(customText, TextView.BufferType.EDITABLE)
        } else if (item.itemId == R.id.menu_save) {
            customText = editText.getText().toString().trim()
            // The cap applies after trimming. A 600-character note keeps its first 500 characters.
            if (customText.length > 500) {
                customText = customText.substring(0, 500)
            }
            val db = ApplicationController.instance.db.writableDatabase
            // Note and id are passed as bind arguments, not spliced into the SQL.
            db.execSQL(
                "UPDATE DRAWING_STUDY SET CUSTOM_TEXT = ? WHERE STUDY_ID = ? ",
                arrayOf(customText, studyId)
            )
            // Exceptions while refreshing other screens are swallowed, so the activity still
            // finishes after the database write.
            try {
                for (fragment in CustomActivity.detailsFragments) {
                    fragment.refreshNotes(customText, studyId)
                }
                if (ItemDetailsFragment.dictionaryContents != null) {
                    ItemDetailsFragment.dictionaryContents!!.refreshNotes(customText, studyId)
                }
                if (ItemDetailsFragment.readingContents != null) {
                    ItemDetailsFragment.readingContents!!.refreshNotes(customText, studyId)
                }
            } catch (e: Exception) {
            }
            activity.finish()
        }
        // Reports every item as handled, including ones matching none of the branches.
        return true
    }

    @Override
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_study_details, menu)
        val addItem1: MenuItem? = menu.findItem(R.id.menu_add)
        if (addItem1 != null) {
            // The add-example action shows only when the example argument is non-empty.
            addItem1.setVisible(example.length > 0)
        }
        val searchItem: MenuItem? = menu.findItem(R.id.menu_save)
        val ss = SpannableString(Utils.getString(context, R.string.btn_save))
        val color: Int = Utils.getColor(context, R.color.colorAccent)
        // Colours the whole save title with the accent colour.
        ss.setSpan(ForegroundColorSpan(color), 0, ss.length, 0)
        if (searchItem != null) {
            searchItem.setTitle(ss)
        }
        StudyListFactory.prepareMenu(menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    companion object {
        @JvmStatic
        fun onNavigationClick(fragment: UserNotesFragment, view: View) {
            // Same behaviour as the toolbar navigation listener set in onCreateView.
            fragment.activity.onBackPressed()
        }
    }
}
