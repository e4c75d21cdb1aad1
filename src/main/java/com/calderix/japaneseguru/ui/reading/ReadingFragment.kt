/*
 * Lists reading texts fetched from the web service under sticky group headers, and shows one
 * chosen text as a flexbox of word cells with their readings above them. loadLists and
 * loadOnlineText post a JSON body to the service inside coroutine scopes that are cancelled and
 * recreated on each call. parseChinese hands the word format to parseChineseBlock on a background
 * dispatcher, and tokenize first turns the user's own free text into that format with the
 * dictionary. State that outlives the view, such as the selected list, the view shown, the edit
 * flag and the chosen words, lives in the companion, whose static handlers take the fragment as an
 * argument. The MediaPlayer is made on the first play tap and released when the text changes, the
 * lists come back or the view is destroyed.
 */
package com.calderix.japaneseguru.ui.reading

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.database.Verb
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.JsonDataLists
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.dictionary.DictionaryFragment
import com.calderix.japaneseguru.ui.study.StudyListEditionActivity
import com.calderix.japaneseguru.ui.study.StudyListEditionPopupActivity
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import kana.KanaConverter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

/**
 * The Reading tab. It lists the reading texts of the web service by group, with the user's own
 * text first; a text is shown word by word, each word with its reading, the words of the JLPT
 * lists coloured, and its explanations after it. A text read is marked as such. A text with audio
 * has a player whose speed is a setting. The user's own text is written in the edit mode, and the
 * words of any text can become a study list.
 */
class ReadingFragment : CustomFragment() {
    /**
     * The fetched lists; loadLists always puts the user's own entry at index 0 before the request
     * runs, so a size of 1 means nothing came from the service.
     */
    val readingLists = ArrayList<Verb>()
    var adapterLists: ReadingListsItemAdapter? = null
    var recyclerViewLists: RecyclerView? = null
    var headerItemDecoration: ReadingListsHeaderItemDecoration? = null
    var progressBarLists: ProgressBar? = null
    var floatingActionButtonRefresh: FloatingActionButton? = null
    var textViewListsEmpty: TextView? = null

    /**
     * The word cells of the text shown; cleared before every new layout so a text never shows
     * words of the one before.
     */
    val readingItems = ArrayList<ReadingItem>()
    /**
     * Cleared in selectReadingList and loadOnlineText before a new text is loaded.
     */
    val explanations = ArrayList<ReadingItem>()
    var recyclerView: RecyclerView? = null
    var layoutManager: FlexboxLayoutManager? = null
    var adapter: FlexboxAdapter? = null
    var textViewCount: TextView? = null
    var progressBar: ProgressBar? = null
    var floatingActionButtonCreateList: FloatingActionButton? = null
    var editText: EditText? = null
    var toolbar: Toolbar? = null
    var layoutLists: View? = null
    var layoutText: View? = null
    var layoutInfo: View? = null
    var layoutPlayer: View? = null
    var buttonPlay: ImageButton? = null
    var buttonSpeed: Button? = null
    var buttonDone: ImageButton? = null
    var seekBar: SeekBar? = null
    var textViewTime: TextView? = null
    var popup: PopupWindow? = null

    /** The text shown, as parsed: words separated by spaces, readings in braces. */
    var currentText = ""
    /**
     * Null while no audio has been requested; togglePlayer creates it on the first tap.
     */
    private var player: MediaPlayer? = null
    /**
     * Set only in the prepared callback; calls that need a prepared player (start, pause, seek,
     * speed) check it, since MediaPlayer rejects them while still preparing.
     */
    private var playerPrepared = false
    /**
     * Each scope is cancelled before it is replaced, so only the newest request or parse runs to
     * the end.
     */
    private var coroutineScopeLists: CoroutineScope? = null
    private var coroutineScopeText: CoroutineScope? = null

    /**
     * Uses the same index 2 that onResume saves with saveSelection.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        MainActivity.instance!!.showFragmentContainer(2)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Set before anything else so the companion's showToolbar and getInstance reach this
        // fragment as soon as the view exists.
        instance = this
        currentView = inflater.inflate(R.layout.fragment_reading, container, false)
        val view = currentView!!
        layoutLists = view.findViewById(R.id.layoutReadingLists)
        layoutText = view.findViewById(R.id.layoutReadingText)
        recyclerViewLists = view.findViewById(R.id.recyclerViewReadingLists)
        progressBarLists = view.findViewById(R.id.progressBarReadingLists)
        textViewListsEmpty = view.findViewById(R.id.textViewReadingListsEmpty)
        floatingActionButtonRefresh = view.findViewById(R.id.fabReadingRefresh)
        floatingActionButtonRefresh?.setOnClickListener(ReadingFragmentClickListener(this, 5))

        toolbar = view.findViewById(R.id.toolbarReading)
        toolbar?.setNavigationIcon(R.drawable.arrow_back_24)
        toolbar?.setNavigationOnClickListener(ReadingFragmentClickListener(this, 1))
        layoutInfo = view.findViewById(R.id.layoutReadingInfo)
        textViewCount = view.findViewById(R.id.textViewReadingCount)
        buttonDone = view.findViewById(R.id.buttonReadingDone)
        buttonDone?.setOnClickListener(ReadingFragmentClickListener(this, 2))
        editText = view.findViewById(R.id.editTextReading)
        recyclerView = view.findViewById(R.id.recycler_view)
        progressBar = view.findViewById(R.id.progressBarReading)
        floatingActionButtonCreateList = view.findViewById(R.id.fabReadingCreateList)
        floatingActionButtonCreateList?.setOnClickListener(ReadingFragmentClickListener(this, 6))
        // Scrolling down hides the info bar at once; once scrolling stops, a task is posted with a
        // delay of TOOLBAR_DELAY, 1500 ms.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0) layoutInfo?.visibility = View.GONE
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) recyclerView.postDelayed(app.tasks.AppActionTask(8), TOOLBAR_DELAY)
            }
        })

        layoutPlayer = view.findViewById(R.id.layoutReadingPlayer)
        buttonPlay = view.findViewById(R.id.buttonReadingPlay)
        buttonPlay?.setOnClickListener(ReadingFragmentClickListener(this, 3))
        buttonSpeed = view.findViewById(R.id.buttonReadingSpeed)
        buttonSpeed?.setOnClickListener(ReadingFragmentClickListener(this, 4))
        textViewTime = view.findViewById(R.id.textViewReadingTime)
        seekBar = view.findViewById(R.id.seekBarReading)
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only moves made by the user seek; refreshProgress sets the progress from code
                // with fromUser false, so the bar does not seek back on itself. The bar's max is
                // the duration, so progress is a position in milliseconds.
                if (fromUser) seekBar.post(ReadingFragmentTask(this@ReadingFragment, Ref.IntRef().also { it.element = progress }, 3))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // The menu is built before the speed label and before the deferred runnable, so
        // updateToolbarMenu finds its items when the text is shown.
        setToolbarMenu()
        updatePlayerSpeedLabel()

        // Posted so it runs after the view is attached and laid out rather than inside
        // onCreateView.
        view.post(ReadingFragmentRunnable(this, 1))
        return currentView
    }

    override fun onResume() {
        super.onResume()
        // The title depends on selectedViewId, which can change while the fragment is in the
        // background, so it is set again on every resume.
        setActionBarVisibility()
        saveSelection(2)
    }

    override fun onPause() {
        super.onPause()
        // Only a playing player is paused; since the player is not null, resetPlayerUi then only
        // restores the play icon and keeps the bar and time.
        if (player?.isPlaying == true) {
            player?.pause()
            resetPlayerUi(this)
        }
    }

    override fun onDestroyView() {
        // The scopes are cancelled first so no fetch or parse result lands on views that are being
        // torn down; the player and popup go next, before super.
        coroutineScopeLists?.cancel()
        coroutineScopeText?.cancel()
        releasePlayer()
        popup?.dismiss()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared only when the field still points here; a newer fragment that already set
        // instance in its own onCreateView is left alone.
        if (instance === this) instance = null
    }

    private fun setToolbarMenu() {
        // Without a toolbar there is no menu to build; clear keeps items from doubling when the
        // view is made again.
        val menu = toolbar?.menu ?: return
        menu.clear()
        val items = listOf(
            MENU_EDIT to R.string.reading_edit, MENU_VALIDATE to R.string.reading_validate,
            MENU_CANCEL to R.string.reading_cancel_edit, MENU_READINGS to R.string.reading_show_readings,
            MENU_FONT to R.string.reading_big_font, MENU_PLAYER to R.string.reading_player,
            MENU_JUSTIFY to R.string.reading_justify
        )
        // The menu id is also the order, so items show in the order of their ids 0 to 6.
        for ((kind, title) in items) {
            val item = menu.add(0, kind, kind, Utils.getStringRes(context, title))
            item.setOnMenuItemClickListener(ReadingFragmentMenuItemListener(this, kind))
            // Ids from MENU_READINGS (3) to MENU_JUSTIFY (6) are the on/off settings and carry a
            // check mark; the first three are plain actions.
            if (kind >= MENU_READINGS) item.isCheckable = true
        }
        updateToolbarMenu()
    }

    private fun updateToolbarMenu() {
        val menu = toolbar?.menu ?: return
        val preferences = ApplicationController.instance.preferences
        // Edit is offered only on the user's own text and only outside edit mode; Validate and
        // Cancel only inside it.
        val custom = selectedReadingList?.uuid == CUSTOM_TEXT
        menu.findItem(MENU_EDIT)?.isVisible = custom && !isEditing
        menu.findItem(MENU_VALIDATE)?.isVisible = isEditing
        menu.findItem(MENU_CANCEL)?.isVisible = isEditing
        menu.findItem(MENU_READINGS)?.isChecked = preferences.readingShowTranscription
        menu.findItem(MENU_FONT)?.isChecked = preferences.readingFontBig
        menu.findItem(MENU_PLAYER)?.isChecked = preferences.readingAudio
        // The audio toggle is hidden for texts without an audio address.
        menu.findItem(MENU_PLAYER)?.isVisible = hasAudio()
        menu.findItem(MENU_JUSTIFY)?.isChecked = preferences.readingJustified
    }

    fun setActionBarVisibility() {
        if (MainActivity.instance == null || activity !is MainActivity) return
        (activity as MainActivity).hideTabs()
        // A text's own name is the title only on the text view and only when non-empty; otherwise
        // the tab's name from resources.
        val title = if (selectedViewId == 1) selectedReadingList?.defaultText ?: "" else ""
        setActivityTitle(if (title.isNotEmpty()) title else Utils.getStringRes(context, R.string.reading_title))
    }

    /** Reloads the lists, and the text shown. */
    fun load() {
        // The text is shown again only if one was open, from selectedReadingList, which lives in
        // the companion.
        loadLists()
        if (selectedViewId == 1) selectedReadingList?.let { selectReadingList(it) }
    }

    /** The reading settings changed: the text is laid out again. */
    fun updateData() {
        // currentText is already in word format, so it is parsed again without tokenize; nothing
        // happens on the lists view, with no text yet, or while editing.
        if (selectedViewId == 1 && currentText.isNotEmpty() && !isEditing) parseChinese(currentText)
        // The lists are refreshed in every case, since their rows read the same preferences.
        adapterLists?.notifyDataSetChanged()
    }

    fun refreshUserRights() {
        currentView?.post(ReadingFragmentRunnable(this, 3))
    }

    /** Fetches the reading lists from the web service; the user's own text comes first. */
    fun loadLists() {
        // The user's own entry is rebuilt each time so its length follows the stored text: a saved
        // text of 120 characters shows 120 in its row.
        readingLists.clear()
        readingLists.add(Verb().also {
            it.uuid = CUSTOM_TEXT
            it.isCorrect = Utils.getStringRes(context, R.string.reading_my_text)
            it.kanaDefault = Utils.getStringRes(context, R.string.reading_my_texts_group)
            it.iconResId = R.layout.reading_list_item
            it.characters = ApplicationController.instance.preferences.readingText.length
        })
        // Spinner on, empty label off and refresh disabled until the fetch finishes, so a second
        // tap cannot start a parallel request.
        progressBarLists?.visibility = View.VISIBLE
        textViewListsEmpty?.visibility = View.GONE
        floatingActionButtonRefresh?.isEnabled = false
        // openConnection only creates the connection object; nothing is sent until it is used
        // inside LoadListsCoroutine.
        val connection = URL(ApplicationController.instance.webServiceUrl + READING_LISTS_PATH).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.setRequestProperty("Content-Type", "text/plain")
        connection.setRequestProperty("Accept", "application/json; charset=utf-8")
        connection.doOutput = true
        // The body carries the encoded package name, an empty list id and the app language;
        // loadOnlineText sends the same with the list's id.
        val json = Gson().toJson(JsonDataLists(Utils.encode(ApplicationController.instance.packageName), "", ApplicationController.instance.language.toString()))
        // A fetch still running is cancelled so an older response cannot refill the list after a
        // newer one.
        coroutineScopeLists?.cancel()
        coroutineScopeLists = CoroutineScope(Dispatchers.Main)
        coroutineScopeLists!!.launch {
            LoadListsCoroutine(this@ReadingFragment, connection, json, this@ReadingFragment).run()
            // Runs after run() returns; a size of 1 or less means only the user's own entry is
            // there.
            textViewListsEmpty?.visibility = if (readingLists.size <= 1) View.VISIBLE else View.GONE
        }
    }

    /** The number of new texts not read yet shows on the tab's title. */
    fun setBadges() {
        val done = ApplicationController.instance.preferences.readingDone
        // readingDone holds ids each wrapped in spaces; toggleRead appends " a " then " b ",
        // giving " a  b ", and " b " is still found. The user's own entry is never counted.
        val count = readingLists.count { it.uuid != CUSTOM_TEXT && it.isFavorite && !done.contains(" ${it.uuid} ") }
        // UninitializedPropertyAccessException is what reading a lateinit property before it is
        // set throws; here it is swallowed and the badge is left as it is.
        try {
            MainActivity.instance?.setReadingBadge(count, count > 0)
        } catch (_: UninitializedPropertyAccessException) {
        }
    }

    /** Shows a text: the user's own text from the settings, any other from the web service. */
    fun selectReadingList(list: Verb) {
        // Both live in the companion, so the choice survives the view being made again and
        // runFirstStep can reopen it.
        selectedReadingList = list
        selectedViewId = 1
        popup?.dismiss()
        // Any audio of the text shown before is stopped before the new text's player bar is set
        // up.
        releasePlayer()
        showView(1)
        toolbar?.title = list.defaultText
        setActionBarVisibility()
        // The player bar needs both an audio address and the audio setting on.
        layoutPlayer?.visibility = if (hasAudio() && ApplicationController.instance.preferences.readingAudio) View.VISIBLE else View.GONE
        updateDoneButton()
        updateToolbarMenu()
        // Old cells are dropped and the adapter detached at once, so the old text does not stay on
        // screen during a fetch.
        readingItems.clear()
        recyclerView?.adapter = null
        if (list.uuid == CUSTOM_TEXT) {
            explanations.clear()
            val text = ApplicationController.instance.preferences.readingText
            // A blank own text opens the editor directly; otherwise it goes through tokenize,
            // since it is stored as the user typed it.
            if (text.isBlank()) startEditMode() else parseChinese(tokenize(text))
        } else {
            loadOnlineText(list)
        }
    }

    private fun loadOnlineText(list: Verb) {
        explanations.clear()
        // The spinner is on and list creation off until the text is laid out.
        progressBar?.visibility = View.VISIBLE
        floatingActionButtonCreateList?.isEnabled = false
        // Same request as loadLists, sent to the single-text path with the list's id in the body.
        val connection = URL(ApplicationController.instance.webServiceUrl + READING_TEXT_PATH).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.setRequestProperty("Content-Type", "text/plain")
        connection.setRequestProperty("Accept", "application/json; charset=utf-8")
        connection.doOutput = true
        val json = Gson().toJson(JsonDataLists(Utils.encode(ApplicationController.instance.packageName), list.uuid, ApplicationController.instance.language.toString()))
        // A fetch or parse of another text still running is cancelled, so it cannot fill this
        // one's cells.
        coroutineScopeText?.cancel()
        coroutineScopeText = CoroutineScope(Dispatchers.Main)
        coroutineScopeText!!.launch {
            OnlineTextLoad(this@ReadingFragment, connection, json).run()
        }
    }

    /**
     * Splits a text into its words and lays them out. The text is a list of words separated by
     * spaces, "§" for a line break and "§§" for a paragraph; a word may carry its reading in
     * braces after its kanji and its dictionary form in brackets.
     */
    fun parseChinese(text: String) {
        currentText = text
        // Stops a parse still running and any online fetch, since both use this scope.
        coroutineScopeText?.cancel()
        recyclerView?.adapter = null
        readingItems.clear()
        // words and completeText are companion fields, so they are reset here for the new text.
        words.clear()
        completeText = ""
        progressBar?.visibility = View.VISIBLE
        floatingActionButtonCreateList?.isEnabled = false
        // Empty parts from double spaces are dropped before parsing.
        val parts = text.split(" ").filter { it.isNotEmpty() }
        // The user's own text has no title; an online text's name is used as a title only if the
        // text starts with it.
        val titleText = if (selectedReadingList?.uuid == CUSTOM_TEXT) "" else selectedReadingList?.defaultText ?: ""
        val plainTitle = plain(titleText)
        // The Ref holders are passed by reference into parseChineseBlock, which reads and updates
        // them as it walks the words.
        val parsedText = Ref.ObjectRef<List<String>>().also { it.element = parts }
        // Both sides are compared without readings and spaces: title "猫{ねこ}" and text "猫{ねこ} が いる"
        // both start with "猫" in plain form, so isTitle starts true.
        val isTitle = Ref.BooleanRef().also { it.element = plainTitle.isNotEmpty() && plain(text).startsWith(plainTitle) }
        val title = Ref.ObjectRef<String>().also { it.element = titleText }
        val lineBreak = Ref.BooleanRef()
        val itemCount = Ref.IntRef()
        val characterCount = Ref.IntRef()
        // A new scope on the main dispatcher; the parse itself runs on Default, and cancelling the
        // scope also cancels the parse.
        coroutineScopeText = CoroutineScope(Dispatchers.Main)
        coroutineScopeText!!.launch {
            kotlinx.coroutines.withContext(Dispatchers.Default) {
                parseChineseBlock(parsedText, isTitle, lineBreak, text, itemCount, characterCount, title, this@ReadingFragment)
            }
        }
    }

    /** The text as it reads: without readings, dictionary forms, spaces and line marks. */
    private fun plain(text: String): String =
        text.replace(Regex("\\{[^}]*\\}|\\[[^]]*\\]|@\\S*|§|\\$\\$|\\s"), "")

    /**
     * Cuts a text written by the user into words, the longest word of the dictionary first; the
     * words of the dictionary get their reading.
     */
    fun tokenize(text: String): String {
        // The dictionary is prepared first because both the lookups below and the readings need
        // it.
        ApplicationController.instance.prepareChineseDictionary()
        val dictionary = ApplicationController.instance.chineseDictionary
        val tokens = ArrayList<String>()
        // Carriage returns go first so "\r\n" counts as a line break; a blank line, even one
        // holding spaces, splits paragraphs.
        val paragraphs = text.replace("\r", "").split(Regex("\n\\s*\n"))
        for ((p, paragraph) in paragraphs.withIndex()) {
            // Paragraphs after the first start with "§§" and lines after the first with "§", the
            // marks parseChinese reads.
            if (p > 0) tokens.add("§§")
            for ((l, line) in paragraph.split("\n").withIndex()) {
                if (l > 0) tokens.add("§")
                var index = 0
                var kanaRun = ""
                while (index < line.length) {
                    // Whitespace is skipped without closing a kana run, so kana on both sides of a
                    // space end up in one token.
                    if (line[index].isWhitespace()) {
                        index++
                        continue
                    }
                    var word: String? = null
                    // Greedy longest match: up to MAX_WORD_LENGTH, 8 characters, or what is left
                    // of the line, shortening one at a time.
                    for (length in minOf(MAX_WORD_LENGTH, line.length - index) downTo 1) {
                        val candidate = line.substring(index, index + length)
                        // A single character counts as a word only if it is in the vocabulary; the
                        // HSK list counts only for two characters or more.
                        if (dictionary.vocabulary.containsKey(candidate) || (length > 1 && dictionary.hskWords.containsKey(candidate))) {
                            word = candidate
                            break
                        }
                    }
                    // Kana that start no dictionary word gather into one run, so "がいる" with no
                    // entry stays one token instead of three.
                    if (word == null && KanaConverter.isKanaChar(line[index])) {
                        kanaRun += line[index]
                        index++
                        continue
                    }
                    // A run of kana is closed before the next word or character so the tokens keep
                    // the text's order.
                    if (kanaRun.isNotEmpty()) {
                        tokens.add(kanaRun)
                        kanaRun = ""
                    }
                    // A character that starts no word and is not kana is its own token.
                    val token = word ?: line[index].toString()
                    // The reading is the first field of the vocabulary entry split on "|"; a word
                    // with no entry gets an empty reading and stays bare. If 猫 has an entry
                    // starting with "ねこ|", "猫" becomes "猫{ねこ}".
                    tokens.add(withReading(token, dictionary.vocabulary[token]?.toString()?.split("|")?.firstOrNull() ?: ""))
                    // The index moves past the whole token: a match of 2 characters moves it by 2.
                    index += token.length
                }
                // A run still open at the end of the line is kept.
                if (kanaRun.isNotEmpty()) tokens.add(kanaRun)
            }
        }
        return tokens.joinToString(" ")
    }

    /** "学生" read "がくせい" gives "学生{がくせい}"; "食べる" read "たべる" gives "食{た}べる". */
    private fun withReading(word: String, reading: String): String {
        // No reading or no kanji: the word is returned as it is.
        if (reading.isEmpty() || word.none { KanaConverter.isKanjiChar(it) }) return word
        val stem = word.trimEnd { KanaConverter.isKanaChar(it) }
        val ending = word.substring(stem.length)
        // Kana inside the stem, as in "お茶" whose stem keeps "お", or a reading that does not end
        // with the kana ending, leaves the word without a reading, since the reading could not be
        // placed.
        if (stem.any { KanaConverter.isKanaChar(it) } || !reading.endsWith(ending)) return word
        return stem + "{" + reading.removeSuffix(ending) + "}" + ending
    }

    fun startEditMode() {
        isEditing = true
        popup?.dismiss()
        // The editor always starts from the stored text, not from currentText, which is in word
        // format.
        editText?.setText(ApplicationController.instance.preferences.readingText)
        editText?.visibility = View.VISIBLE
        // The word layout is hidden while the editor shows, and comes back in cancelEditMode.
        currentView?.findViewById<View>(R.id.layoutReadingWords)?.visibility = View.GONE
        editText?.requestFocus()
        Utils.showKeyboard(editText)
        updateToolbarMenu()
    }

    /** Leaves the edit mode; with save, the text written becomes the user's text and is laid out. */
    fun cancelEditMode(save: Boolean) {
        // Guard so repeated calls, as from backButton, do nothing outside edit mode.
        if (!isEditing) return
        isEditing = false
        Utils.hideSoftKeyboard(editText)
        editText?.visibility = View.GONE
        currentView?.findViewById<View>(R.id.layoutReadingWords)?.visibility = View.VISIBLE
        updateToolbarMenu()
        if (save) {
            val text = editText?.text?.toString() ?: ""
            ApplicationController.instance.preferences.readingText = text
            ApplicationController.instance.preferences.saveSettings()
            // Keeps the length in the list row in step with the saved text.
            selectedReadingList?.characters = text.length
            parseChinese(tokenize(text))
        } else if (currentText.isEmpty()) {
            backButton()
        }
    }

    /** From a text back to the lists. */
    fun backButton() {
        // A pending edit is dropped, not saved.
        if (isEditing) cancelEditMode(false)
        popup?.dismiss()
        releasePlayer()
        coroutineScopeText?.cancel()
        selectedViewId = 0
        // Cleared so updateData does not lay out a text while the lists show.
        currentText = ""
        showView(0)
        setActionBarVisibility()
        // Rows are refreshed so read marks changed on the text show in the list.
        adapterLists?.notifyDataSetChanged()
    }

    private fun showView(id: Int) {
        val show = if (id == 1) layoutText else layoutLists
        val hide = if (id == 1) layoutLists else layoutText
        val ctx = context
        // Without a context there is no animation, but the views still switch below.
        if (ctx != null) {
            hide?.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.fade_out).also { it.setAnimationListener(AnimateViewsListener2()) })
            show?.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.fade_in).also { it.setAnimationListener(AnimateViewsListener4()) })
        }
        // Visibility changes at once; the animations only fade the change.
        hide?.visibility = View.GONE
        show?.visibility = View.VISIBLE
    }

    /**
     * The english field holds the audio address; togglePlayer uses it as the data source.
     */
    private fun hasAudio(): Boolean = (selectedReadingList?.english ?: "").isNotEmpty()

    internal fun updateDoneButton() {
        val uuid = selectedReadingList?.uuid ?: ""
        // Same spaced-id test as setBadges; an empty id is never done.
        val done = uuid.isNotEmpty() && ApplicationController.instance.preferences.readingDone.contains(" $uuid ")
        buttonDone?.setImageResource(if (done) R.drawable.ic_check_box else R.drawable.ic_indeterminate_check_box_24dp)
        buttonDone?.contentDescription = Utils.getStringRes(context, if (done) R.string.reading_mark_unread else R.string.reading_mark_read)
        // The user's own text has no read state, so its button is hidden.
        buttonDone?.visibility = if (uuid == CUSTOM_TEXT) View.GONE else View.VISIBLE
    }

    /** Marks the text read, or not read when it was. */
    fun toggleRead() {
        val uuid = selectedReadingList?.uuid ?: return
        // The user's own text cannot be marked.
        if (uuid == CUSTOM_TEXT) return
        val preferences = ApplicationController.instance.preferences
        preferences.readingDone = if (preferences.readingDone.contains(" $uuid ")) {
            // Removing " a " from " a  b " leaves " b ", so the other id keeps its spaces and is
            // still found.
            preferences.readingDone.replace(" $uuid ", "")
        } else {
            preferences.readingDone + " " + uuid + " "
        }
        preferences.saveSettings()
        updateDoneButton()
        // The list rows, the badge and the button are all refreshed, since each reads readingDone.
        adapterLists?.notifyDataSetChanged()
        setBadges()
    }

    /** The speed of the audio follows readingRate. */
    fun setPlayerSettings() {
        updatePlayerSpeedLabel()
        val media = player ?: return
        // Params are set only while playing and only on API 23 (M) and up, where setPlaybackParams
        // exists; otherwise only the label changes, and the speed is applied on the next start.
        if (!playerPrepared || !media.isPlaying || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        media.playbackParams = speedParams(media.playbackParams)
    }

    private fun speedParams(params: PlaybackParams): PlaybackParams {
        // readingRate is clamped to 0..4: 7 gives index 4, speed 2, and -1 gives index 0, speed
        // 0.75.
        val speed = SPEEDS[ApplicationController.instance.preferences.readingRate.coerceIn(0, SPEEDS.size - 1)]
        // Speed 2 goes through StaticLayoutHelper.applyDoubleSpeed; every other speed is set
        // directly.
        return if (speed == 2f) StaticLayoutHelper.applyDoubleSpeed(params) else params.setSpeed(speed)
    }

    private fun updatePlayerSpeedLabel() {
        val speed = SPEEDS[ApplicationController.instance.preferences.readingRate.coerceIn(0, SPEEDS.size - 1)]
        // "1.0" loses its ".0" and shows as "1"; "1.25" stays as it is.
        buttonSpeed?.text = Utils.getStringRes(context, R.string.reading_speed_value).format(speed.toString().removeSuffix(".0"))
    }

    /** Plays the audio of the text from its address, or pauses it. */
    fun togglePlayer() {
        // No list or an empty address: nothing to play.
        val url = selectedReadingList?.english ?: return
        if (url.isEmpty()) return
        val media = player
        if (media == null) {
            // Reset before the new player exists, so no call treats it as ready until onPrepared.
            playerPrepared = false
            MediaPlayer().also {
                player = it
                // CONTENT_TYPE_SPEECH marks the stream as spoken audio for the system.
                it.setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
                it.setOnPreparedListener { prepared ->
                    playerPrepared = true
                    // The bar spans the duration in milliseconds, so its progress is a position
                    // the player can seek to.
                    seekBar?.max = prepared.duration
                    prepared.start()
                    // Applied after start, since setPlayerSettings only changes the params while
                    // playing.
                    setPlayerSettings()
                    buttonPlay?.setImageResource(android.R.drawable.ic_media_pause)
                    // Starts the same runnable that refreshProgress reposts every PROGRESS_DELAY
                    // while playing.
                    currentView?.post(ReadingFragmentRunnable(this, 5))
                }
                it.setOnCompletionListener { currentView?.post(ReadingFragmentRunnable(this, 2)) }
                // Returning true marks the error handled, so MediaPlayer does not call the
                // completion listener after it.
                it.setOnErrorListener { _, _, _ ->
                    releasePlayer()
                    true
                }
                try {
                    it.setDataSource(url)
                    // prepareAsync returns at once; playback begins in the prepared listener.
                    it.prepareAsync()
                } catch (e: Exception) {
                    Utils.logException(e)
                    releasePlayer()
                }
            }
        } else if (playerPrepared && media.isPlaying) {
            media.pause()
            buttonPlay?.setImageResource(R.drawable.ic_play_24dp)
        } else if (playerPrepared) {
            media.start()
            setPlayerSettings()
            buttonPlay?.setImageResource(android.R.drawable.ic_media_pause)
            currentView?.post(ReadingFragmentRunnable(this, 5))
        }
    }

    private fun releasePlayer() {
        // Any exception from release is ignored so the fields below are always reset.
        try {
            player?.release()
        } catch (_: Exception) {
        }
        player = null
        playerPrepared = false
        // Called after player is null, so the bar and time are cleared too.
        resetPlayerUi(this)
    }

    /** Hands the words of the text to a new study list. */
    fun createList() {
        // A text still in the editor is saved and laid out before the list is made.
        if (isEditing) cancelEditMode(true)
        val ctx = activity ?: return
        // Phones open the full screen editor, tablets the popup one.
        val intent = Intent(ctx, if (!Utils.isTablet()) StudyListEditionActivity::class.java else StudyListEditionPopupActivity::class.java)
        // The intent carries an empty Verb and flags only.
        intent.putExtra("source", Verb())
        intent.putExtra("download", false)
        intent.putExtra("from", "reading")
        intent.putExtra("reading", true)
        ctx.startActivity(intent)
    }

    /** A word tapped shows its reading and meaning, with its details and its place in the list to make. */
    @SuppressLint("InflateParams")
    fun showWordPopup(item: ReadingItem, anchor: View) {
        // Only one popup is open at a time.
        popup?.dismiss()
        val ctx = context ?: return
        val content = LayoutInflater.from(ctx).inflate(R.layout.popup_reading_word, null)
        content.findViewById<TextView>(R.id.textViewPopupWord).text = item.search
        content.findViewById<TextView>(R.id.textViewPopupReading).text =
            if (ApplicationController.instance.preferences.romajiMode == 1) KanaConverter(4).toRomaji(item.pinyin, false) else item.pinyin
        // The meaning is the third "|" field of the vocabulary entry; a word with no entry or
        // fewer fields gets an empty meaning.
        val entry = ApplicationController.instance.chineseDictionary.vocabulary[item.search]?.toString()?.split("|")
        content.findViewById<TextView>(R.id.textViewPopupMeaning).text = entry?.getOrNull(2) ?: ""
        val word = Utils.convertWord(item.search).trim()
        // The button offers removal when the word's converted form is already among words.
        content.findViewById<Button>(R.id.buttonPopupList).text =
            Utils.getStringRes(ctx, if (words.contains(word)) R.string.reading_remove_word else R.string.reading_add_word)
        // A focusable popup takes focus and is dismissed by a touch outside it.
        val window = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // Wrapped in Ref holders so the click handlers can dismiss the popup and find the tapped
        // cell afterwards.
        val primary = Ref.ObjectRef<PopupWindow>().also { it.element = window }
        val secondary = Ref.ObjectRef<View>().also { it.element = anchor }
        content.findViewById<Button>(R.id.buttonPopupDetails).setOnClickListener(ReadingItemClickListener(this, primary, secondary, item, 0))
        content.findViewById<Button>(R.id.buttonPopupList).setOnClickListener(ReadingItemClickListener(this, primary, secondary, item, 1))
        // Kept so selectReadingList, startEditMode, backButton and onDestroyView can dismiss it.
        popup = window
        window.showAsDropDown(anchor)
    }

    /** One word of a text, or a line of its explanations. */
    class ReadingItem {
        /**
         * The fields FlexboxAdapter reads: chineseDisplay is the text shown, pinyin the reading,
         * search the dictionary key; "\n" in chinese marks a line break cell.
         */
        var chinese = ""
        var chineseDisplay = ""
        var pinyin = ""
        var zhuyin = ""
        var search = ""
        var isTitle = false
        var wrapBefore = false
        var isFooter = false
        var isPunctuation = false
        var hsk = false
        var explanation = false
        /**
         * When not 0, a layout id used as the view type; 0 means the word cell layout.
         */
        var resource = 0
        var word = ""
        /**
         * Each entry is read as a label at index 0 and a text at index 1, shown as "label: text".
         */
        val lines = ArrayList<List<String>>()

        /**
         * Another name for isTitle; both read and write the same field.
         */
        @get:JvmName("titleFlag")
        @set:JvmName("titleFlag")
        var title: Boolean
            get() = isTitle
            set(value) {
                isTitle = value
            }

        /**
         * Another name for isFooter, sharing its field.
         */
        @get:JvmName("footerFlag")
        @set:JvmName("footerFlag")
        var footer: Boolean
            get() = isFooter
            set(value) {
                isFooter = value
            }
    }

    /** The words of a text in a flexbox grid, each with its reading; the explanations after them. */
    class FlexboxAdapter(
        val context: Context?,
        val items: List<ReadingItem>,
        val fragment: ReadingFragment
    ) : RecyclerView.Adapter<FlexboxAdapter.ViewHolder>() {

        /**
         * The view type is the layout id itself, which onCreateViewHolder inflates directly.
         */
        override fun getItemViewType(position: Int): Int =
            if (items[position].resource != 0) items[position].resource else R.layout.item_reading_word

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false), viewType)

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            val ctx = holder.itemView.context
            val params = holder.itemView.layoutParams as? FlexboxLayoutManager.LayoutParams
            // Explanations, line break cells and blank footers start a new flex line and fill it
            // (basis 1 is 100%); -1 leaves other cells their own width.
            params?.isWrapBefore = item.wrapBefore || item.explanation || item.chinese == "\n" || item.isFooter && item.chinese.isBlank()
            params?.flexBasisPercent = if (item.explanation || item.chinese == "\n" || item.isFooter && item.chinese.isBlank()) 1f else -1f
            if (params != null) holder.itemView.layoutParams = params

            // Explanation cells show the word and one line per entry of lines, then stop here.
            if (holder.viewType == R.layout.view_text_explanation) {
                holder.textViewExplanationWord.text = item.word.trim()
                holder.layoutExplanationLines.removeAllViews()
                for (line in item.lines) {
                    val text = TextView(ctx)
                    text.text = Utils.fromHtml("<b>" + line.getOrElse(0) { "" } + "</b>: " + line.getOrElse(1) { "" })
                    holder.layoutExplanationLines.addView(text)
                }
                // The item is stored as the view's tag; showMessageAndDismissPopup reads it back
                // from there.
                holder.itemView.setOnClickListener(ReadingFragmentClickListener(fragment, 0).also { holder.itemView.tag = item })
                return
            }

            val preferences = ApplicationController.instance.preferences
            val lineBreak = item.chinese == "\n"
            holder.textViewWord.text = if (lineBreak) "" else item.chineseDisplay
            // Titles 24 sp, or 30 with the big font; words 20, or 26 with the big font.
            holder.textViewWord.textSize = when {
                item.isTitle -> if (preferences.readingFontBig) 30f else 24f
                preferences.readingFontBig -> 26f
                else -> 20f
            }
            holder.textViewWord.setTypeface(null, if (item.isTitle) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
            // A word of the dictionary taken out of the words of the list to make is shown greyed.
            val leftOut = !item.isPunctuation && !lineBreak &&
                    ApplicationController.instance.chineseDictionary.vocabulary.containsKey(item.search) &&
                    !words.contains(Utils.convertWord(item.search).trim())
            holder.textViewWord.setTextColor(
                Utils.getColor(
                    ctx,
                    when {
                        leftOut -> R.color.color_grey_700
                        item.hsk && preferences.readingColorHSK -> R.color.quiz_green_semi
                        else -> R.color.text_black
                    }
                )
            )
            val reading = if (preferences.romajiMode == 1) KanaConverter(4).toRomaji(item.pinyin, false) else item.pinyin
            holder.textViewPinyin.text = reading
            // INVISIBLE, not GONE, keeps the reading's height so cells on one line stay level.
            holder.textViewPinyin.visibility =
                if (preferences.readingShowTranscription && !lineBreak) View.VISIBLE else View.INVISIBLE
            // setMargins takes pixels: 6 on each side with word spacing on, 1 otherwise;
            // punctuation always gets 1.
            val margin = if (preferences.readingSpace && !item.isPunctuation) 6 else 1
            (holder.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(margin, 2, margin, 2)
            // Punctuation, line breaks and blank footers are not tappable; the listener is cleared
            // because recycled views may still hold one.
            if (item.isPunctuation || lineBreak || item.isFooter && item.chinese.isBlank()) {
                holder.itemView.setOnClickListener(null)
                holder.itemView.isClickable = false
            } else {
                holder.itemView.setOnClickListener(ReadingAdapterClickListener(this, item, holder, 0))
            }
        }

        class ViewHolder(view: View, val viewType: Int) : RecyclerView.ViewHolder(view) {
            /**
             * Only the two fields of the holder's view type are set; reading the other pair would
             * throw UninitializedPropertyAccessException.
             */
            lateinit var textViewWord: TextView
            lateinit var textViewPinyin: TextView
            lateinit var textViewExplanationWord: TextView
            lateinit var layoutExplanationLines: LinearLayout

            init {
                if (viewType == R.layout.view_text_explanation) {
                    textViewExplanationWord = view.findViewById(R.id.textViewExplanationWord)
                    layoutExplanationLines = view.findViewById(R.id.layoutExplanationLines)
                } else {
                    textViewWord = view.findViewById(R.id.textViewReadingWord)
                    textViewPinyin = view.findViewById(R.id.textViewReadingPinyin)
                }
            }
        }

        companion object {
            @JvmStatic
            fun onItemClick(adapter: FlexboxAdapter, item: ReadingItem, holder: ViewHolder, view: View) {
                // A tapped word opens its popup under the cell.
                adapter.fragment.showWordPopup(item, view)
            }
        }
    }

    /** The reading texts under their group, each with its length and whether it is new or read. */
    class ReadingListsItemAdapter(
        val fragment: ReadingFragment,
        val view: View,
        lists: List<Verb>
    ) : RecyclerView.Adapter<ReadingListsItemAdapter.ItemViewHolder>(), DictionaryFragment.StickyHeaderInterface {
        /**
         * The rows shown: a header before each run of lists of the same group, then the lists.
         */
        val items: List<Verb>

        init {
            val rows = ArrayList<Verb>()
            var group: String? = null
            var header: Verb? = null
            // A new header starts whenever kanaDisplay differs from the row before: groups A, A, B
            // give header A (2), a1, a2, header B (1), b1. A group that comes back later gets a
            // second header.
            for (list in lists) {
                if (list.kanaDisplay != group) {
                    header = Verb().also {
                        // enabled set to true is what marks a header row in the methods below.
                        it.enabled = true
                        it.title = list.kanaDisplay
                    }
                    rows.add(header)
                    group = list.kanaDisplay
                }
                // rank counts the lists under this header and shows as " (n)".
                header!!.rank++
                rows.add(list)
            }
            items = rows
        }

        override fun getItemViewType(position: Int): Int =
            if (items[position].enabled) R.layout.character_header else R.layout.reading_list_item

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
            ItemViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false), viewType)

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val list = items[position]
            if (list.enabled) {
                holder.textViewHeader.text = list.title
                holder.textViewHeaderCount.text = " (${list.rank})"
                return
            }
            val ctx = holder.itemView.context
            // Same spaced-id test as toggleRead.
            val done = ApplicationController.instance.preferences.readingDone.contains(" ${list.uuid} ")
            holder.textViewTitle.text = list.defaultText
            holder.textViewCharacters.text = Utils.getStringRes(ctx, R.string.reading_characters).format(list.characters)
            // The new label shows only for lists flagged isFavorite that are not read yet, the
            // same rule setBadges counts.
            holder.textViewNew.visibility = if (list.isFavorite && !done) View.VISIBLE else View.GONE
            holder.imageViewDone.visibility = if (done) View.VISIBLE else View.GONE
            holder.itemView.setOnClickListener(ReadingAdapterClickListener(list, this, ctx, 1))
        }

        override fun getHeaderPositionForItem(itemPosition: Int): Int {
            var position = itemPosition
            // Walks back to the nearest header; with none found it stops at 0.
            while (position > 0 && !isHeader(position)) position--
            return position
        }

        override fun getHeaderLayout(headerPosition: Int): Int = R.layout.user_recycle_header

        @SuppressLint("SetTextI18n")
        override fun bindHeaderData(header: View, headerPosition: Int) {
            // Out of range positions are ignored, as the decoration may ask for a header the list
            // does not have.
            if (headerPosition !in items.indices) return
            header.findViewById<TextView>(R.id.characterHeaderTextView).text = items[headerPosition].title
            val count = header.findViewById<TextView>(R.id.characterCountHeaderTextView)
            count.text = " (${items[headerPosition].rank})"
            count.visibility = View.VISIBLE
        }

        override fun isHeader(itemPosition: Int): Boolean = itemPosition in items.indices && items[itemPosition].enabled

        /**
         * As in FlexboxAdapter's holder, only the fields of its own layout are set.
         */
        class ItemViewHolder(view: View, viewType: Int) : RecyclerView.ViewHolder(view) {
            lateinit var textViewTitle: TextView
            lateinit var textViewCharacters: TextView
            lateinit var textViewNew: TextView
            lateinit var imageViewDone: View
            lateinit var textViewHeader: TextView
            lateinit var textViewHeaderCount: TextView

            init {
                if (viewType == R.layout.reading_list_item) {
                    textViewTitle = view.findViewById(R.id.textViewReadingTitle)
                    textViewCharacters = view.findViewById(R.id.textViewReadingCharacters)
                    textViewNew = view.findViewById(R.id.textViewReadingNew)
                    imageViewDone = view.findViewById(R.id.imageViewReadingDone)
                } else {
                    textViewHeader = view.findViewById(R.id.characterHeaderTextView)
                    textViewHeaderCount = view.findViewById(R.id.characterCountHeaderTextView)
                }
            }
        }

        companion object {
            @JvmStatic
            fun onListClick(list: Verb, adapter: ReadingListsItemAdapter, context: Context, view: View) {
                // Posted on the list view, so the text opens after the touch event is handled.
                adapter.view.post(ReadingFragmentTask(adapter.fragment, list, 2))
            }
        }
    }

    /** The group at the top of the lists stays pinned over them; a touch lists the groups to jump to. */
    class ReadingListsHeaderItemDecoration(
        recyclerView: RecyclerView,
        adapter: ReadingListsItemAdapter,
        listener: DictionaryFragment.StickyHeaderInterface
    ) : DictionaryFragment.HeaderItemDecoration(recyclerView, listener, {
        /**
         * A touch on the pinned header opens the section picker over the rows; nothing opens
         * without an activity.
         */
        adapter.fragment.activity?.let { Utils.showSectionPicker(it, it, recyclerView, adapter.items) }
    })

    companion object {
        /** The user's own text, written in the edit mode; it is never fetched. */
        const val CUSTOM_TEXT = "6527ed60-4105-44da-9e69-6d63b774f4aa"
        // Both paths are appended to the service address from ApplicationController.
        const val READING_LISTS_PATH = "/wcf/japanese/getreadinglists"
        const val READING_TEXT_PATH = "/wcf/japanese/getreadinglist"
        // Longest word tokenize tries, in characters.
        private const val MAX_WORD_LENGTH = 8
        private const val TOOLBAR_DELAY = 1500L
        // Time between two updates of the bar and time while playing, in milliseconds.
        private const val PROGRESS_DELAY = 500L
        // The speeds indexed by readingRate; the index is always clamped to 0..4 before use.
        private val SPEEDS = floatArrayOf(0.75f, 1f, 1.25f, 1.5f, 2f)
        private const val MENU_EDIT = 0
        private const val MENU_VALIDATE = 1
        private const val MENU_CANCEL = 2
        private const val MENU_READINGS = 3
        private const val MENU_FONT = 4
        private const val MENU_PLAYER = 5
        private const val MENU_JUSTIFY = 6

        // Kept in the companion so the static handlers can reach the fragment shown; onDestroy
        // clears it.
        @SuppressLint("StaticFieldLeak")
        @get:JvmName("instanceValue") @set:JvmName("instanceValue")
        var instance: ReadingFragment? = null

        // Java callers read the field through this method, since its own accessors are renamed
        // instanceValue.
        @JvmStatic
        fun getInstance(): ReadingFragment? = instance

        /** The words of the text shown that are in the dictionary; a new study list takes them. */
        @JvmStatic
        val words = ArrayList<String>()

        /** The text shown, words joined. */
        @JvmStatic
        var completeText = ""

        @JvmStatic
        var selectedReadingList: Verb? = null

        @JvmStatic
        var isEditing = false

        /** 0 shows the lists, 1 a text. */
        @JvmStatic
        var selectedViewId = 0

        @JvmStatic
        fun showToolbar() {
            // Shows the info bar that scrolling down hides.
            instance?.layoutInfo?.visibility = View.VISIBLE
        }

        /** An explanation tapped: its lines in a message. */
        @JvmStatic
        fun showMessageAndDismissPopup(fragment: ReadingFragment, view: View) {
            // Any word popup is closed before the message shows.
            fragment.popup?.dismiss()
            // Only views tagged with a ReadingItem show a message.
            val item = view.tag as? ReadingItem ?: return
            Utils.showMessage(fragment.activity, Utils.fromHtml(item.word.trim() + "<br>" + item.lines.joinToString("<br>") { it.joinToString(": ") }))
        }

        @JvmStatic
        fun handleFirstViewClick(fragment: ReadingFragment, view: View) = fragment.backButton()

        @JvmStatic
        fun handleViewClick2(fragment: ReadingFragment, view: View) = fragment.toggleRead()

        @JvmStatic
        fun handleViewClick3(fragment: ReadingFragment, view: View) = fragment.togglePlayer()

        /** Chooses the speed of the audio. */
        @JvmStatic
        fun handleViewClick4(fragment: ReadingFragment, view: View) {
            val ctx = fragment.context ?: return
            // Carries whether a choice was made from the choice callback to the dismiss callback.
            val updated = Ref.BooleanRef()
            val labels = SPEEDS.map { Utils.getStringRes(ctx, R.string.reading_speed_value).format(it.toString().removeSuffix(".0")) }.toTypedArray()
            AlertDialog.Builder(ctx)
                .setTitle(Utils.getStringRes(ctx, R.string.reading_speed))
                .setSingleChoiceItems(labels, ApplicationController.instance.preferences.readingRate.coerceIn(0, SPEEDS.size - 1)) { dialog, which ->
                    OnCreateViewSettingsChanged(updated).invoke(which, true)
                    dialog.dismiss()
                }
                .setOnDismissListener { OnCreateViewSettingsApply(updated, fragment).invoke() }
                .show()
        }

        @JvmStatic
        fun onCreateViewClick(fragment: ReadingFragment, view: View) = fragment.loadLists()

        @JvmStatic
        fun handleMenuItemFormClick(fragment: ReadingFragment, view: View) = fragment.createList()

        @JvmStatic
        fun handleOptionsItem44(fragment: ReadingFragment, item: MenuItem): Boolean {
            fragment.startEditMode()
            return true
        }

        @JvmStatic
        fun onMenuItemSelectedFirst(fragment: ReadingFragment, item: MenuItem): Boolean {
            fragment.cancelEditMode(true)
            return true
        }

        @JvmStatic
        fun onCancelEditSelected(fragment: ReadingFragment, item: MenuItem): Boolean {
            // Posted rather than called, so edit mode ends after the menu has finished handling
            // the click.
            fragment.currentView?.post(ReadingFragmentRunnable(fragment, 7))
            return true
        }

        @JvmStatic
        fun handleOptionsItem47(fragment: ReadingFragment, item: MenuItem): Boolean {
            val preferences = ApplicationController.instance.preferences
            // Each toggle saves the setting at once, updates its check mark and rebinds the cells
            // that read it.
            preferences.readingShowTranscription = !preferences.readingShowTranscription
            preferences.saveSettings()
            item.isChecked = preferences.readingShowTranscription
            fragment.adapter?.notifyDataSetChanged()
            return true
        }

        @JvmStatic
        fun onMenuItemSelectedSecond(fragment: ReadingFragment, item: MenuItem): Boolean {
            val preferences = ApplicationController.instance.preferences
            preferences.readingFontBig = !preferences.readingFontBig
            preferences.saveSettings()
            item.isChecked = preferences.readingFontBig
            fragment.adapter?.notifyDataSetChanged()
            return true
        }

        @JvmStatic
        fun onHidePlayerSelected(fragment: ReadingFragment, item: MenuItem): Boolean {
            val preferences = ApplicationController.instance.preferences
            preferences.readingAudio = !preferences.readingAudio
            preferences.saveSettings()
            item.isChecked = preferences.readingAudio
            // Turning audio off also stops and frees any player.
            if (!preferences.readingAudio) fragment.releasePlayer()
            fragment.layoutPlayer?.visibility = if (preferences.readingAudio && fragment.hasAudio()) View.VISIBLE else View.GONE
            return true
        }

        @JvmStatic
        fun handleOptionsItem50(fragment: ReadingFragment, item: MenuItem): Boolean {
            val preferences = ApplicationController.instance.preferences
            preferences.readingJustified = !preferences.readingJustified
            preferences.saveSettings()
            item.isChecked = preferences.readingJustified
            // Flexbox JustifyContent values: 3 is SPACE_BETWEEN, spreading the cells across the
            // line, 0 is FLEX_START.
            fragment.layoutManager?.justifyContent = if (preferences.readingJustified) 3 else 0
            return true
        }

        @JvmStatic
        fun loadTextDeferred(fragment: ReadingFragment) {
            selectedReadingList?.let { fragment.selectReadingList(it) }
        }

        /** After the view is made: the lists are fetched, and the text shown before comes back. */
        @JvmStatic
        fun runFirstStep(fragment: ReadingFragment) {
            // The lists are always fetched; the text is reopened only if one was shown, from the
            // companion state.
            fragment.loadLists()
            if (selectedViewId == 1 && selectedReadingList != null) {
                fragment.currentView?.post(ReadingFragmentRunnable(fragment, 0))
            }
        }

        @JvmStatic
        fun resetPlayerUi(fragment: ReadingFragment) {
            fragment.buttonPlay?.setImageResource(R.drawable.ic_play_24dp)
            // With a player still there (paused), the bar and time keep their place; without one
            // they go back to zero.
            if (fragment.player == null) {
                fragment.seekBar?.progress = 0
                fragment.textViewTime?.text = ""
            }
        }

        @JvmStatic
        fun refreshReadingState(fragment: ReadingFragment) {
            fragment.adapterLists?.notifyDataSetChanged()
            // Refreshes every view that reads readingDone.
            fragment.setBadges()
            fragment.updateDoneButton()
        }

        @JvmStatic
        fun onCreateViewRefresh(fragment: ReadingFragment) = fragment.updateData()

        /** Follows the audio on the bar while it plays. */
        @JvmStatic
        fun refreshProgress(fragment: ReadingFragment) {
            val media = fragment.player ?: return
            // Nothing is read from a player still preparing.
            if (!fragment.playerPrepared) return
            fragment.seekBar?.progress = media.currentPosition
            val seconds = media.currentPosition / 1000
            // Whole seconds as minutes and seconds: 75500 ms gives 75 s, shown "1:15".
            fragment.textViewTime?.text = String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60)
            // Reposts only while playing, so the updates stop by themselves on pause or end.
            if (media.isPlaying) fragment.currentView?.postDelayed(ReadingFragmentRunnable(fragment, 5), PROGRESS_DELAY)
        }

        @JvmStatic
        fun loadListsDeferred(fragment: ReadingFragment) = fragment.loadLists()

        @JvmStatic
        fun cancelEditMode2(fragment: ReadingFragment) = fragment.cancelEditMode(false)

        @JvmStatic
        fun cancelEditModeDeferred(fragment: ReadingFragment) = fragment.cancelEditMode(true)

        @JvmStatic
        fun selectReadingListDeferred(fragment: ReadingFragment, list: Verb) = fragment.selectReadingList(list)

        /** Moves the audio to the position chosen on the bar, in milliseconds. */
        @JvmStatic
        fun updateCurrentPosition(fragment: ReadingFragment, position: Ref.IntRef) {
            // Seeking before the player is prepared is ignored.
            if (!fragment.playerPrepared) return
            fragment.player?.seekTo(position.element)
            // The bar and time follow the new position at once, without waiting for the next
            // update.
            refreshProgress(fragment)
        }

        /** The popup's details button: the word's details, popup closed. */
        @JvmStatic
        fun onLoadPopupFirstClick(fragment: ReadingFragment, primary: Ref.ObjectRef<*>, secondary: Ref.ObjectRef<*>, item: ReadingItem, view: View) {
            (primary.element as? PopupWindow)?.dismiss()
            // Opens the details for the word's dictionary key.
            fragment.showChineseDetails(item.search)
        }

        /** The popup's list button: the word joins the words of the list to make, or leaves them. */
        @JvmStatic
        fun onLoadPopupSecondClick(fragment: ReadingFragment, primary: Ref.ObjectRef<*>, secondary: Ref.ObjectRef<*>, item: ReadingItem, view: View) {
            (primary.element as? PopupWindow)?.dismiss()
            val word = Utils.convertWord(item.search).trim()
            // A word that converts to nothing is neither added nor removed.
            if (word.isEmpty()) return
            // Removes every copy, so the list can never keep the word twice.
            if (words.contains(word)) words.removeAll { it == word } else words.add(word)
            val anchor = secondary.element as? View
            // Only the tapped cell is rebound, so its colour follows its new state.
            fragment.recyclerView?.let { list -> anchor?.let { list.adapter?.notifyItemChanged(list.getChildAdapterPosition(it)) } }
        }
    }
}
