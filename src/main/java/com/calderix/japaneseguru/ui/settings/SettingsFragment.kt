/*
 * Shows the app's settings as a sectioned RecyclerView list and carries out what each row
 * triggers: Firebase sign-in, sign-out and account deletion, subscription and help screens, theme,
 * language and speech-rate choices, and backup or restore of user data to a device file or to
 * cloud storage. load() builds the list of menu items and keeps references to the rows whose text,
 * colour or lock state changes later. It hands the list to SettingsItemAdapter, whose click
 * handler dispatches on each item's type number back into the fragment. saveData() gathers
 * settings, session files and database rows into one CloudData object on a worker thread and
 * serialises it with Gson, either into dataContent for saveFileToExternalStorage or straight into
 * a storage upload. The companion keeps the latest instance, the scroll position and a one-shot
 * data-management flag, so a recreated fragment can reuse the previous view and return to where
 * the list was.
 */
package com.calderix.japaneseguru.ui.settings

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Filter
import android.widget.Filterable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.ErrorCodes
import com.firebase.ui.auth.FirebaseAuthUIActivityResultContract
import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.storage.FirebaseStorage
import com.google.gson.Gson
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.classes.ApplicationController
import app.database.AuthHelper as CloudManager
import com.calderix.japaneseguru.classes.CustomFragment
import app.database.QuizItem as CustomMenuItem
import app.database.WordEntry as DrawingStudy
import app.database.FeedbackEmailHandler as FeedbackListener
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.dictionary.DictionaryFragment
import com.calderix.japaneseguru.ui.reading.ReadingFragment
import com.calderix.japaneseguru.ui.reference.ReferenceFragment
import com.calderix.japaneseguru.ui.reference.fragments.ReferenceListFragment
import com.calderix.japaneseguru.ui.settings.classes.CloudData
import com.calderix.japaneseguru.ui.settings.classes.DrawingListDocument
import com.calderix.japaneseguru.ui.settings.classes.DrawingStudyDocument
import com.calderix.japaneseguru.ui.settings.classes.HistoryDocument
import com.calderix.japaneseguru.ui.settings.classes.SessionFile
import com.calderix.japaneseguru.ui.settings.classes.*
import com.calderix.japaneseguru.ui.study.StudyListsFragment
import app.dialog.CloudBackupClickListener
import app.dialog.OptionDialog as CustomDialog
import dialogs.DebugDialog
import app.dialog.SettingsDialogClickListener
import app.dialog.DialogViews as SettingsDialogHolder
import app.dialog.StatusLambda
import dialogs.SyncState
import app.dialog.TabVisibilityListener
import com.jaredrummler.android.device.DeviceName
import kotlinx.coroutines.tasks.await
import kotlin.jvm.internal.Ref
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Settings screen fragment. CustomFragment supplies getCurrentView and setCurrentView for the root
 * view, and most UI changes here are posted to that view so they run later on the main thread,
 * after the current call returns.
 */
class SettingsFragment : CustomFragment() {
    /**
     * These item references are shared with the adapter's dataset, so refreshUserRights,
     * setUserAccount, updateLanguageItems and updateThemeItems can change the objects the list
     * already shows and then only need to notify the adapter. They stay null until load() runs,
     * and every update uses safe calls so it does nothing before then.
     */
    var menuItemData: CustomMenuItem? = null
    var menuItemHelp: CustomMenuItem? = null
    var menuItemSubscriptions: CustomMenuItem? = null
    var menuItemReset: CustomMenuItem? = null
    var menuItemClean: CustomMenuItem? = null
    var menuItemUserAccount: CustomMenuItem? = null
    var menuItemUserAccountDelete: CustomMenuItem? = null
    var menuItemThemeSystem: CustomMenuItem? = null
    var menuItemThemeLight: CustomMenuItem? = null
    var menuItemThemeDark: CustomMenuItem? = null
    var menuItemLanguage: CustomMenuItem? = null
    var menuItemLanguageDictionary: CustomMenuItem? = null
    var menuItemSpeechRate: CustomMenuItem? = null
    /**
     * Looked up in onCreateView, or taken over from the previous instance when its view is reused.
     * enableUI, deleteUser, load and storeScrollPosition all read it.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Built in load() from the recycler view and the adapter, which serves as its
     * StickyHeaderInterface; it is copied across when a previous view is reused.
     */
    private var headerItemDecoration: SettingsHeaderItemDecoration? = null
    /**
     * Shown by deleteUser while the account is being removed and hidden again by enableUI.
     */
    var progressBar: ProgressBar? = null
    private var adapter: SettingsItemAdapter? = null
    /**
     * Holds the JSON backup between saveData(cloud = false) and saveFileToExternalStorage. It must
     * be set before the create-document picker returns, and it is cleared only after a successful
     * write.
     */
    var dataContent = ""
    /**
     * Filled in onCreateView from the configuration, in dp, with width and height swapped outside
     * portrait.
     */
    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * Dark-mode state when this instance created its view. onCreateView compares the previous
     * instance's value with the current mode to decide whether that view can be reused.
     */
    var isDark = false
    /**
     * Starts account deletion. It first disables and dims the list and shows the progress bar,
     * posted to the view so it also works off the main thread. It then removes the user's backup
     * object from storage. The completion listener with code 1 takes over from there, whether or
     * not the delete succeeded. enableUI is the matching call that restores the list.
     */
    fun deleteUser() {
        getCurrentView()?.post {
            recyclerView?.isEnabled = false
            recyclerView?.alpha = 0.8f
            progressBar?.visibility = View.VISIBLE
        }

        // Nothing is deleted unless CloudManager reports a signed-in user and FirebaseAuth has a
        // current user whose uid names the storage path user_data/<uid>.
        if (CloudManager.isSignedIn()) {
            val user = FirebaseAuth.getInstance().currentUser
            if (user != null) {
                // The stored backup object is deleted first. Success and failure both go on to
                // delete the account (SettingsFragmentCompleteListener 1, then DeleteUserTask).
                FirebaseStorage.getInstance().reference
                    .child("user_data/" + user.uid)
                    .delete()
                    .addOnCompleteListener(SettingsFragmentCompleteListener(this, 1))
            }
        }
    }
    /**
     * Undoes the state set by deleteUser: the list is enabled again at full opacity and the
     * progress bar is removed from layout. It is posted to the view so callers on any thread can
     * use it.
     */
    fun enableUI() {
        getCurrentView()?.post {
            recyclerView?.isEnabled = true
            recyclerView?.alpha = 1.0f
            progressBar?.visibility = View.GONE
        }
    }
    /**
     * Suspends until the user's ID token task finishes. Passing false allows a cached token
     * instead of forcing a refresh. Any exception from the task, such as a network failure,
     * becomes a null result, so callers must treat null as failure.
     */
    suspend fun getIdTokenForUser(
        user: FirebaseUser
    ): GetTokenResult? {
        return try {
            user.getIdToken(false).await()
        } catch (e: Exception) {
            null
        }
    }
    /**
     * Asks for confirmation before restoring. The dialog title and button text come from the same
     * string with any ellipsis character removed. LoadDataAction receives the content, the cloud
     * flag, this fragment and the optional data dialog, and runs only when the user confirms. It
     * needs MainActivity.instance to be set.
     */
    fun loadData(content: StringBuilder, cloud: Boolean = false, dataDialog: SettingsDialogHolder? = null) {
        val dialogRestore = CustomDialog()
        dialogRestore.showConfirm(MainActivity.instance!!, 2131231419,
            Utils.getString(context, 2132017290).replace("…", ""),
            Utils.getString(context, 2132017291),
            2131231178, Utils.getString(context, 2132017290).replace("…", ""),
            true, true, LoadDataAction(cloud, this, dataDialog, content))
    }
    /**
     * Handles the result of the FirebaseUI sign-in activity. On RESULT_OK the account row is
     * refreshed at once, and again by the final call below.
     */
    private fun onSignInResult(result: FirebaseAuthUIAuthenticationResult) {
        val response = result.idpResponse
        if (result.resultCode == Activity.RESULT_OK) {
            FirebaseAuth.getInstance()
            setUserAccount(true)
        } else {
            // A null response means the user backed out of sign-in. A snackbar is shown, provided
            // the fragment still has a context and a view, and the account row is left untouched.
            if (response == null) {
                val context = context ?: return
                if (getCurrentView() != null) Utils.showSnackbar(getCurrentView()!!, Utils.getString(context, 2132018944))
                return
            }
            val firebaseUiError = response.error
            Utils.log("LOG INT ERROR: " + (firebaseUiError?.toString() ?: "NULL"))
            // A network error gets its own message and returns early. Any other error shows a
            // generic message and then falls through to setUserAccount(true), so the row is
            // redrawn to match whatever sign-in state the failure left.
            if (firebaseUiError != null && firebaseUiError.errorCode == ErrorCodes.NO_NETWORK) {
                val context = context ?: return
                if (getCurrentView() != null) Utils.showSnackbar(getCurrentView()!!, Utils.getString(context, 2132017454))
                return
            } else {
                Utils.showSnackbar(getCurrentView()!!, Utils.getString(getContext(), 2132017439))
            }
        }
        setUserAccount(true)
    }
    /**
     * Opens the system create-document picker with a default file name for the JSON backup. The
     * request is started on MainActivity.instance with request code 1, so the chosen URI arrives
     * in that activity's result callback, not in this fragment.
     */
    private fun openDirectory() {
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "text/json"
        intent.putExtra(Intent.EXTRA_TITLE, "japanese_guru.json")
        MainActivity.instance!!.startActivityForResult(intent, 1)
    }
    /**
     * Applies the subscription state to the stored menu items and to the settings-tab badge. Pass
     * refreshAdapter = false when the adapter does not exist yet, as load() does.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun refreshUserRights(refreshAdapter: Boolean = true) {
        val settings = ApplicationController.instance.settings
        if (settings.isSubscribed) {
            // A subscribed user with type 0 gets the description but no unlocking here. Only
            // non-zero types set the check notification and unlock the data, reset and clean rows.
            if (settings.subscriptionType != 0) {
                menuItemSubscriptions?.notificationType = 1
                menuItemData?.locked = false
                menuItemReset?.locked = false
                menuItemClean?.locked = false
            }
            if (menuItemSubscriptions != null) {
                // Subscription type selects the row description. Types outside 1 to 4, including
                // 0, fall back to the same string shown to non-subscribers.
                when (settings.subscriptionType) {
                    0 -> menuItemSubscriptions!!.description = Utils.getString(context, 2132018653)
                    1 -> menuItemSubscriptions!!.description = Utils.getString(context, 2132018882)
                    2 -> menuItemSubscriptions!!.description = Utils.getString(context, 2132018888)
                    3 -> menuItemSubscriptions!!.description = Utils.getString(context, 2132018894)
                    4 -> menuItemSubscriptions!!.description = Utils.getString(context, 2132018877)
                    else -> menuItemSubscriptions!!.description = Utils.getString(context, 2132018653)
                }
            }
            // The badge change waits 250 ms. It goes through the activity's decor view because the
            // bottom navigation belongs to MainActivity, not to this fragment.
            MainActivity.instance!!.window.decorView.postDelayed({
                MainActivity.instance!!.getBottomNavigation().getOrCreateBadge(2131362999).setVisible(false)
            }, 250)
        } else {
            // Without a subscription the row shows notification type 2, which onBindViewHolder
            // draws with the second icon and colour. The premium rows are locked, so taps on them
            // show the premium message instead of acting.
            menuItemSubscriptions?.notificationType = 2
            menuItemSubscriptions?.description = Utils.getString(context, 2132018653)
            menuItemData?.locked = true
            menuItemReset?.locked = true
            menuItemClean?.locked = true
            MainActivity.instance!!.window.decorView.postDelayed({
                // Show a badge (a dot without a number) on the settings tab while no subscription is
                // active
                val badge = MainActivity.instance!!.getBottomNavigation().getOrCreateBadge(2131362999)
                badge.setVisible(true)
                badge.clearNumber()
                badge.backgroundColor = Utils.getColor(context, 2131100610)
                badge.badgeTextColor = Utils.getColor(context, 2131100642)
            }, 250)
        }
        // One full refresh covers all item changes above, since several rows can change at once.
        if (refreshAdapter) adapter?.notifyDataSetChanged()
    }
    /**
     * Rebuilds the whole settings list from scratch. It is called from onCreateView and again
     * after language or theme changes. Rows are added in display order. Header rows are the
     * single-argument-string items, a blank string meaning a header without text. Item type
     * numbers are what onItemClick switches on, so a new row needs a matching case there. The
     * method needs a context and getCurrentView() to be non-null.
     */
    fun load() {
        val array: MutableList<CustomMenuItem> = ArrayList()
        // Leading header. Its position, with the subscriptions row after it and a second header,
        // places the account row at index 3, so setUserAccount can insert the delete row at index
        // 4, right after it.
        array.add(CustomMenuItem(" ", Utils.getColor(context, 2131099882)))
        menuItemSubscriptions = CustomMenuItem(2, 2131231421, 2131100593,
            Utils.getString(context, 2132018651))
        menuItemSubscriptions!!.description = Utils.getString(context, 2132018653)
        menuItemSubscriptions?.hasNotification = true
        // With the literal "google" this test holds, so the subscriptions row is added. The same
        // kind of literal check gates the social rows below.
        if ("google".contains("google")) {
            array.add(menuItemSubscriptions!!)
        }
        array.add(CustomMenuItem(" ", Utils.getColor(context, 2131099882)))
        val accountTitle = Utils.getString(context, 2132018927)
        // The account row's colour starts from the sign-in state. setUserAccount keeps it current
        // afterwards.
        menuItemUserAccount = CustomMenuItem(27, 2131231482, if (CloudManager.isSignedIn()) 2131099947 else 2131100610,
            accountTitle)
        // The posted update runs after load() returns, by which time the new adapter exists.
        // Because the delete row is already in the array when signed in, the contains check there
        // prevents a second copy.
        setUserAccount(false)
        array.add(menuItemUserAccount!!)
        menuItemUserAccountDelete = CustomMenuItem(28, 2131231483, 2131100610,
            Utils.getString(context, 2132018940))
        // The delete-account row exists only for signed-in users. setUserAccount later adds or
        // removes it as the sign-in state changes.
        if (CloudManager.isSignedIn()) {
            array.add(menuItemUserAccountDelete!!)
        }
        menuItemData = CustomMenuItem(3, 2131231419, 2131100643,
            Utils.getString(context, 2132018528))
        menuItemData!!.description = Utils.getString(context, 2132018529)
        // Not premium, so its locked flag never blocks the click check in onItemClick, which needs
        // premium and locked together.
        menuItemData?.premium = false
        array.add(menuItemData!!)
        array.add(CustomMenuItem(" ", Utils.getColor(context, 2131099882)))
        array.add(CustomMenuItem(6, 2131231200, Utils.getString(context, 2132018614),
            Utils.getString(context, 2132018568), 2131099816))

        menuItemHelp = CustomMenuItem(4, 2131231090, 2131099816, Utils.getString(context, 2132017510))
        menuItemHelp!!.description = Utils.getString(context, 2132017512)
        array.add(menuItemHelp!!)
        // The three theme rows, including following the system theme, appear only on Android 10
        // (API 29) and later. On older versions the theme item fields stay null and
        // updateThemeItems does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            array.add(CustomMenuItem(Utils.getString(context, 2132018515), Utils.getColor(context, 2131099882)))
            menuItemThemeSystem = CustomMenuItem(7, 2131231462, 2131100610,
                Utils.getString(context, 2132018654))
            menuItemThemeSystem!!.checkable = true
            menuItemThemeLight = CustomMenuItem(8, 2131231461, 2131100644,
                Utils.getString(context, 2132018517))
            menuItemThemeLight!!.checkable = true
            menuItemThemeDark = CustomMenuItem(9, 2131231460, 2131099946,
                Utils.getString(context, 2132018516))
            menuItemThemeDark!!.checkable = true
            // Marks exactly one theme row as checked before the rows are added, so the first bind
            // shows the current theme.
            updateThemeItems()
            array.add(menuItemThemeSystem!!)
            array.add(menuItemThemeLight!!)
            array.add(menuItemThemeDark!!)
        }
        array.add(CustomMenuItem(" ", Utils.getColor(context, 2131099882)))
        menuItemLanguage = CustomMenuItem(10, 2131231147,
            Utils.getString(context, 2132018562),
            Utils.getString(context, 2132018654), 2131100639)
        // Runs once the language row exists and again once the dictionary row exists, so both
        // descriptions reflect the saved settings.
        updateLanguageItems()
        array.add(menuItemLanguage!!)
        menuItemLanguageDictionary = CustomMenuItem(26, 2131230986,
            Utils.getString(context, 2132018563), "English", 2131100639)
        array.add(menuItemLanguageDictionary!!)
        updateLanguageItems()
        array.add(CustomMenuItem(" ", Utils.getColor(context, 2131099882)))
        array.add(CustomMenuItem(25, 2131231166,
            Utils.getString(context, 2132017664),
            Utils.getString(context, 2132017665), 2131099816))
        menuItemSpeechRate = CustomMenuItem(23, 2131230862,
            Utils.getString(context, 2132018518),
            Utils.getString(context, 2132018645), 2131099816)
        array.add(menuItemSpeechRate!!)
        array.add(CustomMenuItem(" ", Utils.getColor(context, 2131099882)))
        menuItemReset = CustomMenuItem(21, 2131231384, 2131100610,
            Utils.getString(context, 2132018598))
        menuItemReset!!.description = Utils.getString(context, 2132018599)
        // Reset and clean are premium rows. Their lock comes from refreshUserRights at the end of
        // load().
        menuItemReset?.premium = true
        array.add(menuItemReset!!)
        menuItemClean = CustomMenuItem(22, 2131230969, Utils.getString(context, 2132018522),
            Utils.getString(context, 2132018523), 2131100593)
        menuItemClean!!.premium = true
        array.add(menuItemClean!!)
        // "google" does not start with "debug", so the debug row is not added here. The same test
        // in onItemClick keeps premium locks in force.
        if ("google".startsWith("debug")) {
            array.add(CustomMenuItem(24, 2131230972, "Debug", "", 2131099946))
        }
        array.add(CustomMenuItem(" ", Utils.getColor(context, 2131099882)))
        val price: String
        // The price row's title is picked by the store name in lower case. Unknown names fall back
        // to the same string as "google".
        when ("google".lowercase(Locale.ROOT)) {
            "amazon" -> price = Utils.getString(context, 2132018580)
            "google" -> price = Utils.getString(context, 2132018579)
            "huawei" -> price = Utils.getString(context, 2132018583)
            "debug_google" -> price = Utils.getString(context, 2132018579)
            "debug_huawei" -> price = Utils.getString(context, 2132018583)
            "samsung" -> price = Utils.getString(context, 2132018582)
            else -> price = Utils.getString(context, 2132018579)
        }
        array.add(CustomMenuItem(11, 2131231168,
            price, Utils.getString(context, 2132018581), 2131099947))

        array.add(CustomMenuItem(12, 2131230855, 2131099947,
            Utils.getString(context, 2132018630)))
        array.add(CustomMenuItem(13, 2131231487,
            Utils.getString(context, 2132018669),
            Utils.getString(context, 2132018670), 2131099947))
        if ("google".contains("google")) {
            array.add(CustomMenuItem(14, 2131231007, 2131099947,
                Utils.getString(context, 2132018540)))
            array.add(CustomMenuItem(15, 2131231142, 2131099947,
                Utils.getString(context, 2132018555)))
        }
        array.add(CustomMenuItem(16, 2131230959, 2131099947,
            Utils.getString(context, 2132018578)))
        array.add(CustomMenuItem(17, 2131231458, 2131099947,
            Utils.getString(context, 2132018525)))
        if (!Utils.isTablet())
        {
            array.add(CustomMenuItem(" ", Utils.getColor(context, 2131099882)))
            array.add(CustomMenuItem(19, 2131231126, -1, ""))
        }

        // Applied before the adapter exists, so no notify is needed. The adapter's first bind
        // already sees the locks and descriptions.
        refreshUserRights(false)
        // Hands the adapter a copy of the list. Later inserts and removals go through
        // adapter.getDataset(), not through this local array.
        adapter = SettingsItemAdapter(this, getCurrentView()!!, array.toMutableList())
        recyclerView?.adapter = adapter
        // The decoration is made after the adapter is attached because it reads header positions
        // from the adapter.
        headerItemDecoration = SettingsHeaderItemDecoration(recyclerView!!, adapter!!)
        // Restores the first visible row saved by storeScrollPosition. Because scrollPosition
        // lives in the companion, the restore also works for a newly created fragment.
        if (scrollPosition != 0) (recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(scrollPosition, 0)
        // One-shot request from outside the fragment. The flag is cleared before manageData so the
        // dialog is not opened again on the next load.
        if (launchDataManagement) {
            launchDataManagement = false
            manageData()
        }
    }
    /**
     * Lets the user pick any file to restore from, through the system chooser. The request goes
     * through MainActivity.instance with code 111, so the result arrives at that activity.
     */
    fun loadData() {
        val intent = Intent()
            .setType("*/*")
            .setAction(Intent.ACTION_GET_CONTENT)
        MainActivity.instance!!.startActivityForResult(
            Intent.createChooser(intent, Utils.getString(context, 2132018330)), 111)
    }
    /**
     * Builds and shows the data-management dialog. A Device tab holds local backup and restore
     * buttons. A Cloud tab holds upload and download buttons plus the last backup date.
     * SettingsDialogHolder collects the dialog and its progress views so the click listeners and
     * saveData can update them while work runs.
     */
    fun manageData() {
        val activity = activity ?: MainActivity.instance!!
        val dataDialog = SettingsDialogHolder()
        dataDialog.dialog = Dialog(activity)
        dataDialog.dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dataDialog.dialog?.setCancelable(true)
        dataDialog.dialog?.setContentView(2131558487)
        dataDialog.dialog?.window?.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val card = dataDialog.dialog?.findViewById<MaterialCardView>(2131362281)
        if (card != null) {
            if (Utils.isDarkMode(dataDialog.dialog?.context)) ViewCompat.setElevation(card, 20f)
            else ViewCompat.setElevation(card, 20f)
        }
        val frameLayout = dataDialog.dialog?.findViewById<FrameLayout>(2131362282)
        val layoutParams = dataDialog.dialog?.window?.attributes
        if (layoutParams != null) {
            layoutParams.alpha = 1f
            layoutParams.dimAmount = 0.6f
            layoutParams.windowAnimations = 2132082978
            // On phones the dialog spans the screen width, and the inner frame gets 20 px side
            // margins in its existing FrameLayout params.
            if (!Utils.isTablet()) {
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                (frameLayout?.layoutParams as? FrameLayout.LayoutParams)?.marginStart = 20
                (frameLayout?.layoutParams as? FrameLayout.LayoutParams)?.marginEnd = 20
            } else {
                // On tablets the width follows the study-lists view when that fragment and its
                // view exist, otherwise 600 px.
                layoutParams.width = StudyListsFragment.instance?.getCurrentView()?.width ?: 600
            }
            dataDialog.dialog?.window?.setBackgroundDrawable(null)
        }
        // Strings and listeners use the dialog's context so they match its theme.
        // MainActivity.instance is used only when the dialog has none.
        val context = dataDialog.dialog?.context ?: MainActivity.instance!!
        val layoutCloud = dataDialog.dialog?.findViewById<LinearLayout>(2131362691)
        val layoutCloudConnection = dataDialog.dialog?.findViewById<LinearLayout>(2131362762)
        val progressBarConnection = dataDialog.dialog?.findViewById<ProgressBar>(2131363062)
        val layoutCloudSpace = dataDialog.dialog?.findViewById<LinearLayout>(2131362683)
        val buttonBackupDevice = dataDialog.dialog?.findViewById<MaterialButton>(2131362017)
        val buttonBackupCloud = dataDialog.dialog?.findViewById<MaterialButton>(2131361986)
        val buttonRestoreDevice = dataDialog.dialog?.findViewById<MaterialButton>(2131362018)
        val buttonRestoreCloud = dataDialog.dialog?.findViewById<MaterialButton>(2131361987)
        val layoutNote = dataDialog.dialog?.findViewById<LinearLayout>(2131362797)
        dataDialog.progressBarIndeterminate = dataDialog.dialog?.findViewById(2131363083)
        dataDialog.textViewProgress = dataDialog.dialog?.findViewById(2131363650)
        dataDialog.progressBar = dataDialog.dialog?.findViewById(2131363059)

        // Two tabs are added and the first is selected. TabVisibilityListener receives the cloud
        // layout, the cloud connection layout and the tab layout so it can switch what is visible
        // as the tab changes.
        val tab = dataDialog.dialog?.findViewById<TabLayout>(2131363444)
        var tabEntry = tab?.newTab()
        if (tab != null) tab.addTab(tabEntry!!)
        tabEntry?.setText(Utils.getString(context, 2132018928))
        tabEntry = tab?.newTab()
        if (tab != null) tab.addTab(tabEntry!!)
        tabEntry?.setText(Utils.getString(context, 2132018934))
        tab?.selectTab(tab.getTabAt(0))
        val tabListener = TabVisibilityListener(layoutCloud, layoutCloudConnection, tab)
        tab?.addOnTabSelectedListener(tabListener)

        // The storage line has three states. A subscribed, signed-in user waits for the backup's
        // metadata and then sees its last update time. A subscriber who is not signed in sees a
        // sign-in note. A non-subscriber sees a formatted message. The last two hide the space
        // layout and the connection spinner.
        val textViewStorage = dataDialog.dialog?.findViewById<TextView>(2131363527)
        if (textViewStorage != null) {
            if (ApplicationController.instance.settings.isSubscribed) {
                if (CloudManager.isSignedIn()) {
                    // Cloud storage status is fetched only for subscribed, signed-in users. A
                    // failed metadata request (no backup yet) passes an empty status.
                    val storageStatus = StatusLambda(layoutCloudSpace, textViewStorage,
                        progressBarConnection, dataDialog, buttonRestoreCloud, 0)

                    if (CloudManager.isSignedIn()) {
                        val user = FirebaseAuth.getInstance().currentUser
                        if (user != null) {
                            FirebaseStorage.getInstance().reference
                                .child("user_data/" + user.uid)
                                .metadata
                                .addOnSuccessListener { storageStatus(DateFormat.getDateTimeInstance().format(Date(it.updatedTimeMillis))) }
                                .addOnFailureListener { storageStatus("") }
                        }
                    }
                } else {
                    textViewStorage.visibility = View.VISIBLE
                    textViewStorage.text = Utils.getString(dataDialog.dialog?.context, 2132018929)
                    layoutCloudSpace?.visibility = View.GONE
                    progressBarConnection?.visibility = View.GONE
                }
            } else {
                textViewStorage.visibility = View.VISIBLE
                textViewStorage.text = Utils.formatText(Utils.getString(dataDialog.dialog?.context, 2132017682))
                layoutCloudSpace?.visibility = View.GONE
                progressBarConnection?.visibility = View.GONE
            }
        }

        // Closing only dismisses the dialog. Transfers already started are not cancelled here.
        dataDialog.buttonClose = dataDialog.dialog?.findViewById(2131361952)
        dataDialog.buttonClose?.setOnClickListener { dataDialog.dialog?.dismiss() }

        // The device buttons: 0 restores from a file on the device and 1 saves to one.
        buttonRestoreDevice?.setOnClickListener(
            SettingsDialogClickListener(dataDialog, this, 0))
        buttonBackupDevice?.setOnClickListener(
            SettingsDialogClickListener(dataDialog, this, 1))

        // The cloud buttons: 0 uploads the backup and 1 downloads and restores it.
        buttonBackupCloud?.setOnClickListener(CloudBackupClickListener(tab,
            layoutCloud, layoutCloudConnection, layoutNote, dataDialog,
            context, this, 0))
        buttonRestoreCloud?.setOnClickListener(CloudBackupClickListener(tab,
            layoutCloud, layoutCloudConnection, layoutNote, dataDialog,
            context, this, 1))

        // The dialog must be shown before the window attributes are written back. The fields were
        // changed on the window's attributes object, and assigning it makes the shown window apply
        // the width, dim and animation values.
        dataDialog.dialog?.show()
        if (layoutParams != null) dataDialog.dialog?.window?.attributes = layoutParams
    }
    /**
     * Highlights menu entry 4 in MainActivity whenever the fragment attaches. onCreateView also
     * saves selection 4.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        MainActivity.instance!!.selectMenuItem(4)
    }
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(2131689491, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }
    /**
     * Either reuses the view of the previous instance or inflates a new one. Reuse happens only
     * when an instance exists, its dark-mode state equals the current one, and its view has no
     * parent. The view, recycler view, adapter, decoration and account items are then taken over,
     * so the list is not rebuilt. Any exception during reuse is ignored and leads to the normal
     * inflate path.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        setMenuBarTitle()
        isDark = Utils.isDarkMode(getContext())
        val previous = instance
        // A theme change prevents reuse, because the old view was inflated with the other colours.
        if (previous != null && previous.isDark == Utils.isDarkMode(getContext())) {
            try {
                // Reuse the previous view when it is not attached anywhere
                if (instance?.getCurrentView()?.parent == null) {
                    instance?.setActivityTitle(Utils.getString(context, 2132018913))
                    setCurrentView(instance?.getCurrentView())
                    val current = instance
                    menuItemUserAccount = current?.menuItemUserAccount
                    menuItemUserAccountDelete = current?.menuItemUserAccountDelete
                    recyclerView = current?.recyclerView
                    adapter = current?.adapter
                    headerItemDecoration = current?.headerItemDecoration
                    current?.setMenuBarTitle()
                    return instance?.getCurrentView()
                }
            } catch (ignored: Exception) {
            }
        }
        // From here on this object becomes the shared instance that later reuse checks and
        // getInstance() return.
        instance = this
        setCurrentView(inflater.inflate(2131558512, container, false))
        if (Utils.isTablet()) getCurrentView()?.findViewById<View>(2131363447)?.visibility = View.GONE
        MainActivity.instance!!.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        // Orientation 1 is portrait, where width and height are taken as reported. Otherwise they
        // are swapped, so screenWidth always holds the portrait width. Example: a 800x400 dp
        // landscape configuration stores width 400 and height 800.
        if (Utils.getOrientation(context) == 1) {
            screenWidth = getCurrentView()!!.context.resources.configuration.screenWidthDp
            screenHeight = getCurrentView()!!.context.resources.configuration.screenHeightDp
        } else {
            screenHeight = getCurrentView()!!.context.resources.configuration.screenWidthDp
            screenWidth = getCurrentView()!!.context.resources.configuration.screenHeightDp
        }

        recyclerView = getCurrentView()?.findViewById(2131363150)
        progressBar = getCurrentView()?.findViewById(2131363060)

        // While the database is still loading, the list is not built here. When it is not loading,
        // load() is posted so it runs after the view is returned and attached.
        if (!ApplicationController.instance.database.isLoading) {
            getCurrentView()?.post { load() }
        }

        setHasOptionsMenu(true)
        saveSelection(4)
        return getCurrentView()
    }
    /**
     * Only the app-info menu item acts: it opens the system application-details screen for this
     * package. Every item, including unknown ones, is reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == 2131361845) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", MainActivity.instance!!.packageName, null)
            intent.data = uri
            startActivity(intent)
        }
        return true
    }
    /**
     * Exports the user's data. Settings are copied into a CloudData object on the calling thread.
     * Session files and database rows are gathered on a worker thread. With cloud = false, the
     * result goes to a device file chosen through openDirectory and written by
     * saveFileToExternalStorage. With cloud = true, it is uploaded to user_data/<uid> and the
     * optional dialog's progress views are updated.
     */
    fun saveData(cloud: Boolean = false, dialog: SettingsDialogHolder? = null) {
        val settings = ApplicationController.instance.settings
        val cloudData: CloudData = CloudData()
        cloudData.setDevice(Build.MODEL + " (Android)")
        cloudData.setXamarin(false)
        cloudData.setDate(Calendar.getInstance(Locale.ENGLISH).time.toString())
        cloudData.setLists(ArrayList())
        cloudData.setStudies(ArrayList())
        cloudData.setSessionStartedDate(settings.sessionStartedDate)
        cloudData.setSessionEndedDate(settings.sessionEndedDate)
        cloudData.setSessionCompletedDate(settings.sessionCompletedDate)
        cloudData.setSessionTranslationThemes(settings.sessionTranslationThemes)
        cloudData.setStudyFavoriteList(settings.studyFavoriteList)
        cloudData.setMessageEmail(settings.messageEmail)
        cloudData.setDictionaryDrawingHistory(settings.dictionaryDrawingHistory)
        cloudData.setLearnWriting(settings.learnWriting)
        cloudData.setLearnTranslation(settings.learnTranslation)
        cloudData.setLearnReading(settings.learnReading)
        cloudData.setLearnKanas(settings.learnKanas)
        cloudData.setReadingText(settings.readingText)
        cloudData.setSessionCustom(settings.sessionCustom)
        cloudData.setSessionProceed(settings.sessionProceed)
        cloudData.setSessionSections(settings.sessionSections)
        cloudData.setSessionCurrentSection(settings.sessionCurrentSection)
        cloudData.setSessionListsOrder(settings.sessionListsOrder)
        cloudData.setSessionSectionsSelection(settings.sessionSectionsSelection)
        cloudData.setSessionSectionsSelectionSession(settings.sessionSectionsSelectionSession)


        // Session files are the files in the app's files directory whose names start with list,
        // writing or association. Each is read as UTF-8 and stored by name with its cleaned
        // content.
        val files = ArrayList<SessionFile>()
        val applicationContext = ApplicationController.instance.applicationContext
        if (applicationContext != null) {
            val directory = File(applicationContext.filesDir.toString())
            try {
                val list = directory.listFiles()
                // If listFiles returns null this loop throws, and the outer catch logs the error,
                // leaving the file list empty. A single unreadable file is logged and skipped by
                // the inner catch.
                for (f in list) {
                    if (f.name.startsWith("list") || f.name.startsWith("writing") ||
                        f.name.startsWith("association")) {
                        try {
                            val content = String(FileInputStream(f).use { it.readBytes() }, Charsets.UTF_8)
                            var contentClean = ""
                            // Every line is trimmed and blank lines are dropped, each kept line
                            // ending in a newline. Example: "  a \n\n b" becomes "a\nb\n".
                            val paragraphs = content.split("\n").map { it.trim() }
                            paragraphs.forEach { row -> if (row.isNotEmpty()) contentClean += row + "\n" }

                            val sessionFile = SessionFile()
                            sessionFile.setFile_name(f.name)
                            sessionFile.setFile_content(contentClean)
                            files.add(sessionFile)
                        }
                        catch (e: Exception) {
                            Utils.log("SYNCHRONIZATION - READING - ERROR SESSION FILE $f: $e")
                        }
                    }
                }
            } catch (e: Exception) {
                Utils.log("SYNCHRONIZATION - READING - ERROR LOADING SESSION FILE LISTS: $e")
            }
        }
        cloudData.setSessionFiles(files)

        cloudData.setSessionCustom(settings.sessionCustom)
        cloudData.setSessionProceed(settings.sessionProceed)
        cloudData.setSessionSections(settings.sessionSections)
        cloudData.setSessionCurrentSection(settings.sessionCurrentSection)
        cloudData.setSessionSectionsSelection(settings.sessionSectionsSelection)
        cloudData.setSessionSectionsSelectionSession(settings.sessionSectionsSelectionSession)
        cloudData.setSessionSettingsExpanded(settings.sessionSettingsExpanded)
        cloudData.setSessionListOrder(settings.sessionListOrder)
        cloudData.setSessionByItems(settings.sessionByItems)
        cloudData.setSessionNoScore(settings.sessionNoScore)
        cloudData.setSessionFlashcards(settings.sessionFlashcards)
        cloudData.setSessionCustomType(settings.sessionCustomType)
        cloudData.setSessionCustomFlashcardsWriting(settings.sessionCustomFlashcardsWriting)
        cloudData.setSessionCustomFlashcardsTranslation(settings.sessionCustomFlashcardsTranslation)
        cloudData.setSessionCustomFlashcardsTones(settings.sessionCustomFlashcardsTones)
        cloudData.setSessionCustomFlashcardsPronunciation(settings.sessionCustomFlashcardsPronunciation)
        cloudData.setSessionCardColored(settings.sessionCardColored)
        cloudData.setIntensiveWritingWriting(settings.intensiveWritingWriting)
        cloudData.setIntensiveWritingTones(settings.intensiveWritingTones)
        cloudData.setIntensiveWritingAddeOnly(settings.intensiveWritingAddedOnly)
        cloudData.setIntensiveWritingGroup(settings.intensiveWritingGroup)
        cloudData.setSessionProgressEnabled1(settings.sessionProgressEnabled1)
        cloudData.setSessionProgressEnabled2(settings.sessionProgressEnabled2)
        cloudData.setSessionProgressEnabled3(settings.sessionProgressEnabled3)
        cloudData.setSessionProgressEnabled4(settings.sessionProgressEnabled4)
        cloudData.setSessionProgressEnabled5(settings.sessionProgressEnabled5)
        cloudData.setSessionProgressEnabled6(settings.sessionProgressEnabled6)

        cloudData.setAssociationGroupCount(settings.associationGroupCount)
        cloudData.setAssociationAddedOnly(settings.associationAddedOnly)
        cloudData.setAssociationExcludeMastered(settings.associationExcludeMastered)
        cloudData.setAssociationListOrder(settings.associationListOrder)
        cloudData.setAssociationHearAudio(settings.associationHearAudio)
        cloudData.setAssociationValidate(settings.associationValidate)
        cloudData.setAssociationSelection(settings.associationSelection)
        cloudData.setAssociationShowTranscription(settings.associationShowTranscription)

        cloudData.setAssociationChineseTranslation(settings.associationChineseTranslation)
        cloudData.setAssociationAudioTranslation(settings.associationAudioTranslation)
        cloudData.setAssociationTranscriptionTranslation(settings.associationTranscriptionTranslation)
        cloudData.setAssociationAudioChinese(settings.associationAudioChinese)
        cloudData.setAssociationTranscriptionChinese(settings.associationTranscriptionChinese)
        cloudData.setAssociationChineseTranscription(settings.associationChineseTranscription)

        cloudData.setSessionForceScore(settings.sessionForceScore)
        cloudData.setSessionForceScoreWriting(settings.sessionForceScoreWriting)

        cloudData.setSessionExcludeMastered(settings.sessionExcludeMastered)
        cloudData.setSessionExcludeMasteredForced(settings.sessionExcludeMasteredForced)
        cloudData.setSessionDailyGoal(settings.sessionDailyGoal)
        cloudData.setSessionCancelScore(settings.sessionCancelScore)


        // A local export clears SyncState.current and shows the loading overlay. The cloud path
        // relies on the dialog's own progress views instead.
        if (!cloud) {
            SyncState.current = null
            MainActivity.instance!!.showLoading(2131231410, Utils.getString(context, 2132018321), true, false)
        }
        // All database reads and the serialisation run off the main thread. UI changes from here
        // are posted to views.
        val cloudThread = Thread {
            // Each list becomes a DrawingListDocument holding its names, group names and
            // descriptions in five languages, dates, flags, numbered sections and a map from study
            // id to section index.
            for (list in ApplicationController.instance.database.getDrawingLists(-1, true)) {
                // The list with this fixed uuid is not exported as a document. Only its study flag
                // is kept, as freeListEnabled.
                if (list.uuid == "6527ed60-4105-44da-9e69-6d63b774f4aa") {
                    cloudData.setFreeListEnabled(list.study)
                    continue
                }
                // Sections are numbered in the order getListSections returns them. sections maps
                // number to name for the document, and sectionIndexes maps name back to number for
                // the study lookup below.
                val sectionIndexes = LinkedHashMap<String, Int>()
                val sections: MutableMap<Int, String> = LinkedHashMap()
                var index = 0
                for (section in ApplicationController.instance.database.getListSections(list.listId)) {
                    sections[index] = section
                    sectionIndexes[section] = index
                    index++
                }
                val document = DrawingListDocument()
                document.setList_id(list.listId)
                document.setName_english(list.nameEnglish)
                document.setName_french(list.nameFrench)
                document.setName_spanish(list.nameSpanish)
                document.setName_german(list.nameGerman)
                document.setName_russian(list.nameRussian)
                document.setGroup_name_english(list.groupNameEnglish)
                document.setGroup_name_french(list.groupNameFrench)
                document.setGroup_name_spanish(list.groupNameSpanish)
                document.setGroup_name_german(list.groupNameGerman)
                document.setGroup_name_russian(list.groupNameRussian)
                document.setDescription_english(list.descriptionEnglish)
                document.setDescription_french(list.descriptionFrench)
                document.setDescription_spanish(list.descriptionSpanish)
                document.setDescription_german(list.descriptionGerman)
                document.setDescription_russian(list.descriptionRussian)
                document.setStudy(list.study)
                document.set_kanji(list.isKanji)
                document.setDate_creation(list.dateCreation)
                document.setDate_update(list.dateUpdate)
                document.setStudies(LinkedHashMap())
                document.setSections(sections)
                document.setUuid(list.uuid)

                val database = ApplicationController.instance.database
                val readableDatabase = database.readableDatabase
                val listStudies = ArrayList<DrawingStudy>()
                val listId = list.listId
                // Selects every study of this list with the five section columns and the custom
                // text appended after the study columns. listId is a number taken from the
                // database row.
                val query = " SELECT DISTINCT " + database.studyColumns +
                        ", DL.SECTION , DL.SECTION_FRENCH , DL.SECTION_SPANISH , DL.SECTION_GERMAN , DL.SECTION_RUSSIAN , DS.CUSTOM_TEXT  FROM  DRAWING_LIST_STUDY DL  LEFT JOIN DRAWING_STUDY DS ON (DS.STUDY_ID = DL.STUDY_ID)  WHERE DL.LIST_ID = " +
                        listId + " "
                var cursor: Cursor? = null
                try {
                    cursor = readableDatabase.rawQuery(query, arrayOf<String>())
                    while (cursor != null && cursor.moveToNext()) {
                        val study = Utils.getDrawingStudy(cursor, false)
                        // The six appended columns are read at positions 31 to 36. This holds only
                        // while studyColumns yields 31 columns. A NULL column becomes an empty
                        // string.
                        study.section = (if (cursor.isNull(31)) null else cursor.getString(31)) ?: ""
                        study.sectionFrench = (if (cursor.isNull(32)) null else cursor.getString(32)) ?: ""
                        study.sectionSpanish = (if (cursor.isNull(33)) null else cursor.getString(33)) ?: ""
                        study.sectionGerman = (if (cursor.isNull(34)) null else cursor.getString(34)) ?: ""
                        study.sectionRussian = (if (cursor.isNull(35)) null else cursor.getString(35)) ?: ""
                        study.customText = (if (cursor.isNull(36)) null else cursor.getString(36)) ?: ""
                        listStudies.add(study)
                    }
                } catch (e: Exception) {
                    Utils.logError(e, "getDrawingStudiesForCloud(" + list.listId + ")", query)
                }
                // The cursor is closed after the try, so it is also closed when reading failed
                // part way. The studies read up to that point are still used.
                cursor?.close()
                // A study's section key is its five section names joined by "|", matching the
                // section strings from getListSections. Example: with sections "A|a|a|a|a" at 0
                // and "B|b|b|b|b" at 1, a study in the second maps to 1. A key that matches
                // nothing maps to 0.
                for (study in listStudies) {
                    val key = study.section + "|" + study.sectionFrench + "|" + study.sectionSpanish + "|" +
                            study.sectionGerman + "|" + study.sectionRussian
                    document.getStudies()[study.studyId] = sectionIndexes[key] ?: 0
                }
                cloudData.getLists().add(document)
            }

            val database = ApplicationController.instance.database
            val readableDatabase = database.readableDatabase
            val allStudies = ArrayList<DrawingStudy>()
            // Collects every study that was added, belongs to any list, is a favourite or is in
            // history. The left joins can return a study once per list section, and DISTINCT
            // removes only rows that are fully equal.
            val query = " SELECT DISTINCT " + database.studyColumns +
                    ", DLS.SECTION , DLS.SECTION_FRENCH , DLS.SECTION_SPANISH , DLS.SECTION_GERMAN , DLS.SECTION_RUSSIAN , DS.CUSTOM_TEXT  FROM  DRAWING_STUDY DS  LEFT JOIN DRAWING_LIST_STUDY DLS ON (DLS.STUDY_ID = DS.STUDY_ID)  LEFT JOIN DRAWING_LIST DL ON (DLS.LIST_ID = DL.LIST_ID)  WHERE DS.ADDED = 1 OR DL.LIST_ID IS NOT NULL OR DS.FAVORITE = 1 OR DS.HISTORY = 1 "
            var cursor: Cursor? = null
            try {
                cursor = readableDatabase.rawQuery(query, arrayOf<String>())
                while (cursor != null && cursor.moveToNext()) {
                    val study = Utils.getDrawingStudy(cursor, false)
                    study.section = (if (cursor.isNull(31)) null else cursor.getString(31)) ?: ""
                    study.sectionFrench = (if (cursor.isNull(32)) null else cursor.getString(32)) ?: ""
                    study.sectionSpanish = (if (cursor.isNull(33)) null else cursor.getString(33)) ?: ""
                    study.sectionGerman = (if (cursor.isNull(34)) null else cursor.getString(34)) ?: ""
                    study.sectionRussian = (if (cursor.isNull(35)) null else cursor.getString(35)) ?: ""
                    study.customText = (if (cursor.isNull(36)) null else cursor.getString(36)) ?: ""
                    allStudies.add(study)
                }
            } catch (e: Exception) {
                Utils.logError(e, "getAllDrawingStudies()", query)
            }
            cursor?.close()
            // Keep only studies that carry some progress or user data
            val usedStudies = allStudies.filter { study ->
                !(!study.added && study.addedDate <= 0L && study.drawingLevel <= 0 && study.drawnRight <= 0L &&
                        study.drawnWrong <= 0L && study.lastDrawnRight <= 0L && study.lastDrawnWrong <= 0L &&
                        study.lastDrawn <= 0L && study.lastTranslated <= 0L && study.translatedLevel <= 0 &&
                        study.translatedRight <= 0L && study.translatedWrong <= 0L && study.lastTranslatedRight <= 0L &&
                        study.lastTranslatedWrong <= 0L && study.lastReading <= 0L && study.readingLevel <= 0 &&
                        study.readingRight <= 0L && study.readingWrong <= 0L && study.lastReadingRight <= 0L &&
                        study.lastReadingWrong <= 0L && !study.favorite && !study.history && !study.isCurrent() &&
                        study.customText.length <= 0)
            }
            // Timestamps are clamped with max(0, value), so a negative stored time is exported as
            // 0. Levels and right or wrong counts are copied unchanged.
            for (study in usedStudies) {
                val document = DrawingStudyDocument()
                document.setStudy_id(study.studyId)
                document.setAdded_date(Math.max(0L, study.addedDate))
                document.setAdded(study.added)
                document.setDrawing_level(study.drawingLevel)
                document.setDrawn_right(study.drawnRight)
                document.setDrawn_wrong(study.drawnWrong)
                document.setLast_drawn(Math.max(0L, study.lastDrawn))
                document.setLast_drawn_right(Math.max(0L, study.lastDrawnRight))
                document.setLast_drawn_wrong(Math.max(0L, study.lastDrawnWrong))
                document.setLast_reading(Math.max(0L, study.lastReading))
                document.setReading_level(study.readingLevel)
                document.setLast_reading_right(Math.max(0L, study.lastReadingRight))
                document.setLast_reading_wrong(Math.max(0L, study.lastReadingWrong))
                document.setReading_right(study.readingRight)
                document.setReading_wrong(study.readingWrong)
                document.setLast_translated(Math.max(0L, study.lastTranslated))
                document.setTranslated_level(study.translatedLevel)
                document.setLast_translated_right(Math.max(0L, study.lastTranslatedRight))
                document.setLast_translated_wrong(Math.max(0L, study.lastTranslatedWrong))
                document.setTranslated_right(study.translatedRight)
                document.setTranslated_wrong(study.translatedWrong)
                document.setFavorite(study.favorite)
                document.setFavorite_date(Math.max(0L, study.favoriteDate))
                document.setIncluded(study.included)
                document.setHistory(study.history)
                document.setHistory_date(Math.max(0L, study.historyDate))
                document.set_current_drawing(study.currentDrawing)
                document.set_current_translation(study.currentTranslation)
                document.set_current_reading(study.currentReading)
                document.setCustom_text(study.customText)
                cloudData.getStudies().add(document)
            }

            // getHistory is called with 1, 2 and 3, and the rows are filed as days, months and
            // years. Day rows carry a day, month rows a month as Int, and year rows neither.
            val historyDays = ApplicationController.instance.database.getHistory(1)
            cloudData.setHistoryDays(ArrayList())
            for (history in historyDays) {
                val document = HistoryDocument()
                document.setYear(history.year)
                document.setDay(history.day)
                document.setTime(history.time)
                document.setReading_right(history.readingRight)
                document.setReading_wrong(history.readingWrong)
                document.setDrawn_right(history.drawnRight)
                document.setDrawn_wrong(history.drawnWrong)
                document.setTranslated_right(history.translatedRight)
                document.setTranslated_wrong(history.translatedWrong)
                // The mastered counters are always exported as 0 in all three history groups.
                document.setMastered_drawing(0L)
                document.setMastered_translated(0L)
                document.setMastered_reading(0L)
                cloudData.getHistoryDays().add(document)
            }
            val historyMonths = ApplicationController.instance.database.getHistory(2)
            cloudData.setHistoryMonths(ArrayList())
            for (history in historyMonths) {
                val document = HistoryDocument()
                document.setYear(history.year)
                document.setMonth(history.month.toInt())
                document.setTime(history.time)
                document.setReading_right(history.readingRight)
                document.setReading_wrong(history.readingWrong)
                document.setDrawn_right(history.drawnRight)
                document.setDrawn_wrong(history.drawnWrong)
                document.setTranslated_right(history.translatedRight)
                document.setTranslated_wrong(history.translatedWrong)
                document.setMastered_drawing(0L)
                document.setMastered_translated(0L)
                document.setMastered_reading(0L)
                cloudData.getHistoryMonths().add(document)
            }
            val historyYears = ApplicationController.instance.database.getHistory(3)
            cloudData.setHistoryYears(ArrayList())
            for (history in historyYears) {
                val document = HistoryDocument()
                document.setYear(history.year)
                document.setTime(history.time)
                document.setReading_right(history.readingRight)
                document.setReading_wrong(history.readingWrong)
                document.setDrawn_right(history.drawnRight)
                document.setDrawn_wrong(history.drawnWrong)
                document.setTranslated_right(history.translatedRight)
                document.setTranslated_wrong(history.translatedWrong)
                document.setMastered_drawing(0L)
                document.setMastered_translated(0L)
                document.setMastered_reading(0L)
                cloudData.getHistoryYears().add(document)
            }

            // For the device path the JSON is kept in dataContent first, and only then is the
            // picker opened, because the write happens later when the picked URI comes back.
            if (!cloud) {
                dataContent = Gson().toJson(cloudData)
                openDirectory()
            } else {
                // The cloud backup is the same JSON as UTF-8 bytes. If the user is not signed in
                // at this point, nothing is uploaded and no error is shown.
                val bytes = Gson().toJson(cloudData).toByteArray(Charsets.UTF_8)
                val cloudManager = ApplicationController.instance.cloudManager
                if (CloudManager.isSignedIn()) {
                    val user = FirebaseAuth.getInstance().currentUser
                    if (user != null) {
                        dialog?.progressBar?.post { dialog.progressBar?.visibility = View.VISIBLE }
                        val uploadTask = FirebaseStorage.getInstance().reference
                            .child("user_data/" + user.uid)
                            .putBytes(bytes)
                        // The running task is kept on the application's cloud manager, so other
                        // code can reach the upload while it runs.
                        cloudManager.uploadTask = uploadTask
                        uploadTask.addOnFailureListener {
                            dialog?.progressBarIndeterminate?.visibility = View.GONE
                        }
                        uploadTask.addOnSuccessListener {
                            dialog?.dialog?.dismiss()
                        }
                        // Progress is a percentage. Example: 512 of 2048 bytes gives 100 * 512 /
                        // 2048 = 25. A total of 0 is skipped to avoid dividing by zero.
                        uploadTask.addOnProgressListener { snapshot ->
                            if (snapshot.totalByteCount > 0) {
                                dialog?.progressBar?.progress = 100f * snapshot.bytesTransferred / snapshot.totalByteCount
                            }
                        }
                    }
                }
            }
            // Runs once the export work is queued, without waiting for the upload: the overlay is
            // hidden and the study lists are reloaded on the main thread.
            getCurrentView()?.post {
                MainActivity.instance!!.showLoading(0, "", false, false)
                StudyListsFragment.instance?.load(true)
            }
        }
        cloudThread.start()
    }
    /**
     * Writes the JSON prepared by saveData(cloud = false) to the document the user picked, as
     * UTF-8, in write mode. Both the descriptor and the stream are closed by use blocks. On a
     * missing file or I/O error the stack trace is printed and dataContent is kept, so the write
     * could be tried again.
     */
    fun saveFileToExternalStorage(uri: Uri) {
        val contentResolver = MainActivity.instance!!.contentResolver
        try {
            contentResolver.openFileDescriptor(uri, "w")?.use { parcelFileDescriptor ->
                FileOutputStream(parcelFileDescriptor.fileDescriptor).use { fileOutputStream ->
                    fileOutputStream.write(dataContent.toByteArray(Charsets.UTF_8))
                }
            }
            dataContent = ""
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    /**
     * Jumps to the first row only when the list is scrolled, leaving a list already at the top
     * alone.
     */
    fun scrollToTop() {
        if (recyclerView == null || recyclerView!!.computeVerticalScrollOffset() != 0) recyclerView?.scrollToPosition(0)
    }
    /**
     * Sets up the activity chrome for this screen. The drawer is locked closed, the home and up
     * buttons are hidden, and the study-lists navigation view is hidden. The options menu is
     * enabled and the title is set. Errors from refreshMenu are ignored so the title is still
     * applied.
     */
    override fun setMenuBarTitle() {
        MainActivity.instance!!.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        MainActivity.instance!!.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        MainActivity.instance!!.supportActionBar?.setDisplayShowHomeEnabled(false)
        setHasOptionsMenu(true)
        StudyListsFragment.instance?.getNavigationView()?.visibility = View.GONE
        try {
            MainActivity.instance!!.refreshMenu()
        } catch (_: Exception) {
        }
        setActivityTitle(Utils.getString(context, 2132018913))
    }
    /**
     * Rewrites the account row for the current sign-in state. The description is first reset to
     * its base text and then extended with the signed-in name or the signed-out note, so repeated
     * calls never stack lines. The delete row is inserted at index 4, right after the account row,
     * or removed, and the row colour follows the state. With refreshUI, the adapter is notified in
     * a further post, after these changes.
     */
    fun setUserAccount(refreshUI: Boolean) {
        getCurrentView()?.post {
            menuItemUserAccount?.description = Utils.getString(context, 2132018941)
            // The name shown is the display name. If that is missing, empty or "-", the email is
            // used, and "-" when neither exists.
            var name = FirebaseAuth.getInstance().currentUser?.displayName ?: "-"
            if (name == "-" || name.length == 0) {
                name = FirebaseAuth.getInstance().currentUser?.email ?: "-"
            }
            if (CloudManager.isSignedIn()) {
                val accountItem = menuItemUserAccount
                if (accountItem != null) {
                    accountItem.description = accountItem.description + "\n" + Utils.getString(context, 2132018947) + " " + name
                }
                if (menuItemUserAccountDelete != null) {
                    val dataset = adapter?.getDataset()
                    if (dataset != null && !dataset.contains(menuItemUserAccountDelete)) {
                        // Inserted only if not already present, so calling this repeatedly while
                        // signed in keeps a single delete row.
                        adapter?.getDataset()?.add(4, menuItemUserAccountDelete!!)
                    }
                }
            } else {
                val accountItem = menuItemUserAccount
                if (accountItem != null) {
                    accountItem.description = accountItem.description + "\n" + Utils.getString(context, 2132018943)
                }
                if (menuItemUserAccountDelete != null) {
                    adapter?.getDataset()?.remove(menuItemUserAccountDelete)
                }
            }
            if (CloudManager.isSignedIn()) {
                menuItemUserAccount?.color = 2131099947
            } else {
                menuItemUserAccount?.color = 2131100610
            }
            if (refreshUI) {
                getCurrentView()?.post {
                    adapter?.notifyItemMoved(0, 6)
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }
    /**
     * Launches the FirebaseUI sign-in screen with Google and Apple as providers, the app's theme
     * and logo, and the terms and privacy links. The result comes back through signInLauncher to
     * onSignInResult.
     */
    fun userAccountConnection() {
        val providers = listOf(
            AuthUI.IdpConfig.GoogleBuilder().build(),
            AuthUI.IdpConfig.AppleBuilder().build()
        )

        val uiIntent = AuthUI.getInstance()
            .createSignInIntentBuilder()
            .setAvailableProviders(providers)
            .setTheme(2132083307)
            .setLogo(2131230848)
            .setTosAndPrivacyPolicyUrls(
                "https://www.app-maker.example/cgu",
                "https://www.app-maker.example/privacy-policy")
            .setIsSmartLockEnabled("google".contains("google"), true)
            .build()

        signInLauncher.launch(uiIntent)
    }
    /**
     * Registered as a property initialiser, so the launcher exists before the fragment is created,
     * as registerForActivityResult requires.
     */
    private val signInLauncher = registerForActivityResult(
        FirebaseAuthUIActivityResultContract()) { res -> this.onSignInResult(res) }
    /**
     * Signs out through AuthUI, which also signs out of the identity providers. Completion goes to
     * the shared listener with code 2, the code deleteUser does not use.
     */
    private fun signOut() {
        val context: Context = activity ?: MainActivity.instance!!
        AuthUI.getInstance()
            .signOut(context)
            .addOnCompleteListener(SettingsFragmentCompleteListener(this, 2))
    }
    /**
     * Saves the first visible row, or 0 without a linear layout manager, into the companion so the
     * next load() can scroll back to it.
     */
    private fun storeScrollPosition() {
        scrollPosition = (recyclerView?.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
    }
    /**
     * Maps the stored language codes to the row descriptions. UI language 0 shows the localised
     * follow-the-system string, 1 to 10 show the language names in the order the chooser lists
     * them, and any other value shows English.
     */
    private fun updateLanguageItems() {
        when (ApplicationController.instance.settings.language) {
            0 -> menuItemLanguage?.description = Utils.getString(context, 2132018654)
            1 -> menuItemLanguage?.description = "English"
            2 -> menuItemLanguage?.description = "Français"
            3 -> menuItemLanguage?.description = "Español"
            4 -> menuItemLanguage?.description = "Deutsch"
            5 -> menuItemLanguage?.description = "Русский"
            6 -> menuItemLanguage?.description = "Português"
            7 -> menuItemLanguage?.description = "Türkçe"
            8 -> menuItemLanguage?.description = "Indonesia"
            9 -> menuItemLanguage?.description = "ภาษาไทย"
            10 -> menuItemLanguage?.description = "Tiếng Việt"
            else -> menuItemLanguage?.description = "English"
        }
        // The dictionary language has no system option. -1, 1 and any unknown value all show
        // English, and 2 to 10 follow the same names as the UI language.
        when (ApplicationController.instance.settings.dictionaryLanguage) {
            -1 -> menuItemLanguageDictionary?.description = "English"
            1 -> menuItemLanguageDictionary?.description = "English"
            2 -> menuItemLanguageDictionary?.description = "Français"
            3 -> menuItemLanguageDictionary?.description = "Español"
            4 -> menuItemLanguageDictionary?.description = "Deutsch"
            5 -> menuItemLanguageDictionary?.description = "Русский"
            6 -> menuItemLanguageDictionary?.description = "Português"
            7 -> menuItemLanguageDictionary?.description = "Türkçe"
            8 -> menuItemLanguageDictionary?.description = "Indonesia"
            9 -> menuItemLanguageDictionary?.description = "ภาษาไทย"
            10 -> menuItemLanguageDictionary?.description = "Tiếng Việt"
            else -> menuItemLanguageDictionary?.description = "English"
        }
    }
    /**
     * All three rows are unchecked first, so at most one ends up checked. A theme value other than
     * 0, 1 or 2 leaves none checked.
     */
    private fun updateThemeItems() {
        menuItemThemeSystem?.checked = false
        menuItemThemeLight?.checked = false
        menuItemThemeDark?.checked = false
        when (ApplicationController.instance.settings.theme) {
            0 -> menuItemThemeSystem?.checked = true
            1 -> menuItemThemeLight?.checked = true
            2 -> menuItemThemeDark?.checked = true
        }
    }
    /**
     * Adapter for the settings rows and provider of sticky-header data. Header items and normal
     * items use two layouts picked in getItemViewType. Clicks are routed through onItemClick,
     * which calls back into the owning fragment.
     */
    class SettingsItemAdapter : RecyclerView.Adapter<SettingsItemAdapter.ItemViewHolder>, Filterable, SettingsHeaderItemDecoration.StickyHeaderInterface {
        private var lastClickTime: Long = 0
        private var parentView: View
        private var dataset: MutableList<CustomMenuItem>
        var fragment: SettingsFragment

        constructor (fragment: SettingsFragment, parentView: View, dataset: MutableList<CustomMenuItem>) : super() {
            this.parentView = parentView
            this.dataset = dataset
            this.fragment = fragment
        }
        /**
         * Saves the dictionary language and rebuilds everything that depends on it. Cached
         * fragment instances are dropped and every reference list is cleared so they are rebuilt
         * in the new language. The settings list is reloaded after the scroll position has been
         * stored, so it reopens at the same row.
         */
        fun setDictionaryLanguage(context: Context?, which: Int) {
            fragment.storeScrollPosition()
            ApplicationController.instance.settings.dictionaryLanguage = which
            ApplicationController.instance.settings.save()
            MainActivity.instance!!.updateLanguage(true)
            StudyListsFragment.instance?.reload()
            DictionaryFragment.instance = null
            ReadingFragment.instance = null
            ReferenceFragment.instance = null
            ReferenceListFragment.examples?.clear()
            ReferenceListFragment.grammar?.clear()
            ReferenceListFragment.standard?.clear()
            ReferenceListFragment.expressions?.clear()
            ReferenceListFragment.frequency?.clear()
            ReferenceListFragment.adverbs?.clear()
            ReferenceListFragment.adjectives?.clear()
            ReferenceListFragment.classifiers?.clear()
            ReferenceListFragment.conjunctions?.clear()
            ReferenceListFragment.linkingWords?.clear()
            ReferenceListFragment.pronouns?.clear()
            ReferenceListFragment.verbs?.clear()
            ReferenceListFragment.auxiliaries?.clear()
            ReferenceListFragment.interjections?.clear()
            ReferenceListFragment.particles?.clear()
            fragment.load()
            SettingsFragment.getInstance()?.setActivityTitle(Utils.getString(context, 2132018913))
        }
        /**
         * Same rebuild as setDictionaryLanguage for the interface language, except the reference
         * lists are not cleared. The `which` value is the index in the chooser, where 0 is the
         * system option.
         */
        fun setLanguage(context: Context?, which: Int) {
            fragment.storeScrollPosition()
            ApplicationController.instance.settings.language = which
            ApplicationController.instance.settings.save()
            MainActivity.instance!!.updateLanguage(true)
            StudyListsFragment.instance?.reload()
            DictionaryFragment.instance = null
            ReadingFragment.instance = null
            ReferenceFragment.instance = null
            fragment.load()
            SettingsFragment.getInstance()?.setActivityTitle(Utils.getString(context, 2132018913))
        }
        /**
         * The filter ignores the search text. It copies the whole current dataset and publishes
         * the copy as the new dataset, so the list always shows every row.
         */
        override fun getFilter(): Filter {
            return object : Filter() {
                override fun performFiltering(charSequence: CharSequence?): FilterResults {
                    val filterResults = FilterResults()
                    val filtered: MutableList<CustomMenuItem> = ArrayList()
                    for (array in getDataset()) filtered.add(array)
                    filterResults.values = filtered
                    return filterResults
                }
                @Suppress("UNCHECKED_CAST")
                override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults) {
                    dataset = filterResults.values as MutableList<CustomMenuItem>
                    notifyDataSetChanged()
                }
            }
        }
        /**
         * The returned value is used directly as the layout to inflate: one layout for headers,
         * another for items. Positions past the end get the header layout.
         */
        override fun getItemViewType(position: Int): Int {
            if (position < dataset.size) {
                if (dataset[position].isHeader) return 2131558583
                else return 2131558582
            } else {
                return 2131558583
            }

        }
        /**
         * Indexes the dataset directly, so itemPosition must be within range.
         */
        override fun isHeader(itemPosition: Int): Boolean {
            return dataset[itemPosition].isHeader
        }
        override fun bindHeaderData(header: View?, headerPosition: Int) {
            if (header != null && dataset.isNotEmpty()) (header.findViewById<View>(2131362196) as TextView).text = dataset[headerPosition].header
        }
        /**
         * Walks back from itemPosition to the nearest header, which is the header shown above that
         * item. Example: for rows [header, a, b, header, c], position 4 gives 3 and position 2
         * gives 0. If no header is found, 0 is returned.
         */
        override fun getHeaderPositionForItem(itemPosition: Int): Int {
            var headerPosition = 0
            var position = itemPosition
            do {
                if (isHeader(position)) {
                    headerPosition = position
                    break
                }
                position -= 1
            } while (position >= 0)
            return headerPosition
        }
        /**
         * The sticky header always uses this one layout, whatever the header position.
         */
        override fun getHeaderLayout(headerPosition: Int): Int {
            return 2131558644
        }
        /**
         * viewType is a layout id from getItemViewType, so it is inflated as is and passed on so
         * the holder binds the matching views.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            return ItemViewHolder(view, viewType)
        }
        /**
         * Item rows and header rows need different holder fields. Headers only have
         * textViewHeader. Because the layout comes from isHeader, this branch touches only fields
         * that the holder bound for that layout.
         */
        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = dataset[position]
            if (!item.isHeader) {
                holder.imageViewChecked.visibility = View.GONE
                val context = holder.itemView.context
                // Type 19 is the footer. The normal cell is hidden, the info block is shown with
                // the default background, and there is no separator.
                if (item.type == 19) {
                    holder.cellLayout.visibility = View.GONE
                    holder.infoLayout.visibility = View.VISIBLE
                    holder.layout.background = ContextCompat.getDrawable(MainActivity.instance!!, 2131231161)
                    holder.textViewSettingsInfoCopyright.text =
                        Utils.getString(context, 2132018552).replace("2022", Calendar.getInstance().get(Calendar.YEAR).toString())
                            .replace("2023", Calendar.getInstance().get(Calendar.YEAR).toString())
                    holder.textViewVersion.text =
                        ApplicationController.instance.versionName.toString() + "-47"
                    holder.separator.visibility = View.GONE
                } else {
                    holder.cellLayout.visibility = View.VISIBLE
                    holder.infoLayout.visibility = View.GONE
                    holder.iconFrame.setCardBackgroundColor(Utils.getColor(context, item.color))
                    holder.imageView.setImageResource(item.image)
                    holder.textView.text = item.note
                    // Type 2 is the subscriptions row. It shows the subscriptions text, and its
                    // description colour depends on whether the user is subscribed.
                    if (item.type == 2) holder.textViewSubscriptions.visibility = View.VISIBLE
                    else holder.textViewSubscriptions.visibility = View.GONE
                    if (!item.description.isEmpty()) {
                        holder.textViewDescripton.visibility = View.VISIBLE
                        holder.textViewDescripton.text = item.description
                        if (item.type == 2) {
                            if (ApplicationController.instance.settings.isSubscribed)
                                holder.textViewDescripton.setTextColor(Utils.getColor(context, 2131099947))
                            else holder.textViewDescripton.setTextColor(Utils.getColor(context, 2131100610))
                        } else holder.textViewDescripton.setTextColor(Utils.getColor(context, 2131099956))
                    } else holder.textViewDescripton.visibility = View.GONE
                    if (item.checkable) {
                        holder.imageViewChecked.visibility = if (item.checked) View.VISIBLE else View.GONE
                    }
                    // Notification type 1 and type 2 each set their own icon and tint. Any other
                    // type leaves the view visible with whatever icon the recycled view last had.
                    if (item.hasNotification) {
                        holder.imageViewNotification.visibility = View.VISIBLE
                        if (item.notificationType == 1) {
                            holder.imageViewNotification.setImageResource(2131231168)
                            holder.imageViewNotification.setColorFilter(Utils.getColor(context, 2131099947))
                        } else if (item.notificationType == 2) {
                            holder.imageViewNotification.setImageResource(2131231001)
                            holder.imageViewNotification.setColorFilter(Utils.getColor(context, 2131100610))
                        }
                    } else holder.imageViewNotification.visibility = View.GONE
                    // A locked premium row shows only the lock. Otherwise the lock is hidden, and
                    // the log-off button appears only on the account row (type 27) while signed
                    // in. The delete button stays hidden.
                    if (item.premium && item.locked) holder.imageViewLocked.visibility = View.VISIBLE
                    else {
                        holder.imageViewLocked.visibility = View.GONE
                        holder.buttonLogOff.visibility = View.GONE
                        holder.buttonDelete.visibility = View.GONE
                        if (item.type == 27) {
                            if (CloudManager.isSignedIn()) holder.buttonLogOff.visibility = View.VISIBLE
                        }
                    }
                    // Background shape depends on the neighbours of the item within its section
                    var layoutDrawable = 2131231161
                    // Worked example for rows [0 header, 1 subscriptions, 2 header, 3 account, 4
                    // delete, 5 data, 6 header]. Row 1 fails position > 1 and is followed by a
                    // header, so it keeps the default. Row 3 follows a header but has an item
                    // after it, so it gets 2131231160. Row 4 is between items and gets 2131231148.
                    // Row 5 follows an item but precedes a header, so it gets 2131231143. The last
                    // row of the list never takes the between-items drawable.
                    if (position > 1 && !dataset[position - 1].isHeader) {
                        layoutDrawable = 2131231143
                        if (if (position < dataset.size - 1) !dataset[position + 1].isHeader else position < dataset.size - 1) {
                            layoutDrawable = 2131231148
                        }
                    } else if (position < dataset.size - 1) {
                        if (!dataset[position + 1].isHeader) layoutDrawable = 2131231160
                    } else if (position < dataset.size - 1) {
                        layoutDrawable = 2131231148
                    }
                    holder.layout.background = ContextCompat.getDrawable(MainActivity.instance!!, layoutDrawable)
                    // The separator is drawn only when the next row is another item in the same
                    // section. It is hidden before a header and on the last row.
                    if (position < dataset.size - 1) {
                        if (dataset[position + 1].isHeader) holder.separator.visibility = View.GONE
                        else holder.separator.visibility = View.VISIBLE
                    }
                    else if (position >= dataset.size - 1) holder.separator.visibility = View.GONE
                    // The click listener captures this row's item, so a recycled holder always
                    // acts on the item it was last bound to.
                    holder.cellLayout.setOnClickListener {
                        onItemClick(item, context, holder)
                    }
                }
            } else if (item.header.isNotEmpty()) {
                holder.textViewHeader.visibility = View.VISIBLE
                holder.textViewHeader.text = item.header
            } else holder.textViewHeader.visibility = View.GONE
        }
        /**
         * Runs the action for a row. A locked premium row shows the premium message instead.
         * Otherwise the item type picks the action. Types without a case, such as 19, do nothing.
         */
        private fun onItemClick(item: CustomMenuItem, context: Context?, holder: ItemViewHolder) {
            if (!"google".startsWith("debug") && item.premium && item.locked) {
                if (context != null) Utils.showPremiumMessage(context, item.note)
            } else {
                when (item.type) {
                    3 -> fragment.manageData()
                    2 -> {
                        if (context != null) {
                            context.startActivity(if (!Utils.isTablet()) Intent(context, SubscriptionsActivity::class.java)
                            else Intent(context, SubscriptionsPopupActivity::class.java))
                        }
                    }
                    4 -> {
                        if (context != null) {
                            val intent = if (!Utils.isTablet()) Intent(context, HelpActivity::class.java)
                            else Intent(context, HelpPopupActivity::class.java)
                            intent.putExtra("type", -1)
                            context.startActivity(intent)
                        }
                    }
                    // Type 11 opens the store page through the market: scheme. If no app handles
                    // that scheme, the same page is opened over https instead.
                    11 -> {
                        if (context != null && "google".contains("google")) {
                            val uri = Uri.parse("market://details?id=com.calderix.japaneseguru")
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            // These flags open the store in its own document task and keep it out
                            // of the back stack, so returning leaves the settings screen as it
                            // was.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                            try {
                                ContextCompat.startActivity(context, intent, null)
                            } catch (e: ActivityNotFoundException) {
                                ContextCompat.startActivity(context,
                                    Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=com.calderix.japaneseguru")),
                                    null)
                            }
                        }
                    }
                    12 -> {
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "text/plain"
                        intent.putExtra(Intent.EXTRA_SUBJECT, Utils.getString(context, 2132018629))
                        if ("google".contains("google")) {
                            intent.putExtra(Intent.EXTRA_TEXT,
                                "https://play.google.com/store/apps/details?id=com.calderix.japaneseguru")
                        }
                        if (context != null) {
                            ContextCompat.startActivity(context, Intent.createChooser(intent, "Japanese Guru"), null)
                        }
                    }
                    13 -> Utils.openUrl(holder.itemView.context, "https://www.app-maker.example")
                    14 -> Utils.openUrl(holder.itemView.context, "https://www.facebook.com/appmaker")
                    15 -> Utils.openUrl(holder.itemView.context, "https://www.instagram.com/appmaker/")
                    17 -> Utils.openUrl(holder.itemView.context, "https://www.app-maker.example/cgu")
                    16 -> Utils.openUrl(holder.itemView.context, "https://www.app-maker.example/privacy-policy")
                    18 -> {
                        val uri = Uri.parse("market://details?id=com.calderix.japaneseguru")
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                        if (context != null) {
                            try {
                                ContextCompat.startActivity(context, intent, null)
                            } catch (e: ActivityNotFoundException) {
                                ContextCompat.startActivity(context,
                                    Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=com.calderix.japaneseguru")),
                                    null)
                            }
                        }
                    }
                    6 -> {
                        if (context != null) {
                            // Type 6 first resolves the device's market name asynchronously. The
                            // listener receives it with the context and goes on from there.
                            DeviceName.with(context.applicationContext).request(FeedbackListener(context))
                        }
                    }
                    5 -> {
                        if (context != null) {
                            context.startActivity(if (!Utils.isTablet()) Intent(context, MessageActivity::class.java)
                            else Intent(context, MessagePopupActivity::class.java))
                        }
                    }
                    // Row types 7, 8 and 9 map to theme values 0, 1 and 2, the same values
                    // updateThemeItems checks. The settings are saved and the grammar and example
                    // caches cleared. The scroll position is stored before the theme is applied,
                    // so the rebuilt list reopens at the same row.
                    7, 8, 9 -> {
                        val settings = ApplicationController.instance.settings
                        settings.theme = when (item.type) {
                            7 -> 0
                            8 -> 1
                            9 -> 2
                            else -> 0
                        }
                        settings.save()
                        ReferenceListFragment.grammar?.clear()
                        ReferenceListFragment.examples?.clear()
                        fragment.storeScrollPosition()
                        MainActivity.instance!!.applyTheme()
                        fragment.load()
                    }
                    10 -> {
                        val dialog = CustomDialog()
                        // The chooser index is the stored value: 0 is the system option and
                        // "English" at index 1 is stored as 1, matching updateLanguageItems.
                        // indexOf works because every entry is different.
                        val languages = mutableListOf(Utils.getString(context, 2132018654), "English",
                            "Français", "Español", "Deutsch", "Русский", "Português", "Türkçe",
                            "Indonesia", "ภาษาไทย", "Tiếng Việt")
                        val checks = ArrayList<Boolean>()
                        val actions = ArrayList<() -> Unit>()
                        for (language in languages) {
                            checks.add(false)
                            actions.add { setLanguage(context, languages.indexOf(language)) }
                        }
                        if (context != null) {
                            dialog.showList(context, 2131231147, Utils.getString(context, 2132018562), "",
                                emptyList(), languages, checks.toList(), true, actions.toList())
                        }
                    }
                    26 -> {
                        val dialog = CustomDialog()
                        val languages = mutableListOf("English", "Français", "Español", "Deutsch",
                            "Русский", "Português", "Türkçe", "Indonesia", "ภาษาไทย", "Tiếng Việt")
                        val checks = ArrayList<Boolean>()
                        val actions = ArrayList<() -> Unit>()
                        for (language in languages) {
                            checks.add(false)
                            // The dictionary chooser has no system entry, so one is added to the
                            // index. Example: "English" at index 0 is stored as 1 and "Tiếng Việt"
                            // at index 9 as 10.
                            actions.add { setDictionaryLanguage(holder.itemView.context, languages.indexOf(language) + 1) }
                        }
                        if (context != null) {
                            dialog.showList(context, 2131231147, Utils.getString(context, 2132018563), "",
                                emptyList(), languages, checks.toList(), true, actions.toList())
                        }
                    }
                    // Clearing the database asks for confirmation first. ClearDatabaseAction
                    // receives the context and holder and is invoked only from the confirm
                    // callback.
                    22 -> {
                        val dialog = CustomDialog()
                        if (context != null) {
                            dialog.showConfirm(context, 2131231001, Utils.getString(context, 2132018522),
                                Utils.getString(context, 2132018524), 2131230969,
                                Utils.getString(context, 2132018522), true, true) {
                                ClearDatabaseAction(context, holder)()
                            }
                        }
                    }
                    21 -> {
                        val dialog = CustomDialog()
                        if (context != null) {
                            dialog.showConfirm(context, 2131231478, Utils.getString(context, 2132018610),
                                Utils.getString(context, 2132018599), 2131231384,
                                Utils.getString(context, 2132018307), true, true) {
                                ResetStudyListsAction()
                            }
                        }
                    }
                    23 -> {
                        val options = arrayOf(Utils.getString(context, 2132018648), Utils.getString(context, 2132018647),
                            Utils.getString(context, 2132018646))
                        // The three options are checked from speechRate 0, 1 and 2, so the first
                        // option stands for 0. The shared BooleanRef records whether a choice was
                        // made, so SpeechRateApplyAction can tell on OK whether anything changed.
                        val speechRate = ApplicationController.instance.settings.speechRate
                        val checked = mutableListOf(speechRate == 0, speechRate == 1, speechRate == 2)
                        val speechRateChanged = Ref.BooleanRef()
                        val dialog = CustomDialog()
                        if (context != null) {
                            dialog.showChoice(context, 2131230862, Utils.getString(context, 2132018645), options.toList(), 2,
                                checked.toList(),
                                { which: Int -> SpeechRateChangeListener(speechRateChanged)(which, true) },
                                // The choice is saved as it is made; OK passes it on to text-to-speech.
                                SpeechRateApplyAction(speechRateChanged))
                        }
                    }
                    24 -> {
                        val debugDialog = DebugDialog()
                        if (context != null) debugDialog.show(context)
                    }
                    25 -> Utils.openUrl(holder.itemView.context, "https://www.app-maker.example/japanese_guru/help")
                    // The account row toggles: it starts sign-in when signed out and signs out
                    // when signed in.
                    27 -> {
                        if (!CloudManager.isSignedIn()) fragment.userAccountConnection()
                        else fragment.signOut()
                    }
                    // Account deletion needs confirmation. DeleteUserAction receives this adapter,
                    // which links it to the fragment that owns deleteUser.
                    28 -> {
                        val dialog = CustomDialog()
                        if (context != null) {
                            dialog.showConfirm(context, 2131231483, Utils.getString(context, 2132018940),
                                Utils.getString(context, 2132018948), 2131231384,
                                Utils.getString(context, 2132018809), true, true, DeleteUserAction(this))
                        }
                    }
                }
            }
        }
        override fun getItemCount(): Int {
            return dataset.size
        }
        fun getDataset(): MutableList<CustomMenuItem> {
            return dataset
        }
        fun setDataset(dataset: MutableList<CustomMenuItem>) {
            this.dataset = dataset
        }
        /**
         * Holds the views of one row. Which fields are bound depends on the layout: item rows bind
         * everything except textViewHeader, and header rows bind only textViewHeader. Reading a
         * field the layout did not bind throws, because all of them are lateinit.
         */
        class ItemViewHolder(view: View, viewType: Int) : RecyclerView.ViewHolder(
            view
        ) {
            private var lastClickTime: Long = 0
            lateinit var layout: FrameLayout
            lateinit var cellLayout: LinearLayout
            lateinit var infoLayout: LinearLayout
            lateinit var iconFrame: CardView
            lateinit var imageView: ImageView
            lateinit var textView: TextView
            lateinit var textViewDescripton: TextView
            lateinit var buttonSourcesJMDICT: MaterialButton
            lateinit var separator: View
            lateinit var textViewSubscriptions: TextView
            lateinit var buttonLogOff: LinearLayout
            lateinit var buttonDelete: LinearLayout
            lateinit var imageViewChecked: ImageView
            lateinit var imageViewNotification: ImageView
            lateinit var imageViewLocked: ImageView
            lateinit var textViewSettingsInfoCopyright: TextView
            lateinit var textViewVersion: TextView
            lateinit var textViewHeader: TextView
            init {
                when (viewType) {
                    2131558582 -> {
                        layout = view.findViewById<View>(2131362935) as FrameLayout
                        // Item cards are raised further in dark mode, 14 instead of 7, for a
                        // stronger shadow against a dark background.
                        ViewCompat.setElevation(layout,
                            if (Utils.isDarkMode(view.context)) 14f else 7f)
                        cellLayout = view.findViewById<View>(2131362186) as LinearLayout
                        infoLayout = view.findViewById<View>(2131362633) as LinearLayout
                        iconFrame = view.findViewById<View>(2131362585) as CardView
                        imageView = view.findViewById<View>(2131362934) as ImageView
                        textView = view.findViewById<View>(2131362940) as TextView
                        textViewDescripton = view.findViewById<View>(2131362933) as TextView
                        separator = view.findViewById<View>(2131363245)
                        textViewSubscriptions = view.findViewById<View>(2131362939) as TextView
                        buttonLogOff = view.findViewById<View>(2131362937) as LinearLayout
                        buttonDelete = view.findViewById<View>(2131362932) as LinearLayout
                        textViewSettingsInfoCopyright = view.findViewById<View>(2131363257) as TextView
                        textViewVersion = view.findViewById<View>(2131363058) as TextView
                        buttonSourcesJMDICT = view.findViewById<View>(2131361985) as MaterialButton
                        imageViewChecked = view.findViewById<View>(2131362931) as ImageView
                        imageViewNotification = view.findViewById<View>(2131362938) as ImageView
                        imageViewLocked = view.findViewById<View>(2131362936) as ImageView
                        buttonSourcesJMDICT.setOnClickListener { v: View ->
                            // Ignore repeated taps within one second
                            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                                lastClickTime = SystemClock.elapsedRealtime()
                                v.isEnabled = false
                                Utils.openUrl(
                                    view.context, "http://www.edrdg.org/edrdg/licence.html")
                            }
                            // The button is enabled again straight after the check, so the
                            // one-second window in lastClickTime is what stops repeated opens.
                            v.isEnabled = true
                        }
                    }
                    else -> textViewHeader = view.findViewById<View>(2131362196) as TextView
                }
            }
        }

        /**
         * Static entry point that forwards to the adapter's private click handler with the given
         * item, context and holder.
         */
        companion object {
            @JvmStatic
            fun onItemClick(item: CustomMenuItem, context: Context, adapter: SettingsItemAdapter, holder: ItemViewHolder, view: View) =
                adapter.onItemClick(item, context, holder)
        }
    }

    /**
     * Static state shared by every SettingsFragment object. instance is the latest one to create
     * its view, which onCreateView checks for reuse and other screens reach through getInstance().
     * The explicit JVM names and setters give Java-style accessors to these fields.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        @get:JvmName("instanceValue") @set:JvmName("instanceValue") var instance : SettingsFragment? = null
        fun getInstance(): SettingsFragment? {
            return instance
        }
        /**
         * When set, the next load() opens the data-management dialog once and clears the flag.
         */
        private var launchDataManagement = false
        fun getLaunchDataManagement(): Boolean {
            return launchDataManagement
        }
        /**
         * The first visible row saved by storeScrollPosition. It outlives any single fragment, so
         * load() can restore it after a theme or language rebuild.
         */
        private var scrollPosition = 0
        fun getScrollPosition(): Int {
            return scrollPosition
        }
        fun setInstance(p1: SettingsFragment?) {
            instance = p1
        }
        fun setLaunchDataManagement(p1: Boolean) {
            launchDataManagement = p1
        }
        fun setScrollPosition(p1: Int) {
            scrollPosition = p1
        }
    }
}
