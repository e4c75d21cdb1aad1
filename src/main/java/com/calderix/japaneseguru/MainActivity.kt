/*
 * Hosts the app's single main screen. Before inflating its layout, it applies the interface
 * language, dictionary language and night mode. It then binds the toolbar and bottom navigation to
 * the navigation controller, and on tablets adds a side content frame whose per-tab panes are
 * switched by showFragmentContainer. The activity publishes itself through a static field, and it
 * reaches the tab fragments through their own static instance fields, so the screens call each
 * other without passing references. The view fields are lateinit and assigned in onCreate, so
 * calling methods that touch them before the binding exists throws.
 */
package com.calderix.japaneseguru

import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.NavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButton
import com.google.android.play.core.review.ReviewManagerFactory
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils
import app.binding.MainBinding as ActivityMainBinding
import com.calderix.japaneseguru.ui.dictionary.DictionaryFragment
import com.calderix.japaneseguru.ui.reading.ReadingFragment
import com.calderix.japaneseguru.ui.reference.ReferenceFragment
import com.calderix.japaneseguru.ui.settings.SettingsFragment
import com.calderix.japaneseguru.ui.study.ItemDetailsFragment
import com.calderix.japaneseguru.ui.study.StudyContentsFragment
import com.calderix.japaneseguru.ui.study.StudyListsFragment
import com.calderix.japaneseguru.views.SettingsGeneral

import app.database.BillingManager
import core.StudyTexts
import dialogs.LoadingDialog
import app.tasks.AppActionTask as BackgroundTask
import helpers.DelayedAction
import helpers.LogHelper
import helpers.MainDrawerListener

import java.util.Calendar
import java.util.Locale

import androidx.navigation.findNavController
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import android.app.NotificationChannel

/**
 * Callers elsewhere use the public lateinit view fields and helper methods below through
 * MainActivity.instance instead of holding their own references.
 */
class MainActivity : CustomActivity() {
    companion object {
        /**
         * Holds the most recently constructed activity. It is assigned in init and again in
         * onCreate, so it always points at the newest object, even across recreation.
         */
        @JvmField
        var instance: MainActivity? = null

        /**
         * Java-facing accessor for the same static field; returns null until an activity has been
         * constructed.
         */
        @JvmStatic
        fun getInstance(): MainActivity? = instance
    }

    /**
     * Assigned at construction, before onCreate, so getInstance already returns this object while
     * its lateinit views are still unbound; touching them at that point throws
     * UninitializedPropertyAccessException.
     */
    init {
        instance = this
    }

    /**
     * Assigned once in onCreate by DataBindingUtil.setContentView; applyLanguage may run before
     * that and relies on its try block when this is still unset.
     */
    private lateinit var binding: ActivityMainBinding

    /**
     * These pane fields are assigned only inside the tablet branch of onCreate, so on phones they
     * stay null and every use goes through ?.
     */
    private var contentFrame: FrameLayout? = null
    private var studyContainer: FragmentContainerView? = null
    private var dictionaryContainer: FragmentContainerView? = null
    private var readingContainer: FragmentContainerView? = null
    private var referenceContainer: FragmentContainerView? = null
    private var settingsContainer: FrameLayout? = null
    /**
     * Overlay shown and hidden by setOverlayVisible; setOverLay can swap in a different view after
     * onCreate.
     */
    private var overLay: View? = null

    private lateinit var navController: NavController
    private lateinit var appBarConfiguration: AppBarConfiguration

    /**
     * Public lateinit views copied out of the binding in onCreate so fragments can reach them
     * through MainActivity.instance; reading them before onCreate binds them throws.
     */
    lateinit var bottomNavigationView: BottomNavigationView
    lateinit var appbar: AppBarLayout
    lateinit var toolbar: Toolbar

    lateinit var searchBarLayout: CardView
    lateinit var searchView: SearchView

    lateinit var frameTitleReadingBadge: FrameLayout
    lateinit var textViewTitleReadingBadge: TextView
    lateinit var frameTitleReading: LinearLayout
    lateinit var textViewTitleReading: TextView
    lateinit var textViewTitleReference: TextView
    lateinit var textViewTitleSettings: TextView

    /**
     * Created only for the "google" build flavor; in other flavors it stays null and onResume
     * skips the purchase query.
     */
    var billingManager: BillingManager? = null

    /**
     * Cached only by the forced or explicit-language path of applyLanguage, which retitles these
     * items; they stay null until then.
     */
    private var studyListsMenuItem: MenuItem? = null
    private var dictionaryMenuItem: MenuItem? = null
    private var readingMenuItem: MenuItem? = null
    private var referenceMenuItem: MenuItem? = null
    private var settingsMenuItem: MenuItem? = null

    var drawerLayout: DrawerLayout? = null
    var settingsGeneral: SettingsGeneral? = null

    /**
     * The order matters: language, theme and night mode are set before setContentView so the
     * inflated views pick up the right locale and theme. The navigation wiring must follow the
     * binding, and the tablet panes are added last, once the selected tab is known.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Reassigned here too, so the static field names the activity that is actually being
        // created even if another instance was constructed since.
        instance = this
        super.onCreate(savedInstanceState)

        // Phones are locked to portrait; only tablets rotate, and refreshCurrentFragment and
        // showFragmentContainer then choose the pane weight by orientation.
        if (!Utils.isTablet(this@MainActivity))
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        ApplicationController.instance.settings
        // Runs before the binding exists. If the forced path is taken, its menu-title block throws
        // on the unset binding and the catch skips it, so the titles instead come from inflation
        // under the updated locale.
        applyLanguage(false)
        // The theme must be set before setContentView, or the already inflated views would keep
        // the manifest theme.
        setTheme(2132083301)

        // Sets AppCompat's default night mode before inflation and colors the status bar.
        applyNightMode()

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)

        // Billing is started only for the "google" flavor; the bottom navigation view is passed to
        // the manager along with the activity.
        if (BuildConfig.FLAVOR == "google") {
            billingManager = BillingManager(this, binding.bottomNavView, this)
            billingManager?.start(null)
        }

        // 1️⃣ ربط الـ Toolbar بالأكشن‌بار
        setSupportActionBar(binding.appBarMain.toolbar)

        // The setSupportActionBar call just above must precede setupActionBarWithNavController
        // below, which drives the support action bar it installs.
        appbar = binding.appBarMain.appbar
        toolbar = binding.appBarMain.toolbar
        searchBarLayout = binding.appBarMain.searchBarLayout
        searchView = binding.appBarMain.searchView
        frameTitleReadingBadge = binding.appBarMain.frameTitleReadingBadge
        textViewTitleReadingBadge = binding.appBarMain.textViewTitleReadingBadge
        frameTitleReading = binding.appBarMain.frameTitleReading
        textViewTitleReading = binding.appBarMain.textViewTitleReading
        textViewTitleReference = binding.appBarMain.textViewTitleReference
        textViewTitleSettings = binding.appBarMain.textViewTitleSettings
        overLay = binding.overlay

        // The activity extension looks up the NavHostFragment's controller inside the inflated
        // layout, so it only works after setContentView.
        navController = findNavController(R.id.fragment_container)

        bottomNavigationView = binding.bottomNavView

        // Tapping a tab navigates to the destination whose id equals the menu item id, and the
        // checked item follows the current destination.
        bottomNavigationView.setupWithNavController(navController)

        // With no reselect listener, the view would report a second tap on the current tab as a
        // fresh selection to the nav controller; the empty listener makes that tap do nothing.
        bottomNavigationView.setOnNavigationItemReselectedListener {}

        drawerLayout = findViewById(R.id.drawer_layout)

        drawerLayout?.addDrawerListener(MainDrawerListener())

        // Nullable lookup, so a layout without this view leaves settingsGeneral null and later
        // calls through ?. are skipped.
        settingsGeneral = findViewById(R.id.settingsGeneral)

        // نحدد الشاشات التي لن يظهر فيها زر ال Back
        //   أي شاشة غير موجودة في هذه المجموعة سيظهر فيها زر ال Back
        appBarConfiguration = AppBarConfiguration(
            setOf(
                R.id.navigation_study,
                R.id.navigation_dictionary,
                R.id.navigation_reading,
                R.id.navigation_reference,
                R.id.navigation_settings
            ),
            binding.drawerLayout
        )
        // Because the drawer is passed to the configuration, top-level destinations show the
        // drawer toggle instead of an Up arrow, and onSupportNavigateUp opens the drawer there.
        setupActionBarWithNavController(navController, appBarConfiguration)

        // Uses the same color resource as the status bar at 207. Together with the zero elevation
        // below, the action bar and status bar read as one band with no shadow.
        supportActionBar?.setBackgroundDrawable(ColorDrawable(Utils.getColor(this@MainActivity, 2131099822)))

        supportActionBar?.elevation = 0F

        // تطبيق الألوان
        val tabIconColorList = intArrayOf(
            Utils.getColor(this@MainActivity, 2131100632),
            Utils.getColor(this@MainActivity, 2131099816)
        )

        // بناء الـ ColorStateList مع الحالات
        val states = arrayOf(
            intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked)
        )

        // الحصول على ColorStateList
        val color: ColorStateList = ColorStateList(states, tabIconColorList)

        // تطبيق العناصر على BottomNavigationView
        bottomNavigationView.setItemTextColor(color)
        // The states array and the colors array pair by index: an enabled, unchecked item gets the
        // first color and an enabled, checked item the second. The same list tints both labels and
        // icons.
        bottomNavigationView.setItemIconTintList(color)

        bottomNavigationView.setBackgroundColor(Utils.getColor(this@MainActivity, 2131100588))

        window.statusBarColor = Utils.getColor(this@MainActivity, 2131099822)

        // From API 26 on, the navigation bar uses the same color resource as the bottom navigation
        // background at 205, so the two meet without a seam; older versions use the other color.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            window.navigationBarColor = Utils.getColor(this@MainActivity, 2131099816)
        } else {
            window.navigationBarColor = Utils.getColor(this@MainActivity, 2131100588)
        }

        binding.drawerLayout.rootView.setBackgroundColor(Utils.getColor(this@MainActivity, 2131099825))

        // Gives the settings panel the drawer so it can close it itself.
        settingsGeneral?.setNavigationDrawerClose(binding.drawerLayout)

        // Firebase is initialized here in the activity, and Crashlytics is fetched right after so
        // its instance exists once start-up continues.
        FirebaseApp.initializeApp(this)
        FirebaseCrashlytics.getInstance()

        // At this point contentFrame is still null (it is set later in the tablet branch), so only
        // the current tab fragment's refresh has an effect.
        refreshCurrentFragment()

        // Adding a tab to the tab layout
        binding.appBarMain.tabLayout.removeAllTabs()
        // Clears any tabs from the layout first, so exactly two tabs exist, in this order.
        val firstTab = binding.appBarMain.tabLayout.newTab()
        binding.appBarMain.tabLayout.addTab(firstTab)
        firstTab.setText(getString(2132018798))
        val secondTab = binding.appBarMain.tabLayout.newTab()
        binding.appBarMain.tabLayout.addTab(secondTab)
        secondTab.setText(getString(2132018751))
        // Toolbar titles are reset from resources after applyLanguage so they follow the chosen
        // locale.
        binding.appBarMain.textViewTitleReference.text = getString(2132018912)
        binding.appBarMain.textViewTitleReading.text = getString(2132018911)
        binding.appBarMain.textViewTitleSettings.text = getString(2132018913)

        // Sets the toolbar content for the tab checked at this moment: a search bar for the
        // dictionary and a single title for reading, reference or settings. The study tab has no
        // branch, so its views keep their layout defaults. None of these tabs shows an Up arrow.
        when (bottomNavigationView.selectedItemId) {
            (R.id.navigation_dictionary) -> {
                supportActionBar?.setDefaultDisplayHomeAsUpEnabled(false)
                supportActionBar?.setDisplayHomeAsUpEnabled(false)
                binding.appBarMain.tabLayout.visibility = View.GONE
                binding.appBarMain.searchBarLayout.visibility = View.VISIBLE
                binding.appBarMain.textViewTitleReading.visibility = View.GONE
                binding.appBarMain.textViewTitleReference.visibility = View.GONE
                binding.appBarMain.textViewTitleSettings.visibility = View.GONE
            }
            (R.id.navigation_reading) -> {
                supportActionBar?.setDefaultDisplayHomeAsUpEnabled(false)
                supportActionBar?.setDisplayHomeAsUpEnabled(false)
                binding.appBarMain.tabLayout.visibility = View.GONE
                binding.appBarMain.searchBarLayout.visibility = View.GONE
                binding.appBarMain.textViewTitleReading.visibility = View.VISIBLE
                binding.appBarMain.textViewTitleReference.visibility = View.GONE
                binding.appBarMain.textViewTitleSettings.visibility = View.GONE
            }
            (R.id.navigation_reference) -> {
                supportActionBar?.setDefaultDisplayHomeAsUpEnabled(false)
                supportActionBar?.setDisplayHomeAsUpEnabled(false)
                binding.appBarMain.tabLayout.visibility = View.GONE
                binding.appBarMain.searchBarLayout.visibility = View.GONE
                binding.appBarMain.textViewTitleReading.visibility = View.GONE
                binding.appBarMain.textViewTitleReference.visibility = View.VISIBLE
                binding.appBarMain.textViewTitleSettings.visibility = View.GONE
            }
            (R.id.navigation_settings) -> {
                supportActionBar?.setDefaultDisplayHomeAsUpEnabled(false)
                supportActionBar?.setDisplayHomeAsUpEnabled(false)
                binding.appBarMain.tabLayout.visibility = View.GONE
                binding.appBarMain.searchBarLayout.visibility = View.GONE
                binding.appBarMain.textViewTitleReading.visibility = View.GONE
                binding.appBarMain.textViewTitleReference.visibility = View.GONE
                binding.appBarMain.textViewTitleSettings.visibility = View.VISIBLE
            }
        }

        // Tablet-only: the extra content frame holds one pane per tab beside the navigation host,
        // and only one pane is visible at a time.
        if (Utils.isTablet(this@MainActivity)) {
            contentFrame = binding.contentFrame

            studyContainer = findViewById(R.id.study_container)
            dictionaryContainer = findViewById(R.id.dictionary_container)
            readingContainer = findViewById(R.id.reading_container)
            referenceContainer = findViewById(R.id.reference_container)
            settingsContainer = findViewById(R.id.settings_container)

            val welcome = findViewById<TextView>(2131363058)
            // The welcome text comes from the application controller rather than resources.
            welcome?.text = ApplicationController.instance.welcomeText

            val splitSettingsButton = findViewById<MaterialButton>(2131361985)
            splitSettingsButton?.setOnClickListener { settingsGeneral?.open() }

            // Each of the two literal year strings found in the footer text is replaced with the
            // current calendar year; text containing neither is shown unchanged.
            val versionFooterText = findViewById<TextView>(2131363529)
            versionFooterText?.text = Utils.getString(this@MainActivity, 2132018552)
                .replace("2022", Calendar.getInstance().get(Calendar.YEAR).toString())
                .replace("2023", Calendar.getInstance().get(Calendar.YEAR).toString())

            contentFrame?.visibility = View.VISIBLE

            // These fragment instances are stored in static fields before being added, so other
            // screens can reach them through those fields. Each details pane gets its own Bundle
            // with isDetails = true. Panes the fragment manager restored are reused instead.
            if (savedInstanceState != null && supportFragmentManager.findFragmentById(R.id.study_container) != null) {
                // Only the study pane's presence is checked. The dictionary and reading lookups
                // can still return null, and the as? casts also give null for a fragment of
                // another type.
                StudyContentsFragment.instance = supportFragmentManager.findFragmentById(R.id.study_container) as? StudyContentsFragment
                ItemDetailsFragment.dictionaryContents = supportFragmentManager.findFragmentById(R.id.dictionary_container) as? ItemDetailsFragment
                ItemDetailsFragment.readingContents = supportFragmentManager.findFragmentById(R.id.reading_container) as? ItemDetailsFragment
            } else {
                // Each pane gets its own new instance and Bundle; arguments are set before the
                // add, because a fragment's arguments must not change once it is added.
                StudyContentsFragment.instance = StudyContentsFragment()

                ItemDetailsFragment.dictionaryContents = ItemDetailsFragment()
                val bundle: Bundle = Bundle()
                bundle.putSerializable("isDetails", true)
                ItemDetailsFragment.dictionaryContents?.arguments = bundle

                ItemDetailsFragment.readingContents = ItemDetailsFragment()
                val readingBundle: Bundle = Bundle()
                readingBundle.putSerializable("isDetails", true)
                ItemDetailsFragment.readingContents?.arguments = readingBundle

                // Three separate commits, all applied asynchronously. The static fields already
                // point at the new fragments before they are attached, so callers must not assume
                // their views exist yet.
                supportFragmentManager.beginTransaction()
                    .add(R.id.study_container, StudyContentsFragment.instance!!)
                    .commit()

                supportFragmentManager.beginTransaction()
                    .add(R.id.dictionary_container, ItemDetailsFragment.dictionaryContents!!)
                    .commit()

                supportFragmentManager.beginTransaction()
                    .add(R.id.reading_container, ItemDetailsFragment.readingContents!!)
                    .commit()
            }

            // Maps the checked tab to the pane numbering shared with showFragmentContainer and
            // selectMenuItem; for example, reading gives 2 and an unlisted id falls back to the
            // study pane 0.
            showFragmentContainer(when (bottomNavigationView.selectedItemId) {
                R.id.navigation_dictionary -> 1
                R.id.navigation_reading -> 2
                R.id.navigation_reference -> 3
                R.id.navigation_settings -> 4
                else -> 0
            })
        }

        // The review prompt is requested only when the alert is enabled and the level exceeds 10.
        // The level is reset to 0 right away, whatever the review flow does, so it must climb past
        // 10 again before the next request. LogHelper.flush follows here, as it does after each
        // settings write in this class.
        if (ApplicationController.instance.settings.rateAlertShow && ApplicationController.instance.settings.rateAlertLevel > 10) {
            // كود مراجعة التطبيق
            val reviewManager = ReviewManagerFactory.create(this)
            val request = reviewManager.requestReviewFlow()
            // The request completes asynchronously; the flow launches only when the request
            // succeeds, and a failed request is dropped without retry.
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    reviewManager.launchReviewFlow(this@MainActivity, task.result)
                }
            }
            ApplicationController.instance.settings.rateAlertLevel = 0
            LogHelper.flush()
        }

        // Runs on every onCreate, after the review check, so a reset rateAlertLevel is already
        // visible to the delayed action.
        postRateAlertCheck()
        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // only updates its name, so repeating this on each onCreate keeps a single channel; any
        // failure is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // Create notification channel
                val channel = NotificationChannel("CHANNEL_JAPANESE_GURU", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
                // "notification" is the value of Context.NOTIFICATION_SERVICE.
                val notificationManager = getSystemService("notification") as NotificationManager
                notificationManager.createNotificationChannel(channel)
            } catch (ignored: Exception) {
            }
        }
        // When the database needs updating, the task gets the activity and a loading dialog is
        // shown with warningSign true, which also hides the content behind it; this happens only
        // on a fresh start, not when the activity is recreated with saved state. Otherwise the
        // task is started with the integer 1 instead of the activity.
        if (ApplicationController.instance.database.needsUpdate) {
            if (savedInstanceState == null) {
                val sentence = getString(R.string.study_database_update)
                showProgressDialog(2131230971, sentence, true, true)
                val thread = Thread(BackgroundTask(this))
                thread.start()
            }
        } else {
            val thread = Thread(BackgroundTask(1))
            thread.start()
        }
    }

    /**
     * On tablets this resets the content frame weight for the current orientation (2.5 in
     * portrait, 4 in landscape), then asks the fragment of the checked tab to refresh. Settings
     * reloads instead of adjusting its action bar, and a fragment whose static instance is null is
     * skipped.
     */
    fun refreshCurrentFragment() {
        if (Utils.isTabletLayout()) {
            val layoutParams = contentFrame?.layoutParams as? LinearLayout.LayoutParams
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams?.weight = 2.5f
            } else {
                layoutParams?.weight = 4f
            }
        }

        if (bottomNavigationView.selectedItemId == R.id.navigation_study) {
            StudyListsFragment.instance?.setActionBarVisibility()
        } else if (bottomNavigationView.selectedItemId == R.id.navigation_dictionary) {
            DictionaryFragment.instance?.setActionBarVisibility()
        } else if (bottomNavigationView.selectedItemId == R.id.navigation_reading) {
            ReadingFragment.instance?.setActionBarVisibility()
        } else if (bottomNavigationView.selectedItemId == R.id.navigation_reference) {
            ReferenceFragment.instance?.setActionBarVisibility()
        } else if (bottomNavigationView.selectedItemId == R.id.navigation_settings) {
            SettingsFragment.instance?.load()
        }
    }

    /**
     * Called only for configuration changes the activity handles itself; other changes recreate it
     * and go through onCreate instead.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        refreshCurrentFragment()
    }

    /**
     * Everything runs in one try, so an exception in an early step skips the later ones, such as
     * the access check.
     */
    public override fun onResume() {
        super.onResume()
        try {
            // Daily word, greeting and update checks are skipped while the database update started
            // in onCreate is still pending.
            if (!ApplicationController.instance.database.needsUpdate) {
                StudyListsFragment.instance?.setDailyWord(true)
                StudyListsFragment.instance?.setDailyGreeting(true)
                StudyListsFragment.instance?.checkUpdate()
            }
            if (BuildConfig.FLAVOR == "google") {
                billingManager?.queryPurchases("inapp", BillingManager.lifetimeSkus)
            }
            // The access flag is read before and after re-checking; the study list is redrawn only
            // when it changed, e.g. from false to true after a purchase.
            val hadFullAccess = ApplicationController.instance.hasFullAccess
            ApplicationController.instance.checkFullAccess(false)
            if (hadFullAccess != ApplicationController.instance.hasFullAccess) {
                StudyListsFragment.instance?.adapter?.notifyDataSetChanged()
            }
        } catch (ignored: java.lang.Exception) {
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.fragment_container)
        // On a top-level destination the configuration opens the drawer; elsewhere it pops the
        // back stack. When neither applies, the default behavior is used.
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    /**
     * Request 111 reads a picked file and passes its text to the settings screen. Request 1 hands
     * the chosen destination URI to the study or settings screen, whichever tab is checked; other
     * tabs ignore it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 111 && resultCode == RESULT_OK) {
            val filePath = data?.data?.path
            if (filePath != null && data != null) {
                try {
                    val uri = data.data
                    if (uri != null) {
                        val inputStream = contentResolver.openInputStream(uri)
                        if (inputStream != null) {
                            val builder = StringBuilder()
                            // forEachLine closes the reader when done and passes lines without
                            // their terminators, so a file with lines "ab" and "cd" reaches
                            // loadData as "abcd".
                            inputStream.bufferedReader().forEachLine { builder.append(it) }
                            SettingsFragment.instance?.loadData(builder)
                        }
                    }
                } catch (e: Exception) {
                    // Any failure to open or read the file is only logged; loadData is then not
                    // called.
                    LogHelper.logError("ERROR LOADING FILE : ", e)
                }
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            val uri = data.data
            if (uri != null) {
                if (bottomNavigationView.selectedItemId == R.id.navigation_settings) {
                    SettingsFragment.instance?.saveFileToExternalStorage(uri)
                } else if (bottomNavigationView.selectedItemId == R.id.navigation_study) {
                    StudyContentsFragment.instance?.saveFileToExternalStorage(uri)
                }
            }
        }
    }

    /**
     * The catch also covers calls made before onCreate has bound the layout.
     */
    fun hideTabs() {
        try {
            binding.appBarMain.tabLayout.visibility = View.GONE
        } catch (ignored: Exception) {
        }
    }

    /**
     * Notifies every tab fragment that currently exists, then re-runs the rate-alert check, since
     * the rights that changed may affect it.
     */
    fun refreshUserRights() {
        StudyListsFragment.instance?.refreshUserRights()
        DictionaryFragment.instance?.refreshUserRights()
        ReadingFragment.instance?.refreshUserRights()
        ReferenceFragment.instance?.refreshUserRights()
        SettingsFragment.instance?.refreshUserRights()
        postRateAlertCheck()
    }

    /**
     * Posts a DelayedAction 250 ms later on the decor view, so it runs on the main thread after
     * the current work. The action gets mode 0 when the rate alert is enabled and 1 otherwise.
     */
    fun postRateAlertCheck() {
        try {
            if (ApplicationController.instance.settings.rateAlertShow) {
                window.decorView.postDelayed(DelayedAction(this, 0), 250L)
            } else {
                window.decorView.postDelayed(DelayedAction(this, 1), 250L)
            }
        } catch (ignored: java.lang.Exception) {
        }
    }

    /**
     * Replaces the view that setOverlayVisible toggles; passing null makes later toggles affect
     * only the bottom navigation.
     */
    fun setOverLay(view: View?) {
        overLay = view
    }

    /**
     * Sets currentLanguage and appLanguage from either the device or the chosen setting, then
     * derives the dictionary language and refreshes the cached texts. Setting indexes and language
     * codes use different numberings: setting 3 is "es", which becomes code 4. Without forceReload
     * and with setting 0, the device language is only recorded and the resources are left as they
     * are.
     */
    fun applyLanguage(forceReload: Boolean) {
        if (ApplicationController.instance.settings.settingsLanguage == 0 && !forceReload) {
            val language: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Java's Locale reports Indonesian as "in", which is why that code is matched here
                // and in the maps below. Any unmatched language, e.g. "ja", maps to 1.
                resources.configuration.locales[0].language.lowercase(Locale.ROOT)
            } else {
                Locale.getDefault().language.lowercase(Locale.ROOT)
            }

            ApplicationController.instance.currentLanguage = when (language) {
                "fr" -> 2
                "es" -> 4
                "de" -> 6
                "ru" -> 7
                "pt" -> 17
                "tr" -> 14
                "in" -> 15
                "th" -> 9
                "vi" -> 10
                else -> 1
            }
            ApplicationController.instance.settings.appLanguage = ApplicationController.instance.currentLanguage
        } else {
            // Language setting index -> locale code
            val language: String = when (ApplicationController.instance.settings.settingsLanguage) {
                // Reads the system-wide locale rather than this activity's configuration, so an
                // earlier in-app override does not carry over when the setting is 0 and reload is
                // forced.
                0 -> Resources.getSystem().configuration.locale.language.lowercase(Locale.ROOT)
                2 -> "fr"
                3 -> "es"
                4 -> "de"
                5 -> "ru"
                6 -> "pt"
                7 -> "tr"
                8 -> "in"
                9 -> "th"
                10 -> "vi"
                else -> "en"
            }

            ApplicationController.instance.currentLanguage = when (language.lowercase(Locale.ROOT)) {
                "en" -> 1
                "fr" -> 2
                "es" -> 4
                "de" -> 6
                "ru" -> 7
                "pt" -> 17
                "tr" -> 14
                "in" -> 15
                "th" -> 9
                "vi" -> 10
                else -> 1
            }
            ApplicationController.instance.settings.appLanguage = ApplicationController.instance.currentLanguage

            // Sets both the default locale and this activity's resources; strings read afterwards
            // come in the new language, but already inflated views keep their old text, hence the
            // explicit retitling below.
            val locale = Locale(language)
            Locale.setDefault(locale)
            val config: Configuration = resources.configuration
            config.setLocale(locale)
            resources.updateConfiguration(config, resources.displayMetrics)
            try {
                // Inside try because, during onCreate, binding is still unset and this access
                // throws.
                studyListsMenuItem = binding.bottomNavView.menu.findItem(R.id.navigation_study)
                dictionaryMenuItem = binding.bottomNavView.menu.findItem(R.id.navigation_dictionary)
                readingMenuItem = binding.bottomNavView.menu.findItem(R.id.navigation_reading)
                referenceMenuItem = binding.bottomNavView.menu.findItem(R.id.navigation_reference)
                settingsMenuItem = binding.bottomNavView.menu.findItem(R.id.navigation_settings)
                studyListsMenuItem?.title = getString(2132018914)
                dictionaryMenuItem?.title = getString(2132018904)
                readingMenuItem?.title = getString(2132018911)
                referenceMenuItem?.title = getString(2132018912)
                settingsMenuItem?.title = getString(2132018913)
            } catch (ignored: java.lang.Exception) {
            }
        }

        // -1 marks the dictionary language as unset: it then follows the interface language and is
        // stored back as a setting index. For example, interface code 17 is stored as setting 6.
        if (ApplicationController.instance.settings.dictionaryLanguageSetting == -1) {
            ApplicationController.instance.dictionaryLanguage = ApplicationController.instance.currentLanguage

            // Language code -> dictionary language setting index
            ApplicationController.instance.settings.dictionaryLanguageSetting = when (ApplicationController.instance.dictionaryLanguage) {
                1 -> 1
                2 -> 2
                4 -> 3
                6 -> 4
                7 -> 5
                17 -> 6
                14 -> 7
                15 -> 8
                9 -> 9
                10 -> 10
                else -> 1
            }
            LogHelper.flush()
        } else {
            // Inverse of the table above: the setting index is mapped back to a language code,
            // e.g. setting 3 gives 4, and unknown values give 1.
            ApplicationController.instance.dictionaryLanguage = when (ApplicationController.instance.settings.dictionaryLanguageSetting) {
                1 -> 1
                2 -> 2
                3 -> 4
                4 -> 6
                5 -> 7
                6 -> 17
                7 -> 14
                8 -> 15
                9 -> 9
                10 -> 10
                else -> 1
            }

            val currentLanguage = ApplicationController.instance.currentLanguage
            // One-shot flag: if the interface is one of the five listed languages, the dictionary
            // adopts it, the setting is updated to match (code 14 becomes setting 7), and the flag
            // is cleared so this happens only once.
            if (ApplicationController.instance.settings.setDictionaryLanguage &&
                (currentLanguage == 17 || currentLanguage == 14 || currentLanguage == 15 || currentLanguage == 9 || currentLanguage == 10)
            ) {
                // use the interface language as dictionary language
                ApplicationController.instance.dictionaryLanguage = ApplicationController.instance.currentLanguage
                when (ApplicationController.instance.currentLanguage) {
                    17 -> ApplicationController.instance.settings.dictionaryLanguageSetting = 6
                    14 -> ApplicationController.instance.settings.dictionaryLanguageSetting = 7
                    15 -> ApplicationController.instance.settings.dictionaryLanguageSetting = 8
                    9 -> ApplicationController.instance.settings.dictionaryLanguageSetting = 9
                    10 -> ApplicationController.instance.settings.dictionaryLanguageSetting = 10
                }

                ApplicationController.instance.settings.setDictionaryLanguage = false

                LogHelper.flush()
            }
        }

        // These shared texts are re-read on each call, so after a language change they come from
        // the newly applied locale.
        ApplicationController.instance.database.titleText = Utils.getString(this, 2132018981)
        ApplicationController.instance.database.subtitleText = Utils.getString(this, 2132018983)
        ApplicationController.instance.database.headerText = Utils.getString(this, 2132018980)
        ApplicationController.instance.database.footerText = Utils.getString(this, 2132018979)
        ApplicationController.instance.database.captionText = Utils.getString(this, 2132018982)
        ApplicationController.instance.database.summaryText = Utils.getString(this, 2132017359)
        // looked up but not stored
        ApplicationController.instance.database
        Utils.getString(this, 2132017234)
        ApplicationController.instance.database
        Utils.getString(this, 2132018089)
        ApplicationController.instance.database
        Utils.getString(this, 2132018090)
        ApplicationController.instance.database
        Utils.getString(this, 2132018091)
        ApplicationController.instance.database.descriptionText = Utils.getString(this, 2132018796)
        ApplicationController.instance.database.messageText = Utils.getString(this, 2132017879)
        ApplicationController.instance.database.hintText = Utils.getString(this, 2132017284)
        ApplicationController.instance.database
        Utils.getString(this, 2132017788)
        // The same refresh for the shared study labels.
        StudyTexts.nameLabel = Utils.getString(this, 2132018857)
        StudyTexts.typeLabel = Utils.getString(this, 2132018865)
        StudyTexts.levelLabel = Utils.getString(this, 2132018862)
        StudyTexts.statusLabel = Utils.getString(this, 2132018802)
        StudyTexts.progressLabel = Utils.getString(this, 2132018845)
        StudyTexts.scoreLabel = Utils.getString(this, 2132018801)
        StudyTexts.dateLabel = Utils.getString(this, 2132018864)
        StudyTexts.countLabel = Utils.getString(this, 2132018803)
        StudyTexts.noteLabel = Utils.getString(this, 2132018748)
    }

    /**
     * -1 is a special value that shows a fixed string with its own background instead of a number;
     * any other value, e.g. 3, is shown as "3". With visible false, the number is ignored and the
     * badge is hidden.
     */
    fun setReadingBadge(addNumber: Int, visible: Boolean) {
        if (!visible) {
            frameTitleReadingBadge.visibility = View.GONE
        } else {
            frameTitleReadingBadge.visibility = View.VISIBLE
            if (addNumber != -1) {
                textViewTitleReadingBadge.text = addNumber.toString()
                frameTitleReadingBadge.background =
                    ContextCompat.getDrawable(this, 2131231392)
            } else {
                textViewTitleReadingBadge.text = Utils.getString(this, 2132017215)
                frameTitleReadingBadge.background =
                    ContextCompat.getDrawable(this, 2131231398)
            }
        }
    }

    /**
     * 0 or less follows the system, 1 forces light, and any higher value forces night. AppCompat
     * applies a changed default mode to activities already running, which may recreate them.
     */
    fun applyNightMode() {
        if (ApplicationController.instance.settings.settingsTheme > 0) {
            if (ApplicationController.instance.settings.settingsTheme == 1) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }

        window.statusBarColor = Utils.getColor(this@MainActivity, 2131099822)
    }

    /**
     * Has an effect only on tablets, where the overlay and the bottom navigation are shown
     * alternately, never together.
     */
    fun setOverlayVisible(visible: Boolean) {
        try {
            if (Utils.isTablet(this@MainActivity)) {
                overLay?.visibility = if (visible) View.VISIBLE else View.GONE
                bottomNavigationView.visibility =
                    if (visible) View.GONE else View.VISIBLE
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * With visible true, at most one dialog exists at a time. A second call returns early while
     * LoadingDialog.current is set, and a warningSign call also sets the activity's content alpha
     * to 0 behind the dialog. With visible false, the alpha is restored to 1 first, and then the
     * current dialog, if any, is cleared and dismissed.
     */
    fun showProgressDialog(swatchIndex: Int, title: String?, visible: Boolean, warningSign: Boolean) {
        if (visible) {
            try {
                if (LoadingDialog.current != null) {
                    return
                }
                LoadingDialog().show(
                    this@MainActivity,
                    title,
                    swatchIndex
                )

                if (!warningSign) {
                    return
                }
            } catch (e: java.lang.Exception) {
                Utils.logException(e)
                return
            }
            try {
                window.decorView.alpha = 0.0f
            } catch (e: java.lang.Exception) {
            }
            return
        }
        try {
            window.decorView.alpha = 1.0f
        } catch (e: java.lang.Exception) {
        }

        try {
            // Clears the static reference before dismissing, so a new dialog can be shown even if
            // the dismiss fails.
            val current = LoadingDialog.current
            if (current != null) {
                // hide an indeterminate progress dialog
                LoadingDialog.current = null
                current.dialog?.dismiss()
            }
        } catch (e: java.lang.Exception) {
            Utils.logException(e)
        }
    }

    /**
     * Records the choice in selectedNav on every device. On tablets it hides all five panes and
     * shows only the chosen one; the settings panel is retargeted only for panes 0 to 2, so 3 and
     * 4 keep its previous target.
     */
    fun showFragmentContainer(whichOne: Int) {
        ApplicationController.instance.selectedNav = whichOne
        if (Utils.isTablet(this@MainActivity)) {
            val layoutParams = contentFrame?.layoutParams as? LinearLayout.LayoutParams
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams?.weight = 2.5f
            } else {
                layoutParams?.weight = 4f
            }

            contentFrame?.visibility = View.VISIBLE

            studyContainer?.visibility = View.GONE
            dictionaryContainer?.visibility = View.GONE
            readingContainer?.visibility = View.GONE
            referenceContainer?.visibility = View.GONE
            settingsContainer?.visibility = View.GONE

            when (whichOne) {
                0 -> {
                    studyContainer?.visibility = View.VISIBLE
                    settingsGeneral?.setFor(0)
                }

                1 -> {
                    dictionaryContainer?.visibility = View.VISIBLE
                    settingsGeneral?.setFor(1)
                }

                2 -> {
                    readingContainer?.visibility = View.VISIBLE
                    // The reading pane overrides the weight set above, so in landscape the frame
                    // goes from 4 to 2 and in portrait from 2.5 to 2.
                    val readingLayoutParams = contentFrame?.layoutParams as? LinearLayout.LayoutParams

                    readingLayoutParams?.weight = 2f

                    settingsGeneral?.setFor(2)
                }

                3 -> referenceContainer?.visibility = View.VISIBLE

                4 -> settingsContainer?.visibility = View.VISIBLE
            }
        } else {
            // On phones there are no panes, so only the settings panel target is updated.
            when (whichOne) {
                0 -> {
                    settingsGeneral?.setFor(0)
                }

                1 -> {
                    settingsGeneral?.setFor(1)
                }

                2 -> {
                    settingsGeneral?.setFor(2)
                }
            }
        }
    }

    /**
     * Sends an update broadcast to each of the three widget providers, carrying all of that
     * provider's widget ids; a provider with no placed widgets gets an empty array. An exception
     * stops the remaining broadcasts.
     */
    fun updateAppWidgets() {
        try {
            val intent = Intent(this@MainActivity, JapaneseGuruWidgetSmall::class.java)
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            val allWidgetIds = AppWidgetManager.getInstance(application).getAppWidgetIds(
                ComponentName(application, JapaneseGuruWidgetSmall::class.java)
            )
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds)
            sendBroadcast(intent)
            val intent3 = Intent(this@MainActivity, JapaneseGuruWidgetWide::class.java)
            intent3.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            val allWidgetIds2 = AppWidgetManager.getInstance(application).getAppWidgetIds(
                ComponentName(application, JapaneseGuruWidgetWide::class.java)
            )
            intent3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds2)
            sendBroadcast(intent3)
            val intent6 = Intent(this@MainActivity, JapaneseGuruWidgetTall::class.java)
            intent6.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            val allWidgetIds3 = AppWidgetManager.getInstance(application).getAppWidgetIds(
                ComponentName(application, JapaneseGuruWidgetTall::class.java)
            )
            intent6.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds3)
            sendBroadcast(intent6)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Alias for appbar, throwing the same way if read before onCreate.
     */
    val appBarLayout: AppBarLayout
        get() = appbar

    fun getBottomNavigation(): BottomNavigationView = bottomNavigationView

    val bottomNavigation: BottomNavigationView
        /**
         * Renamed on the JVM because the default getter name getBottomNavigation would clash with
         * the function just above.
         */
        @JvmName("bottomNavigationValue") get() = bottomNavigationView

    /**
     * Marks the tab at this position (study 0 to settings 4) as the selected one without
     * navigating to it, and shows its pane.
     */
    fun selectMenuItem(index: Int) {
        // Checking an item this way does not trigger navigation. An index outside the menu throws
        // and is ignored, but the pane is still switched below.
        try {
            bottomNavigationView.menu.getItem(index).isChecked = true
        } catch (ignored: Exception) {
        }
        showFragmentContainer(index)
    }

    /**
     * Same arguments and behavior as showProgressDialog.
     */
    fun showLoading(swatchIndex: Int, title: String?, visible: Boolean, warningSign: Boolean) =
        showProgressDialog(swatchIndex, title, visible, warningSign)

    /**
     * The options menu is rebuilt the next time it is shown.
     */
    fun refreshMenu() {
        invalidateOptionsMenu()
    }

    /**
     * Applies the interface language again and the dictionary language chosen in the settings.
     */
    fun updateLanguage(forceReload: Boolean) {
        // The mapping below mirrors the one inside applyLanguage, so when the setting is not -1 it
        // yields the same language code; for example, setting 3 gives 4 either way.
        applyLanguage(forceReload)
        val setting = ApplicationController.instance.settings.dictionaryLanguageSetting
        if (setting != -1) {
            ApplicationController.instance.dictionaryLanguage = when (setting) {
                2 -> 2
                3 -> 4
                4 -> 6
                5 -> 7
                6 -> 17
                7 -> 14
                8 -> 15
                9 -> 9
                10 -> 10
                else -> 1
            }
        }
    }

    /**
     * Alias with no extra steps; AppCompat may recreate the activity if the mode changes.
     */
    fun applyTheme() = applyNightMode()

    /**
     * Alias kept so callers can use either name; it also posts the rate-alert check.
     */
    fun refreshAllUserRights() = refreshUserRights()
}
