/*
 * Hosts one screen fragment at a time inside a base activity and handles back navigation for it.
 * The load methods read the launching Intent's extras, fill in defaults for optional ones, and
 * replace a container with a new fragment, without a back-stack entry. The create methods take a
 * DrawingStudy directly, add the fragment on top of the current one and push a named back-stack
 * entry. The `fragment` field records the newest fragment; onBackPressed, setSize,
 * onRequestPermissionsResult and onActivityResult branch on its type. A companion list of
 * ItemDetailsFragment instances is shared by every instance of this class and pruned in onDestroy.
 */
package com.calderix.japaneseguru.classes

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import app.database.Verb as DrawingList
import app.database.WordEntry as DrawingStudy
import app.database.ExportTarget as ExportType
import app.database.StudyCategory as ReferenceType
import app.database.StudyModule
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.ui.dictionary.DictionaryFragment
import com.calderix.japaneseguru.ui.dictionary.DictionarySelectionFragment
import com.calderix.japaneseguru.ui.reading.ReadingFragment
import com.calderix.japaneseguru.ui.reference.fragments.ReferenceColorsFragment
import com.calderix.japaneseguru.ui.reference.fragments.ReferenceDateFragment
import com.calderix.japaneseguru.ui.reference.fragments.ReferenceKanaFragment
import com.calderix.japaneseguru.ui.reference.fragments.ReferenceListFragment
import com.calderix.japaneseguru.ui.reference.fragments.ReferenceLocativesFragment
import com.calderix.japaneseguru.ui.reference.fragments.ReferenceMeasureFragment
import com.calderix.japaneseguru.ui.reference.fragments.ReferenceNumbersFragment
import com.calderix.japaneseguru.ui.reference.fragments.ReferenceShapesFragment
import com.calderix.japaneseguru.ui.reference.fragments.ReferenceSignsFragment
import com.calderix.japaneseguru.ui.reference.fragments.ReferenceTimeFragment
import com.calderix.japaneseguru.ui.settings.HelpFragment
import com.calderix.japaneseguru.ui.settings.MessageFragment
import com.calderix.japaneseguru.ui.settings.SubscriptionsFragment
import com.calderix.japaneseguru.ui.study.CharactersFragment
import com.calderix.japaneseguru.ui.study.ItemDetailsFragment
import com.calderix.japaneseguru.ui.study.ItemProgressFragment
import com.calderix.japaneseguru.ui.study.ProgressFragment
import com.calderix.japaneseguru.ui.study.StudyContentsFragment
import com.calderix.japaneseguru.ui.study.StudyListEditionFragment
import com.calderix.japaneseguru.ui.study.StudyListExportFragment
import com.calderix.japaneseguru.ui.study.StudyListManagementFragment
import com.calderix.japaneseguru.ui.study.StudyListsFragment
import com.calderix.japaneseguru.ui.study.UserNotesFragment
import com.calderix.japaneseguru.ui.study.session.PronunciationFragment
import com.calderix.japaneseguru.ui.study.session.SessionActivity
import com.calderix.japaneseguru.ui.study.session.SessionStudyPlanFragment
import com.calderix.japaneseguru.ui.study.session.WritingFragment
import androidx.appcompat.app.AppCompatActivity as l_2
import settings.AppContainer

open class CustomActivity : l_2() {
    /**
     * The JvmName annotations rename the generated property accessors so they do not clash on the
     * JVM with the explicit getFragment and setFragment functions declared further down.
     */
    @get:JvmName("fragmentValue") @set:JvmName("fragmentValue")
    var fragment: Fragment? = null

    /**
     * Only loadDrawingFragment and loadSpeechFragment assign this, from the "source" extra; the
     * other loaders keep their source in a local variable.
     */
    var source: DrawingStudy? = null
    /**
     * When false, onBackPressed does nothing unless an exception is thrown. The renamed accessors
     * avoid a clash with getBackEnabled and setBackEnabled.
     */
    @get:JvmName("backEnabledValue") @set:JvmName("backEnabledValue")
    var backEnabled = true
    /**
     * Request code checked in onRequestPermissionsResult; a result only counts when its code
     * equals this value.
     */
    private var PERMISSIONS_REQUEST_RECORD_AUDIO = 1

    /**
     * Checks run in a fixed order, and the first one that handles the press stops the rest. A
     * StudyContentsFragment that is editing, or has no static instance, swallows the press, and so
     * does backEnabled being false. On the main sections (no fragment, section 0 to 4), an open
     * drawer, a secondary tab or an edit mode is unwound first. Only when none applies is the home
     * screen launched, so the activity is kept rather than finished.
     */
    override fun onBackPressed() {
        // Any exception thrown below falls back to the default back handling.
        try {
            val c = ApplicationController.instance
            // The section number picks which unwinding applies: 0 pairs with the study lists, 1
            // with the dictionary and 2 with reading. Sections 3 and 4 only get the drawer check
            // before the home intent.
            val scope = AppContainer.getInstance().currentSection
            // This guard runs before the backEnabled check, so it applies even when back is
            // otherwise enabled.
            if (fragment is StudyContentsFragment) {
                val instance = StudyContentsFragment.instance
                if (instance == null || instance.isEditing) return
            }
            if (backEnabled) {
                // On the main screens, unwind drawer, tab and edit states before leaving to the home screen
                if (fragment == null && (scope == 0 || scope == 1 || scope == 2 || scope == 3 || scope == 4)) {
                    // MainActivity.instance must be set here; if it is null the outer catch
                    // falls back to the default back handling.
                    val drawerLayout = MainActivity.instance!!.drawerLayout
                    // An open drawer is closed and the press consumed, before any tab or edit
                    // state is looked at.
                    if (drawerLayout != null) {
                        val drawerOpen = drawerLayout.isDrawerOpen(GravityCompat.START)
                        if (drawerOpen) {
                            MainActivity.instance!!.drawerLayout?.closeDrawer(GravityCompat.START)
                            return
                        }
                    }
                    if (scope == 0) {
                        // On the second study-lists tab, back returns to the first tab. The press
                        // is consumed even if the fragment instance or its tab bar is null.
                        if (StudyListsFragment.tabSelection == 1) {
                            if (StudyListsFragment.instance != null && StudyListsFragment.instance!!.navigationView != null) StudyListsFragment.instance!!.navigationView!!.selectTab(StudyListsFragment.instance?.navigationView?.getTabAt(0))
                            return
                        }
                    }
                    if (scope == 1) {
                        // Back steps one dictionary tab to the left. For example,
                        // currentDictionary 3 selects tab index 2, and the press is consumed
                        // whatever happens to the instance.
                        if (DictionaryFragment.currentDictionary > 0) {
                            if (DictionaryFragment.instance != null && DictionaryFragment.instance!!.tabLayoutDictionary != null) DictionaryFragment.instance!!.tabLayoutDictionary!!.selectTab(DictionaryFragment.instance?.tabLayoutDictionary?.getTabAt(DictionaryFragment.currentDictionary - 1))
                            return
                        } else if (DictionaryFragment.instance != null) {
                            // goBackToRadicals returning false consumes the press. Returning true
                            // lets the code fall through to the remaining checks and the home
                            // intent.
                            if (!DictionaryFragment.instance!!.goBackToRadicals()) return
                        }
                    }
                    if (scope == 2) {
                        // Edit mode is checked before the view id in a separate block, so a press
                        // during editing only cancels the edit.
                        if (ReadingFragment.isEditing) {
                            if (ReadingFragment.instance != null) ReadingFragment.instance!!.cancelEditMode(false)
                            return
                        }
                    }
                    if (scope == 2) {
                        // When selectedViewId is 1, the reading fragment's own back action runs
                        // instead of leaving.
                        if (ReadingFragment.selectedViewId == 1) {
                            if (ReadingFragment.instance != null) ReadingFragment.instance!!.backButton()
                            return
                        }
                    }
                    // Launching the home screen puts the app in the background instead of calling
                    // super, which would finish this activity.
                    val intent = Intent(Intent.ACTION_MAIN)
                    intent.addCategory(Intent.CATEGORY_HOME)
                    startActivity(intent)
                } else if (fragment is HelpFragment) {
                    // navigateBack returning false means the help screen has nothing left to go
                    // back to, so default back handling pops or finishes.
                    if (!(fragment as HelpFragment).navigateBack()) super.onBackPressed()
                } else if (fragment is SessionStudyPlanFragment) {
                    // The session's items are reloaded before the study plan is popped, so the
                    // session activity reflects changes made on the plan screen.
                    if (SessionActivity.instance != null) SessionActivity.instance!!.loadItems()
                    super.onBackPressed()
                } else super.onBackPressed()
            }
        } catch (ignored: Exception) {
            // Default handling is the fallback for any failure in the chain above, for example a
            // null MainActivity.instance.
            super.onBackPressed()
        }
    }

    /**
     * Phones are locked to portrait, while tablets keep free rotation. The status and navigation
     * bar colours are applied inside a try, so a failure there still lets sizing run. Below API 26
     * (O) the navigation bar takes the primary colour; from O on it takes the background colour.
     * Passing setSize = false skips the window resize.
     */
    fun buildUI(setSize: Boolean = true) {
        if (!Utils.isTablet()) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        try {
            window.statusBarColor = Utils.getColor(this, R.color.main_color_accent_bis)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) window.navigationBarColor = Utils.getColor(this, R.color.main_color_primary) else window.navigationBarColor = Utils.getColor(this, R.color.main_background)
        } catch (e: Exception) {
        }
        if (setSize) setSize()
    }

    /**
     * MainActivity is never resized. On tablets, except behind a WritingFragment, the window
     * shrinks. When Utils.getOrientation returns 1, both sides are divided by 1.2: a 1200x1920
     * screen gives a 1000x1600 window. Otherwise only the width is halved (1920 becomes 960) and
     * the height is left alone. Any exception, including null dimensions, leaves the window
     * unchanged.
     */
    fun setSize() {
        if (this is MainActivity) return
        try {
            if (Utils.isTablet() && fragment !is WritingFragment) {
                val attrs = window.attributes
                val dimensions = Utils.getScreenSize(this, this)
                if (Utils.getOrientation(this) == 1) {
                    attrs.height = (dimensions!!.height / 1.2).toInt()
                    attrs.width = (dimensions.width / 1.2).toInt()
                } else attrs.width = dimensions!!.width / 2
                window.attributes = attrs
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The tablet window size is recomputed from the new screen dimensions each time the
     * configuration changes.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setSize()
    }

    /**
     * Uses add, not replace, so the current fragment stays underneath and a back press pops back
     * to it. The back-stack entry is named after source.extraNote. With fade false, the new
     * fragment slides in from the right and slides out to the right on pop; the arguments are
     * enter, exit, popEnter, popExit.
     */
    fun createDictionaryFragment(source: DrawingStudy, antonymsSynonyms: Boolean = false, fromSession: Boolean = false, fade: Boolean = true) {
        fragment = DictionarySelectionFragment()
        val bundle = Bundle()
        bundle.putSerializable("source", source)
        bundle.putSerializable("antonymsSynonyms", antonymsSynonyms)
        bundle.putSerializable("session", fromSession)
        bundle.putSerializable("backButton", true)
        fragment?.setArguments(bundle)
        val transaction = supportFragmentManager.beginTransaction()
        if (fade) transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out) else transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_right)
        transaction.add(R.id.main_linear_layout_content, fragment!!, null)
        transaction.addToBackStack(source.extraNote)
        transaction.commit()
    }

    /**
     * Every details fragment created here is kept in detailsFragments until onDestroy of its
     * activity removes it or clears the list.
     */
    fun createFragment(isDetails: Boolean, source: DrawingStudy, previousCharacters: String, fade: Boolean = true) {
        // The fragment is added above the current one with a back-stack entry, like
        // createDictionaryFragment, and is also recorded in the shared detailsFragments list.
        fragment = ItemDetailsFragment()
        detailsFragments.add(fragment as ItemDetailsFragment)
        val bundle = Bundle()
        bundle.putSerializable("source", source)
        bundle.putSerializable("currentWord", source.kanji)
        bundle.putSerializable("isDetails", isDetails)
        bundle.putSerializable("backButton", true)
        bundle.putSerializable("previousCharacters", previousCharacters)
        fragment?.setArguments(bundle)
        val transaction = supportFragmentManager.beginTransaction()
        if (fade) transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out) else transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_right)
        transaction.add(R.id.main_linear_layout_content, fragment!!, null)
        // The back stack entry is named after the first segment of the "|"-separated chain
        var previousCharactersFinal = previousCharacters
        // Examples: "abc" becomes "abc|" and the entry is named "abc"; "x|y|z" gives "x"; an empty
        // string becomes "|" and gives an empty name.
        if (!previousCharacters.contains("|")) {
            previousCharactersFinal += "|"
        }
        transaction.addToBackStack(previousCharactersFinal.split("|").toTypedArray()[0])
        transaction.commit()
    }

    /**
     * Adds a CharactersFragment above the current one, always with fade animations. The back-stack
     * entry is named by the kanji of drawingStudy.
     */
    fun createRadicalsComponents(drawingStudy: DrawingStudy, title: String, radicals: Boolean) {
        fragment = CharactersFragment()
        val bundle = Bundle()
        bundle.putSerializable("source", drawingStudy)
        bundle.putSerializable("title", title)
        bundle.putSerializable("radicals", radicals)
        bundle.putSerializable("backButton", true)
        fragment?.setArguments(bundle)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
        transaction.add(R.id.main_linear_layout_content, fragment!!, null)
        transaction.addToBackStack(drawingStudy.kanji)
        transaction.commit()
    }

    /**
     * Replaces the container without a back-stack entry, so back falls to default handling. A
     * missing source yields an empty currentWord, and a missing session extra is stored as null.
     */
    fun loadCharactersDetailsFragment(isDetails: Boolean) {
        val source = intent.getSerializableExtra("source") as? DrawingStudy
        val session = intent.getSerializableExtra("session") as? Boolean
        fragment = ItemDetailsFragment()
        detailsFragments.add(fragment as ItemDetailsFragment)
        val bundle = Bundle()
        bundle.putSerializable("source", source)
        bundle.putSerializable("session", session)
        bundle.putSerializable("currentWord", source?.kanji ?: "")
        bundle.putSerializable("isDetails", isDetails)
        fragment?.setArguments(bundle)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
        transaction.replace(R.id.main_linear_layout_content, fragment!!, null)
        transaction.commit()
    }

    /**
     * Targets the right-hand content container rather than the main one. The non-nullable cast
     * throws when the "source" extra is missing or is not a DrawingStudy.
     */
    fun loadDictionaryFragment(backButton: Boolean = true, antonymsSynonyms: Boolean = false) {
        fragment = DictionarySelectionFragment()
        val bundle = Bundle()
        val source = intent.getSerializableExtra("source") as DrawingStudy
        bundle.putSerializable("source", source)
        bundle.putSerializable("antonymsSynonyms", antonymsSynonyms)
        bundle.putSerializable("backButton", backButton)
        fragment?.setArguments(bundle)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
        transaction.replace(R.id.main_linear_layout_content_right, fragment!!, null)
        transaction.commit()
    }

    /**
     * Also stores the source in the source field. The module extra defaults to WritingTraining,
     * and the required source cast throws when it is missing.
     */
    fun loadDrawingFragment() {
        source = intent.getSerializableExtra("source") as DrawingStudy
        fragment = WritingFragment()
        val bundle = Bundle()
        bundle.putSerializable("source", source)
        val module = intent.getSerializableExtra("module") as? StudyModule
        bundle.putSerializable("module", if (module != null) module else StudyModule.WritingTraining)
        fragment?.setArguments(bundle)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
        transaction.replace(R.id.main_linear_layout_content, fragment!!, null)
        transaction.commit()
    }

    /**
     * A helpType of -1 means the type comes from the Intent. In that case the "type" extra is
     * required, "back" defaults to false, and the container is replaced. Any other value is used
     * directly, with back set to true, and the fragment is added with a back-stack entry named by
     * the number (3 gives "3").
     */
    fun loadHelpFragment(helpType: Int = -1) {
        fragment = HelpFragment()
        val bundle = Bundle()
        if (helpType == -1) {
            val type = intent.getSerializableExtra("type") as Int
            bundle.putSerializable("type", type)
            val back = intent.getSerializableExtra("back") as? Boolean
            bundle.putSerializable("back", if (back != null) back else false)
        } else {
            bundle.putSerializable("type", helpType)
            bundle.putSerializable("back", true)
        }
        fragment?.setArguments(bundle)
        if (helpType != -1) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
            transaction.add(R.id.main_linear_layout_content, fragment!!, null)
            transaction.addToBackStack(helpType.toString())
            transaction.commit()
        } else {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
            transaction.replace(R.id.main_linear_layout_content, fragment!!, null)
            transaction.commit()
        }
    }

    /**
     * The "source" extra is required; the cast throws if it is absent.
     */
    fun loadItemProgressFragment() {
        fragment = ItemProgressFragment()
        val bundle = Bundle()
        val source = intent.getSerializableExtra("source") as DrawingStudy
        bundle.putSerializable("source", source)
        fragment?.setArguments(bundle)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
        transaction.replace(R.id.main_linear_layout_content, fragment!!, null)
        transaction.commit()
    }

    /**
     * The message fragment receives no arguments.
     */
    fun loadMessageFragment() {
        fragment = MessageFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
        transaction.replace(R.id.main_linear_layout_content, fragment!!, null)
        transaction.commit()
    }

    /**
     * The source list may be null and is passed on as is; "calendar" defaults to false.
     */
    fun loadProgressFragment() {
        fragment = ProgressFragment()
        val bundle = Bundle()
        bundle.putSerializable("source", intent.getSerializableExtra("source") as? DrawingList)
        val calendar = intent.getSerializableExtra("calendar") as? Boolean
        bundle.putSerializable("calendar", if (calendar != null) calendar else false)
        fragment?.setArguments(bundle)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
        transaction.replace(R.id.main_linear_layout_content, fragment!!, null)
        transaction.commit()
    }

    /**
     * The title defaults to an empty string and radicals to false. backButton is false because
     * this fragment is the activity's first content, unlike the one added by
     * createRadicalsComponents.
     */
    fun loadRadicalsComponents() {
        fragment = CharactersFragment()
        val source = intent.getSerializableExtra("source") as? DrawingStudy
        var title = intent.getSerializableExtra("title") as? String
        if (title == null) title = ""
        val radicals = intent.getSerializableExtra("radicals") as? Boolean
        val bundle = Bundle()
        bundle.putSerializable("source", source)
        bundle.putSerializable("title", title)
        bundle.putSerializable("radicals", if (radicals != null) radicals else false)
        bundle.putSerializable("backButton", false)
        fragment?.setArguments(bundle)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
        transaction.replace(R.id.main_linear_layout_content, fragment!!, null)
        transaction.commit()
    }

    /**
     * A missing type falls back to Hiragana. Each type group maps to one reference fragment class
     * that receives the type in its constructor. Only the list types also get a "search" string,
     * which defaults to empty. The type is copied into the arguments for every branch.
     */
    fun loadReferenceDetailsFragment() {
        val bundle = Bundle()
        var type = intent.getSerializableExtra("type") as? ReferenceType
        if (type == null) type = ReferenceType.Hiragana
        if (type == ReferenceType.Kana || type == ReferenceType.Hiragana || type == ReferenceType.Katakana || type == ReferenceType.KanaHard) fragment = ReferenceKanaFragment(type) else if (type == ReferenceType.WaseiEigo || type == ReferenceType.JlptGrammar || type == ReferenceType.Sentences || type == ReferenceType.Classifiers || type == ReferenceType.Expressions || type == ReferenceType.Standard || type == ReferenceType.Frequency || type == ReferenceType.Radicals || type == ReferenceType.Adverbs || type == ReferenceType.Conjunctions || type == ReferenceType.Prepositions || type == ReferenceType.Pronouns || type == ReferenceType.AuxiliaryVerbs || type == ReferenceType.ChinaPlaces || type == ReferenceType.ChinaChronology || type == ReferenceType.ChinaDynasties || type == ReferenceType.Adjectives || type == ReferenceType.Verbs || type == ReferenceType.Particles || type == ReferenceType.LinkingWords || type == ReferenceType.Interjections) {
            fragment = ReferenceListFragment(type)
            var search = intent.getSerializableExtra("search") as? String
            if (search == null) search = ""
            bundle.putSerializable("search", search)
        } else if (type == ReferenceType.Colors) fragment = ReferenceColorsFragment(type) else if (type == ReferenceType.Time) fragment = ReferenceTimeFragment(type) else if (type == ReferenceType.Date) fragment = ReferenceDateFragment(type) else if (type == ReferenceType.Numbers) {
            fragment = ReferenceNumbersFragment(type)
        } else if (type == ReferenceType.Measures || type == ReferenceType.Currency || type == ReferenceType.VariousUnits) fragment = ReferenceMeasureFragment(type) else if (type == ReferenceType.Shapes) fragment = ReferenceShapesFragment(type) else if (type == ReferenceType.Astrology) fragment = ReferenceSignsFragment(type) else if (type == ReferenceType.Locatives || type == ReferenceType.DirectionalVerbs) fragment = ReferenceLocativesFragment(type)
        bundle.putSerializable("type", type)
        fragment?.setArguments(bundle)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
        transaction.replace(R.id.main_linear_layout_content, fragment!!, null)
        transaction.commit()
    }

    /**
     * The list may be null and is passed on as is; "fromStudyPlan" defaults to false.
     */
    fun loadSessionStudyPlanFragment() {
        fragment = SessionStudyPlanFragment()
        val bundle = Bundle()
        bundle.putSerializable("drawingList", intent.getSerializableExtra("drawingList") as? DrawingList)
        val fromStudyPlan = intent.getSerializableExtra("fromStudyPlan") as? Boolean
        bundle.putSerializable("fromStudyPlan", if (fromStudyPlan != null) fromStudyPlan else false)
        fragment?.setArguments(bundle)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
        transaction.replace(R.id.main_linear_layout_content, fragment!!, null)
        transaction.commit()
    }

    /**
     * Stores the required source in the source field, like loadDrawingFragment, but the module
     * defaults to SpeechTraining.
     */
    fun loadSpeechFragment() {
        source = intent.getSerializableExtra("source") as DrawingStudy
        fragment = PronunciationFragment()
        val bundle = Bundle()
        bundle.putSerializable("source", source)
        val module = intent.getSerializableExtra("module") as? StudyModule
        bundle.putSerializable("module", if (module != null) module else StudyModule.SpeechTraining)
        fragment?.setArguments(bundle)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
        transaction.replace(R.id.main_linear_layout_content, fragment!!, null)
        transaction.commit()
    }

    /**
     * The source list may be null. Once this fragment is current, onBackPressed checks its editing
     * state and onActivityResult can send it a file URI.
     */
    fun loadStudyContentsFragment() {
        fragment = StudyContentsFragment()
        val bundle = Bundle()
        bundle.putSerializable("source", intent.getSerializableExtra("source") as? DrawingList)
        fragment?.setArguments(bundle)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
        transaction.replace(R.id.main_linear_layout_content, fragment!!, null)
        transaction.commit()
    }

    /**
     * "source", "download" and "from" are required casts that throw if missing. "word" defaults to
     * an empty string, and "reading" and "selection" default to false.
     */
    fun loadStudyListEditionFragment() {
        fragment = StudyListEditionFragment()
        val bundle = Bundle()
        val source = intent.getSerializableExtra("source") as DrawingList
        bundle.putSerializable("source", source)
        val download = intent.getSerializableExtra("download") as Boolean
        bundle.putSerializable("download", download)
        val from = intent.getSerializableExtra("from") as String
        bundle.putSerializable("from", from)
        var word = intent.getSerializableExtra("word") as? String
        if (word == null) word = ""
        bundle.putSerializable("word", word)
        val reading = intent.getSerializableExtra("reading") as? Boolean
        bundle.putSerializable("reading", if (reading != null) reading else false)
        val selection = intent.getSerializableExtra("selection") as? Boolean
        bundle.putSerializable("selection", if (selection != null) selection else false)
        fragment?.setArguments(bundle)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
        transaction.replace(R.id.main_linear_layout_content, fragment!!, null)
        transaction.commit()
    }

    /**
     * Loads into fragment_container_detail instead of the main content container. Both "source"
     * and "type" are required.
     */
    fun loadStudyListExportFragment() {
        fragment = StudyListExportFragment()
        val bundle = Bundle()
        val source = intent.getSerializableExtra("source") as DrawingList
        bundle.putSerializable("source", source)
        val type = intent.getSerializableExtra("type") as ExportType
        bundle.putSerializable("type", type)
        fragment?.setArguments(bundle)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
        transaction.replace(R.id.fragment_container_detail, fragment!!, null)
        transaction.commit()
    }

    /**
     * The "source" extra is required and must be a DrawingStudy, not a list.
     */
    fun loadStudyListManagementFragment() {
        fragment = StudyListManagementFragment()
        val bundle = Bundle()
        val source = intent.getSerializableExtra("source") as DrawingStudy
        bundle.putSerializable("source", source)
        fragment?.setArguments(bundle)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
        transaction.replace(R.id.main_linear_layout_content, fragment!!, null)
        transaction.commit()
    }

    /**
     * The subscriptions fragment receives no arguments.
     */
    fun loadSubscriptionsFragment() {
        fragment = SubscriptionsFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
        transaction.replace(R.id.main_linear_layout_content, fragment!!, null)
        transaction.commit()
    }

    /**
     * Each of the four string extras defaults to an empty string, so the fragment never receives
     * null for them.
     */
    fun loadUserNotesFragment() {
        fragment = UserNotesFragment()
        val bundle = Bundle()
        var customText = intent.getSerializableExtra("customText") as? String
        if (customText == null) customText = ""
        bundle.putSerializable("customText", customText)
        var example = intent.getSerializableExtra("example") as? String
        if (example == null) example = ""
        bundle.putSerializable("example", example)
        var translations = intent.getSerializableExtra("translations") as? String
        if (translations == null) translations = ""
        bundle.putSerializable("translations", translations)
        var studyId = intent.getSerializableExtra("studyId") as? String
        if (studyId == null) studyId = ""
        bundle.putSerializable("studyId", studyId)
        fragment?.setArguments(bundle)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
        transaction.replace(R.id.main_linear_layout_content, fragment!!, null)
        transaction.commit()
    }

    /**
     * Only matters when a PronunciationFragment is current and the code matches the request
     * constant. A grant re-enables speech for the session activity and hides the error button. The
     * model is reinitialised only if the fragment is speaking or in speech practice. A denial or
     * an empty result array changes nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (fragment is PronunciationFragment) {
            if (requestCode == PERMISSIONS_REQUEST_RECORD_AUDIO) {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SessionActivity.speechDisabled = false
                    if ((fragment as PronunciationFragment).buttonSpeechError != null) {
                        (fragment as PronunciationFragment).buttonSpeechError!!.visibility = View.GONE
                    }
                    if ((fragment as PronunciationFragment).speak || (fragment as PronunciationFragment).isSpeechPractice) {
                        (fragment as PronunciationFragment).initModel()
                    }
                }
            }
        }
    }

    /**
     * A successful result with request code 1 carries a chosen file URI. It is passed to whichever
     * export-capable fragment is current; any other fragment ignores it, and a result without a
     * URI returns early.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val fileUri = data?.data ?: return
            if (fragment is StudyListExportFragment) (fragment as StudyListExportFragment).saveFileToExternalStorage(fileUri) else if (fragment is StudyContentsFragment) (fragment as StudyContentsFragment).saveFileToExternalStorage(fileUri)
        }
    }

    override fun onDestroy() {
        // Shared list: entries attached to this activity are removed, and it is cleared entirely
        // when this activity's current fragment is a details fragment.
        detailsFragments.removeAll { it.activity === this }
        if (fragment is ItemDetailsFragment) detailsFragments.clear()
        super.onDestroy()
    }

    /**
     * Explicit Java-style accessors sit beside the properties; this is why the properties' own
     * accessors carry different JVM names.
     */
    fun getFragment(): Fragment? = fragment

    fun setFragment(fragment: Fragment?) {
        this.fragment = fragment
    }

    fun getBackEnabled(): Boolean = backEnabled

    fun setBackEnabled(enabled: Boolean) {
        backEnabled = enabled
    }

    companion object {
        /**
         * Holds every ItemDetailsFragment created by this class, across all its activity
         * instances, until its activity's onDestroy or a clearing one.
         */
        @JvmField
        var detailsFragments: MutableList<ItemDetailsFragment> = ArrayList()
    }
}
