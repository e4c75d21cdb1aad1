package com.calderix.japaneseguru.ui.study

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.database.Verb as DrawingList
import app.database.WordEntry as DrawingStudy
import app.database.ExportTarget
import app.dialog.OptionDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.study.session.AssociationActivity
import com.calderix.japaneseguru.ui.study.session.IntensiveWritingActivity
import kotlinx.coroutines.CoroutineScope as z_2
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class StudyContentsFragment : CustomFragment() {

    @JvmField
    var activity: CustomActivity? = null

    var adapterCharacters: DrawingStudyItemAdapter? = null
    var adapterWords: DrawingStudyItemAdapter? = null
    var badgeCharacters: TextView? = null
    var badgeCharacters2: TextView? = null
    var badgeWords: TextView? = null
    var charactersBadgeLayout: LinearLayout? = null
    var charactersCount: Int = 0
    var charactersLayout: FrameLayout? = null
    var charactersOnly: Boolean = false
    var choiceDialog: OptionDialog? = null
    var coroutinScopeCharacters: z_2? = null
    var coroutinScopeSelection: z_2? = null
    var coroutinScopeWords: z_2? = null
    var emptyView: TextView? = null
    var headerItemDecorationCharacters: DrawingStudyHeaderItemDecoration? = null
    var headerItemDecorationWords: DrawingStudyHeaderItemDecoration? = null
    var isDark: Boolean = false
    var isEditing: Boolean = false
    var isSelection: Boolean = false
    var kanjisOnly: Boolean = false
    var recyclerViewCharacters: RecyclerView? = null
    var recyclerViewWords: RecyclerView? = null
    var toolbar: Toolbar? = null
    var onlineWords: MutableList<String> = ArrayList()
    var itemsOnline: MutableList<DrawingStudy> = ArrayList()
    var itemsWords: MutableList<DrawingStudy> = ArrayList()
    var itemsCharacters: MutableList<DrawingStudy> = ArrayList()
    var words: MutableList<DrawingStudy> = ArrayList()
    var characters: MutableList<DrawingStudy> = ArrayList()

    private var currentExport: ExportTarget? = null

    internal lateinit var floatingActionButtonEdit: FloatingActionButton
    internal lateinit var floatingActionButtonProgress: FloatingActionButton
    internal lateinit var floatingActionButtonTop: FloatingActionButton

    private var menuItemSelection: MenuItem? = null
    private var menuItemCheck: MenuItem? = null
    private var menuItemExport: MenuItem? = null
    private var menuItemSearch: MenuItem? = null
    private var menuItemSort: MenuItem? = null
    private var menuItemIndicators: MenuItem? = null
    private var menuItemHelp: MenuItem? = null
    private var menuItemSave: MenuItem? = null
    private var menuItemCancel: MenuItem? = null

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Decide what should happen on menu item click
        if (item == menuItemSearch) {
            showHideSearch()
        } else if (item == menuItemExport) {
            export()
        } else if (item == menuItemCheck) {
            check()
        } else if (item == menuItemSelection) {
            selection()
        } else if (item == menuItemSave) {
            // Save and cancel act on the edit while editing, otherwise on the selection; cancel
            // passes true as the first argument.
            if (isEditing) save()
            else saveSelection(false, true)
        } else if (item == menuItemCancel) {
            if (isEditing) save(true)
            else saveSelection(true, true)
        }
        else if (item == menuItemSave) save()
        else if (item == menuItemCancel) save(true)
        else if (item == menuItemSort) sort()
        else if (item == menuItemIndicators) setIndicators()
        else if (item == menuItemHelp) showHelp()
        // Every item, handled or not, still goes to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item)
    }

    fun openAssociations(characters: Boolean) {
        val activity: Context = this.activity ?: MainActivity.instance!!
        val intent: Intent = Intent(activity, AssociationActivity::class.java)
        // Nothing starts when no list is loaded. customH and customF are cleared on the copy
        // before it is sent.
        val list: DrawingList? = drawingList?.copy()
        if (list != null) {
            list.customH?.clear()
            list.customF?.clear()
            intent.putExtra("drawingList", list)
            intent.putExtra("characters", characters)
            activity.startActivity(intent)
        }
    }

    fun openIntensiveWriting(characters: Boolean) {
        val activity: Context = this.activity ?: MainActivity.instance!!
        val intent: Intent = Intent(activity, IntensiveWritingActivity::class.java)
        val list: DrawingList? = drawingList?.copy()
        if (list != null) {
            list.customH?.clear()
            list.customF?.clear()
            intent.putExtra("drawingList", list)
            intent.putExtra("characters", characters)
            activity.startActivity(intent)
        }
    }

    var progressBar: ProgressBar? = null
    var navigationView: TabLayout? = null

    fun refresh(item: DrawingList) {
        floatingActionButtonProgress.visibility = View.GONE
        floatingActionButtonProgress.isEnabled = false
        emptyView?.visibility = View.VISIBLE
        progressBar?.visibility = View.VISIBLE
        navigationView?.isEnabled = false
        recyclerViewWords?.isEnabled = false
        recyclerViewCharacters?.isEnabled = false
        floatingActionButtonEdit.isEnabled = false
        floatingActionButtonTop.visibility = View.GONE
        itemsWords.clear()
        itemsCharacters.clear()
        itemsOnline.clear()
        onlineWords.clear()
        selectionList.clear()
        item.customH = null
        item.customF = null
        isSelection = false
        // Both flags end false, since isSelection was just cleared.
        isEditing = isSelection
        drawingList = item
        // Menu visibility is only touched once the menu exists; load runs either way.
        if (Utils.isMenuReady()) {
            menuItemSort?.isVisible = drawingList?.kanaDisplay != "6527ed60-4105-44da-9e69-6d63b774f4aa"
            // Level 13 lists hide checking and selection and drop the navigation icon; otherwise
            // the check item is shown only for levels 10, 12 and 4.
            if (item.level == 13) {
                toolbar?.navigationIcon = null
                menuItemCheck?.isVisible = false
                menuItemSelection?.isVisible = false
            } else {
                menuItemCheck?.isVisible = (drawingList?.level == 10) || (drawingList?.level == 12) || (drawingList?.level == 4)
                menuItemSelection?.isVisible = true
                toolbar?.setNavigationIcon(2131231452)
            }
        }

        load()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshFavorite(drawingStudy: DrawingStudy) {
        var refreshH = false
        var refreshF = false

        // Outside level 12 the flag is copied into every entry with the same kanji in words and
        // characters, and only the adapters whose list changed are notified.
        if (drawingList?.level != 12) {
            for (f in words) {
                if (f.kanji == drawingStudy.kanji) {
                    f.favorite = drawingStudy.favorite
                    refreshH = true
                }
            }

            for (f in characters) {
                if (f.kanji == drawingStudy.kanji) {
                    f.favorite = drawingStudy.favorite
                    refreshF = true
                }
            }

            if (refreshH) {
                adapterWords?.notifyDataSetChanged()
            }

            if (refreshF) {
                adapterCharacters?.notifyDataSetChanged()
            }
        }
        else {
            // At level 12, un-favoriting removes the entry from both adapters, while favoriting
            // reloads the whole list.
            if (!drawingStudy.favorite) {
                adapterWords?.deleteItem(drawingStudy)
                adapterWords?.notifyDataSetChanged()

                adapterCharacters?.deleteItem(drawingStudy)
                adapterCharacters?.notifyDataSetChanged()
            }
            else {
                load()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshIncluded(drawingStudy: DrawingStudy) {
        try {
            // Only the first matching entry in words is updated; characters are not touched, and
            // any exception is swallowed.
            for (f in words) {
                if (f.kanji == drawingStudy.kanji) {
                    updateProgress()
                    f.enabled2 = drawingStudy.enabled2
                    adapterWords?.notifyDataSetChanged()
                    break
                }
            }
        }
        catch (ex: Exception) {
            // Ignored
        }
    }

    companion object {
        /**
         * Held in the companion object, so every instance of this fragment shares one current list
         * and one selection; refresh replaces both for all of them.
         */
        private var drawingList: DrawingList? = null
        private var selectionList: MutableList<String> = ArrayList()
    }

    fun saveFileToExternalStorage(uri: Uri) {
        val contentResolver: ContentResolver = MainActivity.instance!!.contentResolver
        // If the resolver returns no descriptor nothing is written; any failure is passed to
        // Utils.handleException and not rethrown.
        try {
            // Open the URI for writing
            contentResolver.openFileDescriptor(uri, "w")?.use { parcelFileDescriptor ->
                FileOutputStream(parcelFileDescriptor.fileDescriptor).use { fileOutputStream ->
                    val builder: StringBuilder = StringBuilder()
                    val items: MutableList<DrawingStudy>
                    // These two lists always export their words, unsorted
                    val isA: Boolean = drawingList?.kanaDisplay == "7770e634-bbf5-4ce4-a722-e8bb63414a4a"
                    val isB: Boolean = drawingList?.kanaDisplay == "2d14d83f-2a1d-4349-8c36-093cc0d9ded2"
                    // For the two lists checked above the words are always exported; otherwise the
                    // Items target exports words and any other target, including null, exports
                    // characters.
                    if (currentExport != ExportTarget.Items || isA || isB) {
                        items = if (isA || isB) this.words else this.characters
                    }
                    else {
                        items = this.words
                    }

                    // Those two lists keep their stored order; others are sorted by reading when
                    // sortByReading is set, else by kanji.
                    val array: MutableList<DrawingStudy> = if (isA || isB) items
                        else if (ApplicationController.instance().settings().sortByReading) items.sortedBy { it.extraD }.toMutableList()
                        else items.sortedBy { it.kanji }.toMutableList()

                    for (item in array) {
                        // Entries whose kanji is blank after trimming are left out of the file.
                        if (item.kanji.trim().length > 0) {
                            var meaning: String = item.meaningFr.trim()
                            // Only one trailing comma is removed, after trimming.
                            if (meaning.endsWith(",")) {
                                meaning = meaning.substring(0, meaning.length - 1) // Remove trailing comma
                            }
                            // Each entry becomes one line, e.g. kanji 水, reading "みず" and meaning
                            // "water," give "水";"みず";"water". "$" is dropped from kanji and
                            // reading, and line breaks from the reading so an entry stays on one
                            // line.
                            builder.append("\"" + item.kanji.replace("$", "") + "\";\"" + item.extraD.replace("$", "").replace("\r", "").replace("\n", "") + "\";\"" + meaning + "\"")
                            builder.append('\n')
                        }
                    }

                    // Convert the builder content to UTF-8 bytes
                    val bytes = builder.toString().toByteArray()

                    // Write the bytes to the FileOutputStream
                    fileOutputStream.write(bytes)
                }
            }
        }
        catch (ex: FileNotFoundException) {
            Utils.handleException(ex)
        }
        catch (ex: IOException) {
            Utils.handleException(ex)
        }
        catch (ex: java.lang.Exception) {
            Utils.handleException(ex)
        }
    }
}
