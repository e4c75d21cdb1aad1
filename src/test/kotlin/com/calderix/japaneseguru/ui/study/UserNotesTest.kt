/*
 * Robolectric tests of the notes screen reached from an item's details. Each test opens the
 * details of 日本 through ItemsApp, taps the notes button and follows the UserNotesActivity that the
 * tap starts. It then drives the screen through its menu items and checks the result on screen and
 * in the CUSTOM_TEXT column, read back through ItemsApp.column.
 */
package com.calderix.japaneseguru.ui.study

import android.widget.EditText
import android.widget.TextView
import com.calderix.japaneseguru.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserNotesTest {

    @Before
    fun startProgram() {
        // Runs before each test, so every test begins after ItemsApp.start.
        ItemsApp.start()
    }

    @Test
    fun savesTheNoteAndShowsItOnTheDetails() {
        val details = ItemsApp.details("日本")
        ItemsApp.tap(details.findViewById(R.id.item_details_notes_button))
        val notes = ItemsApp.follow(details, UserNotesActivity::class.java)
        // The two spaces at each end check that saving trims the note, since the expected stored
        // value has none.
        notes.findViewById<EditText>(R.id.edittext_notes).setText("  Nihon or Nippon  ")
        shadowOf(notes).clickMenuItem(R.id.menu_save)
        assertEquals("Nihon or Nippon", ItemsApp.column("日本", "CUSTOM_TEXT"))
        // Saving is expected to close the notes screen and refresh the details screen that
        // launched it, with no reopening of the details.
        assertTrue(notes.isFinishing)
        assertEquals("Nihon or Nippon", details.findViewById<TextView>(R.id.item_details_notes_text).text.toString())
    }

    @Test
    fun editsTheNoteWithinItsRules() {
        // The value is bound as a parameter, so the stored text really holds two quote marks, and
        // the screen's reading of it can be checked before any edit.
        com.calderix.japaneseguru.classes.ApplicationController.instance.database.writableDatabase
            .execSQL("UPDATE DRAWING_STUDY SET CUSTOM_TEXT = ? WHERE STUDY_ID = ?", arrayOf("it''s", "日本"))
        val details = ItemsApp.details("日本")
        ItemsApp.tap(details.findViewById(R.id.item_details_notes_button))
        val notes = ItemsApp.follow(details, UserNotesActivity::class.java)
        val text = notes.findViewById<EditText>(R.id.edittext_notes)
        // Doubled quotes are shown single.
        assertEquals("it's", text.text.toString())
        shadowOf(notes).clickMenuItem(R.id.menu_clear)
        assertEquals("", text.text.toString())
        // The translations of the item can be added.
        shadowOf(notes).clickMenuItem(R.id.menu_add2)
        // The add menu item is expected to replace the cleared text with the item's translation,
        // Japan for 日本.
        assertEquals("Japan", text.text.toString())
        // A note is kept to 500 characters.
        text.setText("x".repeat(600))
        shadowOf(notes).clickMenuItem(R.id.menu_save)
        // 600 characters are typed and 500 are stored, so saving cuts the note to length rather
        // than refusing it.
        assertEquals(500, ItemsApp.column("日本", "CUSTOM_TEXT")!!.length)
    }
}
