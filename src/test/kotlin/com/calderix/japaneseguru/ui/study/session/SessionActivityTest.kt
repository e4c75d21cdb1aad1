/*
 * Robolectric tests of the study session screen, SessionActivity, from its welcome screen through
 * every kind of step to the results and the database rows it updates. A session starts either
 * directly, with a drawingList extra and learn = true, or through SessionTestData from the free
 * list. A run then loops answerStep, which finds the fragment in contentLayout and answers it as a
 * user who knows the word would, until the results layout shows. Right answers are read from the
 * fragments' private fields by reflection, and characters are traced with synthetic touch events.
 * Step counters bound every loop, so a session that never ends fails instead of hanging.
 */
package com.calderix.japaneseguru.ui.study.session

import android.Manifest
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.database.KanaClassifier
import app.database.StudyModule
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.ui.study.StudyListsFragment
import com.calderix.japaneseguru.ui.study.classes.DrawingView
import com.calderix.japaneseguru.launchApp
import com.calderix.japaneseguru.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SessionActivityTest {

    /** Started as DrawingStudyItemAdapter starts a learning session: the list with its caches emptied, learn = true. */
    private fun startLearning(): SessionActivity {
        // The seeded list is copied and the copy's caches are emptied, so the activity must build
        // its items itself, as a fresh learning session does.
        val drawing = SessionTestData.seed().copy()
        // The permission is granted before the activity starts, so the session opens with the
        // microphone permission already held.
        shadowOf(ApplicationController.instance).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        drawing.cachedWords?.clear()
        drawing.cachedCharacters?.clear()
        val app = ApplicationController.instance
        val intent = Intent(app, SessionActivity::class.java).putExtra("drawingList", drawing).putExtra("learn", true)
        val activity = Robolectric.buildActivity(SessionActivity::class.java, intent).setup().get()
        waitLoaded(activity)
        return activity
    }

    /**
     * The screen counts as ready once items exist and the loading bar is not visible; a missing
     * bar counts as hidden.
     */
    private fun waitLoaded(activity: SessionActivity) =
        waitUntil(20_000) { activity.sessionItems.isNotEmpty() && activity.progressBarLoading?.visibility != View.VISIBLE }

    /** The one-second guard of the screen's buttons runs on the clock: let it pass, then click. */
    private fun click(view: View) {
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        view.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun visible(activity: SessionActivity, id: Int) = activity.findViewById<View>(id)?.visibility == View.VISIBLE

    /** Turns the writing and pronunciation switches off, starts, and answers each quiz right or wrong. */
    private fun runTranslationSession(activity: SessionActivity, answerRight: (String) -> Boolean) {
        // Each switch rebuilds the items, so the test waits after each one. It then waits until no
        // writing or reading item is left before it starts.
        click(activity.findViewById<SwitchCompat>(R.id.switchWriting))
        waitLoaded(activity)
        click(activity.findViewById<SwitchCompat>(R.id.switchReading))
        waitLoaded(activity)
        waitUntil { activity.sessionItems.none { it.module == StudyModule.Writing || it.module == StudyModule.Reading } }
        click(activity.buttonStart!!)
        var steps = 0
        while (!visible(activity, R.id.session_layout_results)) {
            // At most 39 passes are allowed before the session is taken as stuck.
            check(++steps < 40) { "the session did not end" }
            waitUntil { activity.supportFragmentManager.findFragmentById(R.id.contentLayout) != null }
            when (val fragment = activity.supportFragmentManager.findFragmentById(R.id.contentLayout)) {
                is LearningFragment -> click(fragment.requireView().findViewById(R.id.button_continue))
                is TranslationFragment -> {
                    val view = fragment.requireView()
                    waitUntil { view.findViewById<View>(R.id.button1).isEnabled }
                    // correctTranslation is private, so it is read by reflection. It is the index,
                    // 0 to 3, of the right button.
                    val field = TranslationFragment::class.java.getDeclaredField("correctTranslation").apply { isAccessible = true }
                    val right = field.getInt(fragment)
                    // A wrong answer takes the next button round, (right + 1) % 4. Index 3
                    // therefore wraps to 0, and the pick is never the right one.
                    val pick = if (answerRight(activity.currentSessionItem.drawingStudy.kanji)) right else (right + 1) % 4
                    click(view.findViewById(listOf(R.id.button1, R.id.button2, R.id.button3, R.id.button4)[pick]))
                    val cont = view.findViewById<View>(R.id.frameTranslationButtonsButton)
                    // The continue frame only shows once a choice has been made; clicking it moves
                    // on to the next step.
                    waitUntil { cont.visibility == View.VISIBLE }
                    click(cont)
                }
                else -> error("unexpected step $fragment")
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        }
    }

    /** Traces each stroke of the pad's character along its centre line, as a hand writes it. */
    private fun trace(pad: DrawingView) {
        // Points are scaled by the pad's smaller side divided by 1024, so a 512-pixel pad halves
        // every coordinate.
        val scale = minOf(pad.width, pad.height) / 1024f
        val kana = KanaClassifier.isKana(pad.character.symbol)
        for (stroke in pad.character.strokes) {
            // Kanji data has its y axis up (drawn at 900 - y), kana data is as drawn.
            val corners = stroke.points.map { Pair(it.x, if (kana) it.y else 900f - it.y) }
            // Each segment between corners is split into 10 points starting at its first corner,
            // and the last corner is added once. A stroke of 3 corners therefore gives 2 × 10 + 1
            // = 21 points.
            val path = corners.zipWithNext().flatMap { (a, b) ->
                (0 until 10).map { k -> Pair(a.first + (b.first - a.first) * k / 10, a.second + (b.second - a.second) * k / 10) }
            } + corners.last()
            val t = SystemClock.uptimeMillis()
            path.forEachIndexed { i, (x, y) ->
                val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; path.size - 1 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
                // Event times step 16 ms per point from the stroke's start time t.
                pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16L, action, x * scale, y * scale, 0))
            }
            // 400 ms of clock between strokes lets the pad handle each stroke before the next one
            // begins.
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * getDeclaredField only looks at the fragment's own class, so a field declared on a superclass
     * throws NoSuchFieldException.
     */
    private fun field(fragment: Any, name: String): Any? =
        fragment.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(fragment)

    /** The choice a user who knows the word picks: by the word heard in listen mode, by its reading otherwise. */
    private fun rightChoice(fragment: PronunciationFragment): View =
        choices(fragment).first { it.tag == field(fragment, "rightChoice") }

    private fun choices(fragment: PronunciationFragment): List<TextView> =
        listOf(R.id.button_choice1, R.id.button_choice2, R.id.button_choice3, R.id.button_choice4).map { fragment.requireView().findViewById(it) }

    /**
     * Answers the step on screen as a user who knows it: a learning card goes on, quizzes get
     * the right choice, characters are traced, and the microphone step (no voice here) is passed.
     */
    private fun answerStep(activity: SessionActivity, onQuiz: (Fragment) -> Unit) {
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.contentLayout) != null }
        // The step is whichever fragment is in contentLayout now, and the when below branches on
        // its type.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.contentLayout)!!
        val view = fragment.requireView()
        when (fragment) {
            is LearningFragment -> click(view.findViewById(R.id.button_continue))
            is TranslationFragment -> {
                waitUntil { view.findViewById<View>(R.id.button1).isEnabled }
                // onQuiz is called before the step is answered, so the caller sees the step as
                // first shown.
                onQuiz(fragment)
                click(view.findViewById(listOf(R.id.button1, R.id.button2, R.id.button3, R.id.button4)[field(fragment, "correctTranslation") as Int]))
                val cont = view.findViewById<View>(R.id.frameTranslationButtonsButton)
                waitUntil { cont.visibility == View.VISIBLE }
                click(cont)
            }
            is WritingFragment -> {
                val pad = view.findViewById<DrawingView>(R.id.drawing_view)
                // Tracing needs a loaded character and a laid-out pad, because the scale is
                // derived from the pad's width and height.
                waitUntil { pad.character != null && pad.width > 0 }
                onQuiz(fragment)
                trace(pad)
            }
            is PronunciationFragment -> {
                onQuiz(fragment)
                // With the choices shown, the right one is picked. Otherwise this is the speaking
                // step, and with no voice available it is skipped.
                if (view.findViewById<View>(R.id.layout_choices).visibility == View.VISIBLE) click(rightChoice(fragment))
                else click(view.findViewById(R.id.button_skip_speech))
                // Two seconds of clock let the answer's feedback run before a continue link may
                // appear, which is clicked only if it is visible.
                ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
                view.findViewById<View>(R.id.textView_continue).takeIf { it.visibility == View.VISIBLE }?.let { click(it) }
            }
            else -> error("unexpected step $fragment")
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    private fun runToResults(activity: SessionActivity, onQuiz: (Fragment) -> Unit = {}) {
        click(activity.buttonStart!!)
        var steps = 0
        while (!visible(activity, R.id.session_layout_results)) {
            // A full session with every module on can take many steps, so this loop allows up to
            // 299.
            check(++steps < 300) { "the session did not end" }
            answerStep(activity, onQuiz)
        }
    }

    /**
     * Collects the text of visible TextViews only, depth first. A hidden group hides all of its
     * children. Buttons are TextViews, so their labels are included.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    private fun sectionSwitch(activity: SessionActivity, name: String): SwitchCompat {
        val layout = activity.findViewById<ViewGroup>(R.id.session_layout_sections)
        // Finds a section's switch by its label; first throws if no section has that name.
        return (0 until layout.childCount).map { layout.getChildAt(it).findViewById<SwitchCompat>(R.id.switch_item) }.first { it.text == name }
    }

    /**
     * Gives the results as right/wrong, for example "4/0".
     */
    private fun results(activity: SessionActivity) =
        activity.findViewById<TextView>(R.id.session_results_text_right).text.toString() + "/" +
            activity.findViewById<TextView>(R.id.session_results_text_wrong).text.toString()

    @Test
    fun translationSessionRunsToResultsAndSavesProgress() {
        val activity = startLearning()
        val total = activity.findViewById<TextView>(R.id.session_welcome_text_items_total2).text.toString()
        // The welcome total must start with 4, the number of seeded words.
        assertTrue(total, total.startsWith("4"))
        runTranslationSession(activity) { true }
        assertEquals("4/0", results(activity))
        // Each word was answered right once, in translation only. It must be added, with one right
        // translation, level 1 and nothing drawn.
        for (kanji in SessionTestData.words) {
            val row = SessionTestData.studyRow(kanji)
            assertEquals(kanji, 1L, row["ADDED"])
            assertEquals(kanji, 1L, row["TRANSLATED_RIGHT"])
            assertEquals(kanji, 1L, row["TRANSLATED_LEVEL"])
            assertEquals(kanji, 0L, row["DRAWN_RIGHT"])
        }
    }

    /**
     * The level rules of an answer: a wrong answer takes a level above 10 whose last answer was
     * wrong back to 10 before the step down, a right answer never goes past 14, a new word never
     * goes below 0.
     */
    @Test
    fun answersMoveTheLevelWithinItsBounds() {
        SessionTestData.seed()
        val db = ApplicationController.instance.ado.writableDatabase
        // 日 is at level 12, and its last wrong answer (2000) is later than its last right one
        // (1000). A wrong answer must take it to 10, then one step down to 9.
        db.execSQL("UPDATE DRAWING_STUDY SET ADDED = 1, TRANSLATED_LEVEL = 12, LAST_TRANSLATED_RIGHT = 1000, LAST_TRANSLATED_WRONG = 2000, TRANSLATED_WRONG = 1 WHERE STUDY_ID = '日'")
        // 山 is already at level 14, so a right answer raises only TRANSLATED_RIGHT, from 5 to 6.
        db.execSQL("UPDATE DRAWING_STUDY SET ADDED = 1, TRANSLATED_LEVEL = 14, LAST_TRANSLATED_RIGHT = 2000, TRANSLATED_RIGHT = 5 WHERE STUDY_ID = '山'")
        // The list is taken after the updates above, without seeding again.
        val drawing = SessionTestData.list().copy()
        shadowOf(ApplicationController.instance).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val intent = Intent(ApplicationController.instance, SessionActivity::class.java).putExtra("drawingList", drawing).putExtra("learn", true)
        val activity = Robolectric.buildActivity(SessionActivity::class.java, intent).setup().get()
        waitLoaded(activity)
        // Only 山 and 人 are answered right, so 日 and 水 are wrong, which gives the expected 2/2.
        runTranslationSession(activity) { it == "山" || it == "人" }
        assertEquals("2/2", results(activity))
        assertEquals(9L, SessionTestData.studyRow("日")["TRANSLATED_LEVEL"])
        assertEquals(2L, SessionTestData.studyRow("日")["TRANSLATED_WRONG"])
        assertEquals(14L, SessionTestData.studyRow("山")["TRANSLATED_LEVEL"])
        assertEquals(6L, SessionTestData.studyRow("山")["TRANSLATED_RIGHT"])
        // 水 is new and answered wrong: its level stays at 0 and one wrong answer is counted.
        assertEquals(0L, SessionTestData.studyRow("水")["TRANSLATED_LEVEL"])
        assertEquals(1L, SessionTestData.studyRow("水")["TRANSLATED_WRONG"])
        // 人 is new and answered right, so its level goes from 0 to 1.
        assertEquals(1L, SessionTestData.studyRow("人")["TRANSLATED_LEVEL"])
    }

    /**
     * The free list from the study tab, with writing, translation and pronunciation on, runs to
     * the results, through the learning cards of 学生 and 食べる with their characters' strokes;
     * writing ありがとう asks each of its kana.
     */
    @Test
    fun freeListSessionRunsWithEveryStepToTheResults() {
        val activity = SessionTestData.startSession(SessionTestData.openFreeList())
        assertTrue(activity.sessionItems.map { it.module }.containsAll(listOf(StudyModule.Writing, StudyModule.Translation, StudyModule.Reading)))
        val written = ArrayList<String>()
        runToResults(activity) { fragment ->
            if (fragment is WritingFragment && activity.currentSessionItem.drawingStudy.reading == "ありがとう")
                written.add(fragment.requireView().findViewById<DrawingView>(R.id.drawing_view).character.symbol)
        }
        // distinct keeps the first occurrence of each kana in order, so each kana must be asked
        // and the first askings must follow the word's order.
        assertEquals("ありがとう".map { it.toString() }, written.distinct())
        for (word in listOf("学生", "食べる")) {
            // 学生 and 食べる must each have been drawn right once and translated right once.
            assertEquals(word, 1L, SessionTestData.studyRow(word)["DRAWN_RIGHT"])
            assertEquals(word, 1L, SessionTestData.studyRow(word)["TRANSLATED_RIGHT"])
        }
    }

    /** ありがとう and ようこそ are asked by their kana: no "~" in the quiz, a right choice in listen mode. */
    @Test
    fun kanaOnlyWordsAreAskedByTheirKana() {
        val activity = SessionTestData.startSession(SessionTestData.openFreeList())
        // With writing, speaking and transcription off, only the translation and listen steps
        // remain.
        click(activity.findViewById<SwitchCompat>(R.id.switchWriting))
        click(activity.findViewById(R.id.session_welcome_switch_pronunciation_speak))
        click(activity.findViewById(R.id.session_welcome_switch_pronunciation_transcription))
        waitLoaded(activity)
        val seen = mutableSetOf<String>()
        runToResults(activity) { fragment ->
            val word = activity.currentSessionItem.drawingStudy.reading
            if (word == "ありがとう" || word == "ようこそ") when (fragment) {
                is TranslationFragment -> {
                    // No visible text on the translation step may contain "~".
                    assertTrue(texts(fragment.requireView()).toString(), texts(fragment.requireView()).none { it.contains("~") })
                    seen.add("translation $word")
                }
                is PronunciationFragment -> {
                    // In listen mode the right choice must read as the word itself, in kana.
                    assertEquals(word, (rightChoice(fragment) as TextView).text.toString())
                    seen.add("listen $word")
                }
            }
        }
        // Four entries: a translation step and a listen step for each of the two words.
        assertEquals(4, seen.size)
    }

    /**
     * The reading question shows its four choices in one form: the romaji of words for the kana
     * word ありがとう, the on and kun readings of characters for the kanji 水.
     */
    @Test
    fun readingQuestionsShowFourChoicesOfOneForm() {
        val activity = SessionTestData.startSession(SessionTestData.openFreeList())
        // Writing, speaking and listening are switched off, so the reading questions remain.
        click(activity.findViewById<SwitchCompat>(R.id.switchWriting))
        click(activity.findViewById(R.id.session_welcome_switch_pronunciation_speak))
        click(activity.findViewById(R.id.session_welcome_switch_pronunciation_listen))
        waitLoaded(activity)
        val shown = HashMap<String, List<String>>()
        runToResults(activity) { fragment ->
            val word = activity.currentSessionItem.drawingStudy.reading
            // Choices are recorded only when the first choice is shown, which skips the steps
            // where the choices are hidden.
            if (fragment is PronunciationFragment && (word == "ありがとう" || word == "水") && choices(fragment)[0].isShown)
                shown[word] = choices(fragment).map { it.text.toString() }
        }
        // Every choice for ありがとう must be non-empty and all ASCII, and one of them must be
        // arigatou.
        assertTrue(shown.toString(), shown["ありがとう"]!!.all { it.isNotEmpty() && it.all { c -> c.code < 0x80 } } && "arigatou" in shown["ありがとう"]!!)
        // Each of a character's choices starts with its on readings, in katakana.
        assertTrue(shown.toString(), shown["水"]!!.all { it.first() in 'ァ'..'ヺ' } && "スイ\nみず" in shown["水"]!!)
    }

    /** Switching "People" off on the welcome screen holds when the session opens again. */
    @Test
    fun aSectionSwitchedOffStaysOffOnReload() {
        val contents = SessionTestData.openFreeList()
        val activity = SessionTestData.startSession(contents)
        assertTrue(activity.sessionItems.any { it.drawingStudy.kanji == "学生" })
        click(sectionSwitch(activity, "People"))
        // The items are rebuilt off the main thread while the loading bar shows.
        waitUntil { activity.progressBarLoading?.visibility != View.VISIBLE && activity.sessionItems.none { it.drawingStudy.kanji == "学生" } }
        // Starting a session again from the same contents screen stands for reopening it.
        val again = SessionTestData.startSession(contents)
        assertFalse(sectionSwitch(again, "People").isChecked)
        // Only the section that was switched off changes; Nature stays on.
        assertTrue(sectionSwitch(again, "Nature").isChecked)
        assertTrue(again.sessionItems.none { it.drawingStudy.kanji == "学生" })
    }

    /** Every section switched off in turn: one comes back on, with its words. */
    @Test
    fun switchingEverySectionOffKeepsOneOn() {
        val activity = SessionTestData.startSession(SessionTestData.openFreeList())
        val layout = activity.findViewById<ViewGroup>(R.id.session_layout_sections)
        val names = (0 until layout.childCount).map { layout.getChildAt(it).findViewById<SwitchCompat>(R.id.switch_item).text.toString() }
        for (name in names) {
            click(sectionSwitch(activity, name))
            waitUntil { activity.progressBarLoading?.visibility != View.VISIBLE }
        }
        // After every section has been clicked off, exactly one must be on, and the session must
        // still have items.
        assertEquals(1, names.count { sectionSwitch(activity, it).isChecked })
        assertTrue(activity.sessionItems.isNotEmpty())
    }

    /** A daily session with due items, finished with reminders on, sets the 24 and 48 hour reminders. */
    @Test
    fun aFinishedDailySessionSetsTheReminders() {
        SessionTestData.start()
        val app = ApplicationController.instance
        app.preferences.isStudyReminderNotification = true
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO)
        // 山 and 水 were learnt yesterday and are due for review.
        val yesterday = System.currentTimeMillis() - 86_400_000L
        app.ado.writableDatabase.execSQL(
            "UPDATE DRAWING_STUDY SET ADDED = 1, ADDED_DATE = ?, TRANSLATED_LEVEL = 1, LAST_TRANSLATED = ?, LAST_TRANSLATED_RIGHT = ?, TRANSLATED_RIGHT = 1, IS_CURRENT_TRANSLATED = 1 WHERE STUDY_ID IN ('山', '水')",
            arrayOf<Any>(yesterday, yesterday, yesterday))
        // The instance is cleared, so the wait below can only succeed on the fragment of the newly
        // launched app.
        StudyListsFragment.instance = null
        val main = launchApp()
        waitUntil(20_000) { StudyListsFragment.instance?.currentElements?.count ?: 0 > 0 }
        // Position 0 of the lists is the header holding the current session button.
        val header = StudyListsFragment.instance!!.recyclerView!!.findViewHolderForAdapterPosition(0)!!.itemView
        val button = header.findViewById<TextView>(R.id.button_current)
        // The wait ends once the button's text holds a "(", which the test takes as its count
        // having been filled in.
        waitUntil { button.text.toString().contains("(") }
        click(button)
        val activity = Robolectric.buildActivity(SessionActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitLoaded(activity)
        runToResults(activity)
        val work = WorkManager.getInstance(app)
        for (tag in listOf("WORK_TAG2", "WORK_TAG3")) {
            // Each unique work must have exactly one entry, and it must be enqueued; single throws
            // if there are none or several.
            assertEquals(tag, WorkInfo.State.ENQUEUED, work.getWorkInfosForUniqueWork(tag).get().single().state)
        }
    }

    /** Closing the session while a just written character is still shown ends it without a crash. */
    @Test
    fun closingRightAfterWritingACharacterDoesNotCrash() {
        val contents = SessionTestData.openFreeList()
        waitUntil(20_000) { contents.findViewById<View>(R.id.study_list_button_start)?.visibility == View.VISIBLE }
        click(contents.findViewById(R.id.study_list_button_start))
        shadowOf(ApplicationController.instance).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val controller = Robolectric.buildActivity(SessionActivity::class.java, shadowOf(contents).nextStartedActivity).setup()
        val activity = controller.get()
        waitLoaded(activity)
        click(activity.buttonStart!!)
        // Steps are answered until the first writing step, where the loop stops without answering
        // it.
        while (true) {
            waitUntil { activity.supportFragmentManager.findFragmentById(R.id.contentLayout) != null }
            if (activity.supportFragmentManager.findFragmentById(R.id.contentLayout) is WritingFragment) break
            answerStep(activity) {}
        }
        val pad = activity.findViewById<DrawingView>(R.id.drawing_view)
        waitUntil { pad.character != null && pad.width > 0 }
        trace(pad)
        // The activity is torn down right after the trace, while the written character is still
        // shown.
        controller.pause().stop().destroy()
        // Idling after the destroy runs the work that was still posted, which is where a crash
        // would surface.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /** The custom study plan is a premium screen: a free user gets a message and no plan screen. */
    @Test
    fun customStudyPlanStaysLockedForFreeUser() {
        val activity = startLearning()
        click(activity.findViewById(R.id.session_button_custom_session))
        // No activity may have been started: the plan screen does not open for a free user.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
