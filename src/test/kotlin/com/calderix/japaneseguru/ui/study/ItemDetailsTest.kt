/*
 * Robolectric tests of the item details page, each opened through ItemsApp.details with a
 * WordEntry built from a study id. They check what the page shows: the title, translations,
 * decomposition, lists, examples, grammar and the opposite kana. The favourite and included
 * toggles must write the DRAWING_STUDY row, which the test reads back with ItemsApp.column. Free
 * users must get the premium-required dialog on locked sections. The conjugation test also calls
 * ItemDetailsFragment.conjugationGroup and conjugate directly with hand-built entries.
 */
package com.calderix.japaneseguru.ui.study

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.database.WordEntry
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ItemDetailsTest {

    @Before
    fun startProgram() {
        ItemsApp.start()
    }

    @Test
    fun showsTheItemAndKeepsFavoriteAndIncluded() {
        val activity = ItemsApp.details("日本")
        assertEquals("日本", activity.findViewById<TextView>(R.id.item_details_title).text.toString())
        val translations = activity.findViewById<LinearLayout>(R.id.item_details_translations_list)
        // The test only checks that there is at least one translation row, not a fixed count.
        assertTrue(translations.childCount >= 1)
        // The decomposition and the list names fill in after the page opens, so the test polls
        // instead of asserting right away.
        waitUntil { activity.findViewById<LinearLayout>(R.id.item_details_decomposition).childCount > 0 }
        // The lists that hold the item.
        waitUntil { activity.findViewById<TextView>(R.id.item_details_lists_text).text.contains("Basics") }

        // The expected value 1 - favorite assumes a 0 or 1 column that one click flips: 0 becomes
        // 1 and 1 becomes 0.
        val favorite = ItemsApp.column("日本", "FAVORITE")!!.toInt()
        activity.findViewById<View>(R.id.item_details_favorite).performClick()
        assertEquals(1 - favorite, ItemsApp.column("日本", "FAVORITE")!!.toInt())

        val switch = activity.findViewById<SwitchCompat>(R.id.item_details_included_switch)
        val included = ItemsApp.column("日本", "INCLUDED")!!.toInt()
        // Toggling the switch must write INCLUDED at once, since the row is read straight after
        // the click.
        switch.performClick()
        assertEquals(1 - included, ItemsApp.column("日本", "INCLUDED")!!.toInt())
    }

    @Test
    fun conjugatesVerbsByTheirGroup() {
        val activity = ItemsApp.details("食べる")
        val list = activity.findViewById<LinearLayout>(R.id.item_details_conjugations_list)
        // Each conjugation row holds its affirmative form in conjugation_affirmative. The forms
        // are the failure message if one is missing.
        val forms = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.conjugation_affirmative).text.toString() }
        assertTrue(forms.toString(), forms.containsAll(listOf("食べる", "食べた", "食べます", "食べられる")))
        // A noun has no conjugations.
        val noun = ItemsApp.details("日本")
        assertEquals(View.GONE, noun.findViewById<View>(R.id.item_details_conjugations_layout).visibility)

        fun verb(word: String, pos: String) = WordEntry().apply { kanji = word; partOfSpeech = pos }
        val kaku = verb("書く", "v5k,vt")
        // v5k in the part of speech gives godan_ku, and conjugate turns 書く with いた into 書いた.
        assertEquals("godan_ku", ItemDetailsFragment.conjugationGroup(kaku))
        assertEquals("書いた", ItemDetailsFragment.conjugate(kaku, "godan_ku", "いた"))
        val kuru = verb("来る", "vk")
        // For 来る the form is split at the bar. The kanji 来 stays and the text after the bar is
        // appended: き|た gives 来た, こ|ない gives 来ない.
        assertEquals("来た", ItemDetailsFragment.conjugate(kuru, "special_kuru", "き|た"))
        assertEquals("来ない", ItemDetailsFragment.conjugate(kuru, "special_kuru", "こ|ない"))
        val suru = verb("勉強する", "vs-i")
        assertEquals("special_suru", ItemDetailsFragment.conjugationGroup(suru))
        assertEquals("勉強した", ItemDetailsFragment.conjugate(suru, "special_suru", "し|た"))
        // A form with no bar, such as できる, replaces する whole: 勉強する becomes 勉強できる.
        assertEquals("勉強できる", ItemDetailsFragment.conjugate(suru, "special_suru", "できる"))
        // The volitional has no negative.
        assertEquals("", ItemDetailsFragment.conjugate(suru, "special_suru", "|"))
        // With an empty part of speech a group still comes out, so here the word alone decides it.
        assertEquals("godan_special_u", ItemDetailsFragment.conjugationGroup(verb("問う", "")))
    }

    @Test
    fun premiumSectionsStayLockedForAFreeUser() {
        // Precondition: the app was started without startSubscribed, so no subscription is active.
        assertTrue(!ApplicationController.instance.preferences.activeSubscription)
        // A kanji outside the free basics: the synonyms and the decomposition are refused.
        val locked = ItemsApp.details("学")
        // tap advances the clock so the click is not dropped. The refusal shows a dialog and
        // starts no activity.
        ItemsApp.tap(locked.findViewById(R.id.item_details_synonyms))
        assertEquals(locked.getString(R.string.global_premium_required), ItemsApp.lastMessage())
        assertEquals(null, shadowOf(locked).nextStartedActivity)
        locked.findViewById<View>(R.id.item_details_decomposition_info).performClick()
        assertEquals(locked.getString(R.string.global_premium_required), ItemsApp.lastMessage())

        // A word of the free basics opens its characters.
        val free = ItemsApp.details("日本")
        free.findViewById<View>(R.id.item_details_decomposition_info).performClick()
        // For a free word, the info button shows the decomposition explanation rather than the
        // premium message.
        assertEquals(free.getString(R.string.item_details_decomposition_info), ItemsApp.lastMessage())
        val decomposition = free.findViewById<LinearLayout>(R.id.item_details_decomposition)
        waitUntil { decomposition.findViewById<View>(R.id.decompositionLockedFrame) != null }
        // The locked frame is present but hidden for a free word.
        assertEquals(View.GONE, decomposition.findViewById<View>(R.id.decompositionLockedFrame).visibility)
    }

    @Test
    fun showsTheExamplesAndGrammarPointsThatUseTheItem() {
        val activity = ItemsApp.details("ようこそ")
        val sentences = activity.findViewById<View>(R.id.sentencesLayout)
        waitUntil { texts(sentences).contains("日本へようこそ。") }
        assertTrue(texts(sentences).contains("Welcome to Japan."))
        val grammar = activity.findViewById<LinearLayout>(R.id.item_details_grammar)
        waitUntil { grammar.childCount > 0 }
        // startsWith is used because the grammar title may carry more text after the pattern.
        assertTrue(texts(grammar).any { it.startsWith("～へようこそ") })
        // ようこそ is one of the free words: its grammar point is open.
        assertEquals(View.GONE, grammar.findViewById<View>(R.id.flGuard).visibility)
        // A word whose writing no grammar point uses shows none.
        val noun = ItemsApp.details("山")
        // The grammar section is hidden once loading finds no point that uses 山.
        waitUntil { noun.findViewById<View>(R.id.flRelevantGrammarPoints).visibility == View.GONE }
    }

    @Test
    fun speaksTheItemAndShowsTheOtherKana() {
        val activity = ItemsApp.details("日本")
        // Tapping the title speaks the item's reading, and the shadow of the app's TTS records the
        // last text spoken.
        activity.findViewById<View>(R.id.item_details_title).performClick()
        val tts = shadowOf(ApplicationController.instance.tts)
        waitUntil { tts.lastSpokenText == "にほん" }

        // A hiragana item shows its katakana.
        val kana = ItemsApp.details("あ$")
        val opposite = kana.findViewById<LinearLayout>(R.id.item_details_kana_opposite)
        waitUntil { opposite.childCount > 0 }
        assertTrue(texts(opposite).contains("ア"))
    }

    /**
     * Collects all TextView texts depth first, empty ones included, unlike the version in
     * CharactersTest.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
