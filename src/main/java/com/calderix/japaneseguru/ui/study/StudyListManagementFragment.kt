/*
 * Shows the DrawingList entries in dataset for one DrawingStudy, passed in the arguments under
 * "source", grouped under header rows. The user can check lists to add the study to them or remove
 * it, toggle the study's favourite flag, and open the edit and delete flows. onCreateView reads
 * the argument, sets up the toolbar and posts load(), which starts loadListsTask on a
 * Main-dispatcher coroutine and refreshes the favourite indicator. The nested adapter turns the
 * flat dataset into sorted rows with headers and binds three layouts chosen by view type. Its
 * clicks call back into updateItem, editList and deleteList, which write to the database and set
 * needsUpdate. When the view is destroyed, updateViews reads needsUpdate and refreshes other
 * screens through their static instance fields.
 */
package com.calderix.japaneseguru.ui.study

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.SystemClock
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.Filter
import android.widget.Filterable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import app.database.Verb as DrawingList
import app.database.WordEntry as DrawingStudy
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.dictionary.DictionaryFragment
import com.calderix.japaneseguru.ui.dictionary.DictionarySelectionFragment
import com.calderix.japaneseguru.ui.settings.HelpActivity
import com.calderix.japaneseguru.ui.settings.HelpPopupActivity
import app.dialog.OptionDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import menus.MenuHelper
import java.util.Locale

/**
 * The live fragment is published in the companion's instance from onCreateView until onDestroy, so
 * other code can reach it while it exists. An empty study kanji switches it into managementOnly
 * mode, where rows show no checkbox and the add button is visible at once.
 */
class StudyListManagementFragment : CustomFragment() {
    /**
     * Assigned in onCreateView from requireActivity(). Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: CustomActivity
    private var floatingActionButton: FloatingActionButton? = null

    lateinit var progressBar: ProgressBar
    var recyclerView: RecyclerView? = null
    /**
     * Shared 1000 ms debounce for onAddClicked and editList, so a tap on one blocks the other for
     * a second. The start value of -1 lets the first tap pass, because elapsedRealtime minus -1 is
     * already past the threshold.
     */
    private var lastClickTime = (-1).toLong()
    /**
     * Looked up from the root view on the first setFavoritesButton call and cached after that.
     */
    private var favoriteIndicator: View? = null
    /**
     * The study being managed. Its kanji is the key written with list ids in addDrawingStudy2 and
     * in the removal query.
     */
    var drawingStudy: DrawingStudy? = null
    lateinit var mainLayout: FrameLayout
    /**
     * Scope of the running list load. loadLists cancels it and replaces it, so only the latest
     * load stays active.
     */
    private var coroutinScope: CoroutineScope? = null
    lateinit var toolbar: Toolbar
    /**
     * Set by updateItem, editList and deleteList. When the view is torn down, updateViews only
     * refreshes the other screens while this flag is true.
     */
    var needsUpdate = false
    /**
     * True when the study's kanji is empty. It hides the help text and the per-row checkboxes and
     * wires the delete button instead.
     */
    var managementOnly = false

    /**
     * Joins the defaultText of each checked list with "<br>• " and puts a bold title and the first
     * bullet in front. For example, checked lists A and B give "A<br>• B", shown as "• A" and "•
     * B" on separate lines. With no dataset or nothing checked, the text stays empty and the view
     * is hidden.
     */
    @SuppressLint("SetTextI18n")
    private fun updateLists(textViewLists: TextView) {
        var text = ""
        if (dataset != null) {
            val filteredList = dataset!!.filter {
                it.checked
            }
            text =
                filteredList.joinToString(prefix = "", postfix = "", separator = "<br>• ") {
                    it.defaultText
                }
        }
        if (text.length > 0) {
            textViewLists.visibility = View.VISIBLE
            textViewLists.text = Utils.fromHtml("<b><big>" + Utils.getResourceString(context, R.string.text_study_research_part_of) + "</big></b><br><br>• " + text)
        } else
            textViewLists.visibility = View.GONE
    }

    /**
     * Does nothing when drawingStudy is null. The elevation is set once when the indicator is
     * first found: 14 on large screens, 7 otherwise. Alpha 0.8 shows the indicator for a
     * favourite, and 0 hides it while it keeps its space.
     */
    private fun setFavoritesButton() {
        if (drawingStudy != null) {
            if (favoriteIndicator == null) {
                favoriteIndicator = currentView?.findViewById(R.id.circle_indicator)
                ViewCompat.setElevation(favoriteIndicator!!, if (Utils.isLargeScreen(context)) 14F else 7F)
            }
            if (drawingStudy != null && drawingStudy!!.favorite)
                favoriteIndicator?.alpha = 0.8F
            else favoriteIndicator?.alpha = 0F
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so that callers going through instance stop reaching a destroyed fragment.
        instance = null
    }

    override fun onDestroyView() {
        // Runs before super so the other screens are refreshed while this view is still being torn
        // down.
        updateViews()
        super.onDestroyView()
    }

    var adapter: StudyListManagementItemAdapter? = null
    /**
     * Full set of list rows for the fragment. deleteList replaces it with a filtered copy, and
     * editList and deleteList look lists up by id here.
     */
    var dataset: MutableList<DrawingList>? = null
    var favoriteElements: DrawingList? = null

    companion object {
        @SuppressLint("StaticFieldLeak") var instance: StudyListManagementFragment? = null
    }

    /**
     * Opens the list editor with a new empty DrawingList as "source". It uses the popup activity
     * when usePopupActivities() is true. It also passes the study's kanji as "word" when a study
     * is set, so the new list can start with it.
     */
    private fun createList() {
        activity?.let { finalActivity ->
            val i: Intent = if (!Utils.usePopupActivities())
                Intent(finalActivity, StudyListEditionActivity::class.java)
            else
                Intent(finalActivity, StudyListEditionPopupActivity::class.java)
            i.putExtra("source", DrawingList())
            i.putExtra("download", false)
            i.putExtra("from", "management")
            drawingStudy?.let { i.putExtra("word", it.kanji ?: "") }
            finalActivity.startActivity(i)
        }
    }

    /**
     * No-op unless needsUpdate is set. It reloads the study list and contents screens, then pushes
     * the study's current favourite state to each details fragment and to the dictionary fragments
     * that are alive.
     */
    private fun updateViews() {
        if (needsUpdate) {
            StudyListsFragment.instance?.updateData(false, true)
            StudyContentsFragment.drawingList?.let {
                StudyContentsFragment.instance?.refresh(it)
            }
            StudyContentsFragment.instance?.load()
            if (drawingStudy != null) {
                for (fragment in CustomActivity.detailsFragments) {
                    fragment.updateFavorites(drawingStudy!!)
                }
                ItemDetailsFragment.dictionaryContents?.updateFavorites(drawingStudy!!)
                ItemDetailsFragment.readingContents?.updateFavorites(drawingStudy!!)
                DictionaryFragment.instance?.updateFavorites(drawingStudy!!)
                DictionarySelectionFragment.instance?.updateFavorites(drawingStudy!!)
            }
        }
    }

    /**
     * Removes only a level-10 row whose id matches. After removing it, the code counts the
     * remaining rows with the same groupKey. At zero it also removes the header whose headerText
     * equals that key trimmed. For example, deleting the only list in group "N5" drops the "N5"
     * header as well, and the second notifyItemRemoved uses the header's position after the first
     * removal.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun deleteItem(drawingList: DrawingList) {
        val filteredCharacters = adapter?.filteredCharacters?.find { it.level == 10 && it.id == drawingList.id }
        filteredCharacters?.let {
            val position = adapter?.filteredCharacters?.indexOf(filteredCharacters) ?: -1
            if (position != -1) {
                adapter?.deleteItem(position, filteredCharacters)
                adapter?.notifyItemRemoved(position)
                val character = filteredCharacters.groupKey
                val empty = adapter?.filteredCharacters?.count { it.groupKey == character } == 0
                if (empty) {
                    val selectedHeader = adapter?.filteredCharacters?.find {
                        it.headerText == character.trim()
                    }
                    selectedHeader?.let {
                        val headerPosition = adapter?.filteredCharacters?.indexOf(selectedHeader) ?: -1
                        if (headerPosition != -1) {
                            adapter?.deleteItem(headerPosition, selectedHeader)
                            adapter?.notifyItemRemoved(headerPosition)
                        }
                    }
                }
                adapter?.notifyDataSetChanged()
            }
        }
        // Runs even when no row matched. The empty query passes the adapter's dataset through
        // updateData again, so headers and their counts are rebuilt after the manual removals.
        // Filtering publishes its result asynchronously.
        adapter?.filter?.filter("")
    }

    fun showButtons(view: View) {
        // In managementOnly mode the button was already made visible in onCreateView.
        if (!managementOnly)
            floatingActionButton?.visibility = View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        instance = this

        try {
            // Stops a load that may still be running from an earlier view of this fragment. Any
            // exception from the cancel is ignored.
            coroutinScope?.cancel("cancelled")
        } catch (ex: Exception) {
        }

        // The argument must be a DrawingStudy under "source". The cast throws if it is missing or
        // of another type.
        drawingStudy = arguments?.getSerializable("source") as DrawingStudy
        if (drawingStudy!!.kanji.isEmpty())
            managementOnly = true

        val rootView =
            inflater.inflate(R.layout.fragment_study_management, container, false)
        currentView = rootView
        activity = requireActivity() as CustomActivity
        // The toolbar becomes the activity's action bar so that setHasOptionsMenu below puts the
        // help item on it.
        activity.setSupportActionBar(rootView.findViewById(R.id.toolbar))
        toolbar = rootView.findViewById(R.id.toolbar)
        toolbar.title = requireContext().resources.getString(R.string.section_study_management)
        toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.setNavigationOnClickListener { onBackClicked(it) }
        val actionBar = activity.supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        activity.title = toolbar.title

        floatingActionButton = currentView!!.findViewById(R.id.button_new_list)
        floatingActionButton?.setOnClickListener {
            onAddClicked(it)
        }

        // Outside managementOnly the button keeps its layout default until showButtons is called.
        if (managementOnly)
            floatingActionButton?.visibility = View.VISIBLE

        mainLayout = currentView!!.findViewById(R.id.main_layout)
        progressBar = currentView!!.findViewById(R.id.progress_bar)
        // Posting delays the load until after the view is returned and attached, so loadLists can
        // show the progress bar in a laid-out view.
        currentView?.post { loadFromPost() }

        // Hidden here. loadLists shows it again when the posted load runs.
        progressBar.visibility = View.GONE
        setHasOptionsMenu(true)
        return rootView
    }

    /**
     * Shows progress, cancels the previous scope and launches loadListsTask in a fresh
     * Main-dispatcher scope. The fragment is passed as both arguments. The task starts on the main
     * thread.
     */
    private fun loadLists() {
        progressBar.visibility = View.VISIBLE
        coroutinScope?.cancel()
        val scope = CoroutineScope(Dispatchers.Main)
        coroutinScope = scope
        scope.launch {
            loadListsTask(this@StudyListManagementFragment, this@StudyListManagementFragment)
        }
    }

    fun onBackClicked(it: View) {
        activity.onBackPressed()
    }

    /**
     * Taps within 1000 ms of the last accepted tap are ignored. For example, a second tap 400 ms
     * later opens nothing. The button ends up enabled on both paths.
     */
    fun onAddClicked(it: View) {
        if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
            lastClickTime = SystemClock.elapsedRealtime()
            createList()
            floatingActionButton?.isEnabled = false
        }
        floatingActionButton?.isEnabled = true
    }

    private fun loadFromPost() {
        load()
    }

    /**
     * Shows filteredCharacters, not dataset. filteredCharacters holds the filtered rows plus
     * synthetic header rows. Each row's viewType is a layout resource id that onCreateViewHolder
     * inflates directly.
     */
    class StudyListManagementItemAdapter(
        val fragment: StudyListManagementFragment,
        var drawingStudy: DrawingStudy,
        var dataset: List<DrawingList>
    ) : RecyclerView.Adapter<StudyListManagementItemAdapter.ItemViewHolder>(), Filterable {

        /**
         * Debounce shared by the edit and delete buttons of all rows bound by this adapter.
         */
        private var lastClickTime = (-1).toLong()
        private var lastPosition = -1
        /**
         * Read through StudyListsFragment's adapter in onCreateContextMenu to pick the row the
         * menu is for.
         */
        var itemPosition = 0
            private set
        /**
         * Last holder created for the study_selection_list_item layout. registerContextMenu uses
         * its view.
         */
        var itemHolder: ItemViewHolder? = null

        /**
         * Registers the remembered row view with StudyListsFragment, not with this fragment. It
         * does nothing until a list row holder exists.
         */
        fun registerContextMenu() {
            if (itemHolder?.currentView != null)
                StudyListsFragment.instance?.registerForContextMenu(
                    itemHolder?.currentView!!
                )
        }

        /**
         * Rows in display order, headers included. It is only reassigned, by updateData results
         * and by deleteItem, and never changed in place.
         */
        var filteredCharacters: List<DrawingList>

        init {
            // A null source makes updateData start from the full dataset.
            filteredCharacters = updateData(null)
            lastPosition = -1
        }

        /**
         * Sorts rows by level, then kana, then displayText, and inserts a header row each time a
         * level-10 entry's groupKey changes. The previous header receives the count of its grouped
         * entries. For example, sorted rows X and Y (level 10, groupKey "Basic"), F (level 12) and
         * Z (level 13) become [H("Basic", 2), X, Y, F, Z]. F and Z have no group and are not
         * counted.
         */
        private fun updateData(source: List<DrawingList>?): List<DrawingList> {

            val finalCharactersList = mutableListOf<DrawingList>()
            // A list that cannot be changed in place is replaced by the full dataset
            val characters = (source as? MutableList<DrawingList>)
                ?: dataset as MutableList<DrawingList>

            // Header rows from an earlier pass are removed from the given list itself, so repeated
            // rebuilds do not stack headers.
            characters.removeAll(characters.filter {
                it.header
            })

            val sortedList = characters.sortedWith(
                compareBy<DrawingList>(
                    { it.level },
                    { it.kana },
                    { it.displayText }
                )
            )

            var lastChar = ""
            var header: DrawingList? = null
            var elementsNumber = 0

            sortedList.forEach { entry ->
                val currentChar =
                    if (entry.level == 10)
                        entry.groupKey
                    else ""
                // Non-level-10 entries are assigned an empty group.
                entry.assignGroup(currentChar.trim())

                // A header starts only for a non-empty group that differs from the previous one.
                // Ungrouped rows between groups do not reset lastChar.
                if (currentChar.length > 0 && (lastChar.length == 0 || lastChar != currentChar)) {
                    if (header != null) {
                        header?.headerCount = elementsNumber
                        elementsNumber = 0
                    }
                    header = DrawingList()
                    header?.viewType = R.layout.item_study_header
                    header?.header = true
                    header?.headerText = currentChar
                    finalCharactersList.add(header!!)
                    lastChar = currentChar
                }
                // Only entries of a group count, not ungrouped ones such as the favourites row.
                if (currentChar.length > 0) elementsNumber++
                finalCharactersList.add(entry)
            }
            // Closes the count of the last header. The loop only closes earlier headers when a new
            // one begins.
            header?.headerCount = elementsNumber

            return finalCharactersList
        }

        /**
         * Looks the row up in dataset: list rows by id, header rows by headerText. It then removes
         * that found object from both dataset and filteredCharacters by building new lists.
         * position is used only in the log line written when something throws.
         */
        fun deleteItem(position: Int, drawingList: DrawingList) {
            try {
                val item = dataset.find {
                    (!drawingList.header && it.id == drawingList.id) ||
                            (drawingList.header && drawingList.headerText == it.headerText)
                }
                item?.let {
                    val list = dataset.toMutableList()
                    list.remove(it)
                    dataset = list.toList()
                    val filteredList = filteredCharacters.toMutableList()
                    filteredList.remove(it)
                    filteredCharacters = filteredList.toList()
                }
            } catch (e: Exception) {
                Utils.logMessage("$position/${dataset.size}")
            }
        }

        @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = filteredCharacters[position]
            val context = holder.itemView.context
            if (!item.header) {
                if (item.level == 12) {
                    holder.textViewWord.text =
                        item.defaultText.replace("$", "")

                    // A flagged study is shown in red, otherwise in the plain text colour.
                    if (!drawingStudy.flagged)
                        holder.textViewWord.setTextColor(
                            Utils.getColor(
                                context,
                                R.color.colorSimpleText
                            )
                        )
                    else
                        holder.textViewWord.setTextColor(
                            Utils.getColor(
                                context,
                                R.color.colorRed
                            )
                        )

                    if (!fragment.managementOnly)
                        holder.textViewHelp.text =
                            Utils.fromHtml(
                                context.getString(
                                    R.string.text_study_management_instructions,
                                    "<b>" + (fragment.drawingStudy?.kanji ?: "") + "</b>"
                                )
                            )
                    else holder.textViewHelp.visibility = View.GONE

                    fragment.updateLists(holder.textViewLists)
                    // Both enabled states, checked and unchecked, map to colorText, so the outline
                    // stays the same whatever the check state.
                    val colorStateList = ColorStateList(
                        arrayOf(
                            intArrayOf(
                                android.R.attr.state_enabled,
                                -android.R.attr.state_checked
                            ),
                            intArrayOf(
                                android.R.attr.state_enabled,
                                android.R.attr.state_checked
                            )
                        ),
                        intArrayOf(
                            Utils.getColor(
                                context,
                                R.color.colorText
                            ),
                            Utils.getColor(
                                context,
                                R.color.colorText
                            )
                        )
                    )
                    holder.buttonFavorites.strokeColor = colorStateList

                    // A favourite gets a filled look: colorText background with text and icon in
                    // the favourite colour. Otherwise the background is transparent and the text
                    // uses colorText.
                    if (drawingStudy.favorite) {
                        holder.buttonFavorites.text = Utils.getResourceString(context, R.string.text_add_star)

                        holder.buttonFavorites.setTextColor(
                            Utils.getColor(
                                context,
                                R.color.colorFavorite
                            )
                        )

                        holder.buttonFavorites.setIconTintResource(R.color.colorFavorite)

                        holder.buttonFavorites.setBackgroundColor(
                            Utils.getColor(
                                context,
                                R.color.colorText
                            )
                        )

                    } else {
                        holder.buttonFavorites.text = Utils.getResourceString(context, R.string.text_add_empty_star)

                        holder.buttonFavorites.setTextColor(
                            Utils.getColor(
                                context,
                                R.color.colorText
                            )
                        )

                        holder.buttonFavorites.setIconTintResource(R.color.colorText)

                        holder.buttonFavorites.setBackgroundColor(
                            Utils.getColor(
                                context,
                                R.color.colorTransparencyBackground
                            )
                        )
                    }

                    holder.buttonFavorites.setOnClickListener {
                        onFavoriteClicked(holder, context, it)
                    }
                } else {
                    holder.textViewListName.text = item.defaultText

                    holder.textViewListCount.text = item.count.toString()
                    holder.textViewListDescription.text =
                        item.displayText.replace("\r\n", " • ").trim()

                    if (holder.textViewListDescription.text.isEmpty()) {
                        holder.textViewListDescription.visibility = View.GONE
                    } else {
                        holder.textViewListDescription.visibility = View.VISIBLE
                    }

                    var idBackground = if (!item.rounded)
                        R.drawable.layout_background_white_white
                    else R.drawable.layout_background

                    // The background depends on where the row sits in its group. A row past
                    // position 1 whose previous row is not a header gets a middle drawable, or a
                    // closing one when a header or the end follows. Other rows get the "red"
                    // opening drawables. For example, in [H, A, B, H2, C], A opens its group, B
                    // closes it, and C is both first and last.
                    if (position > 1 && !filteredCharacters[position - 1].header) {
                        idBackground = when {
                            position < filteredCharacters.size - 1 -> {
                                if (filteredCharacters[position + 1].header) {
                                    if (!item.rounded) R.drawable.layout_background_white else R.drawable.layout_background_white2
                                } else if (!item.rounded) R.drawable.layout_background_white_white else R.drawable.layout_background
                            }
                            position >= filteredCharacters.size - 1 -> {
                                if (!item.rounded) R.drawable.layout_background_white else R.drawable.layout_background_white2
                            }
                            else -> idBackground
                        }

                    } else {
                        idBackground = when {
                            position < filteredCharacters.size - 1 -> {
                                if (!filteredCharacters[position + 1].header) {
                                    if (!item.rounded) R.drawable.layout_background_white_red else R.drawable.layout_background_red
                                } else if (item.rounded) R.drawable.layout_background_red2 else R.drawable.layout_background_red_white
                            }
                            position >= filteredCharacters.size - 1 -> {
                                if (item.rounded) R.drawable.layout_background_red2 else R.drawable.layout_background_red_white
                            }
                            else -> idBackground
                        }
                    }

                    // The separator is hidden before a header and after the last row, so it only
                    // appears between rows of the same group.
                    if (position < filteredCharacters.size - 1) {
                        if (filteredCharacters[position + 1].header) {
                            holder.separator.visibility = View.GONE
                        } else
                            holder.separator.visibility = View.VISIBLE
                    } else if (position >= filteredCharacters.size - 1) {
                        holder.separator.visibility = View.GONE
                    }

                    holder.layout.background = ContextCompat.getDrawable(
                        context,
                        idBackground
                    )

                    if (!fragment.managementOnly) {
                        // Rows with non-empty kana get the positive colour and a dimmer checkbox.
                        // onCheckChanged sends checks on these rows through a dialog.
                        if (item.kana.length > 0) {
                            holder.textViewListName.setTextColor(
                                Utils.getColor(
                                    context,
                                    R.color.colorButtonPositive
                                )
                            )
                            holder.checkBox?.alpha = 0.8F
                        } else {
                            holder.textViewListName.setTextColor(
                                Utils.getColor(
                                    context,
                                    R.color.colorSimpleText
                                )
                            )
                            holder.checkBox?.alpha = 1F
                        }

                        // Tapping the name or description toggles the checkbox, which goes on
                        // through the check listener below.
                        holder.textViewListName.setOnClickListener { onRowClicked(holder, it) }

                        holder.textViewListDescription.setOnClickListener {
                            onRowClicked(holder, it)
                        }

                        holder.frameLayoutCheck.visibility = View.VISIBLE
                        holder.separator2.visibility = View.GONE
                        // The stored state is set before the new listener is attached, so
                        // restoring it does not call this binding's onCheckChanged.
                        holder.checkBox?.isChecked = item.checked
                        holder.checkBox?.setOnCheckedChangeListener { view, isChecked ->
                            onCheckChanged(
                                item, holder, context, view, isChecked
                            )
                        }

                        holder.buttonDelete.visibility = View.GONE
                    } else {
                        // Management mode hides the checkbox and wires the delete button. It does
                        // not change the button's visibility.
                        holder.frameLayoutCheck.visibility = View.GONE
                        holder.separator2.visibility = View.GONE
                        holder.buttonDelete.setOnClickListener {
                            onDeleteClicked(holder, item, it)
                        }
                    }

                    // Hidden takes precedence over locked when both are set.
                    if (item.isHidden) {
                        holder.textViewIndicator.visibility = View.VISIBLE
                        holder.textViewIndicator.setImageResource(R.drawable.xic_list_disabled)
                        holder.textViewIndicator.setColorFilter(
                            Utils.getColor(
                                context,
                                R.color.colorLevelDisabled
                            )
                        )
                    } else if (item.isLocked) {
                        holder.textViewIndicator.visibility = View.VISIBLE
                        holder.textViewIndicator.setImageResource(R.drawable.xic_list_locked)
                        holder.textViewIndicator.setColorFilter(
                            Utils.getColor(
                                context,
                                R.color.colorButtonNegative
                            )
                        )
                    } else {
                        holder.textViewIndicator.visibility = View.GONE
                    }

                    holder.buttonEdit.setOnClickListener {
                        onEditClicked(
                            holder,
                            item,
                            it
                        )
                    }
                }
            } else {
                holder.textViewHeader.text = item.headerText
                // The count is shown in parentheses after the text and is hidden for a header with
                // empty text.
                holder.textViewHeaderCount.text = " (${item.headerCount})"
                holder.textViewHeaderCount.visibility =
                    if (item.headerText.length == 0) View.GONE else View.VISIBLE
            }
        }

        /**
         * Debounced here and again by the fragment's own lastClickTime inside editList, so both
         * thresholds must have passed.
         */
        fun onEditClicked(
            holder: ItemViewHolder,
            item: DrawingList,
            it: View
        ) {

            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                holder.buttonEdit.isEnabled = false
                lastClickTime = SystemClock.elapsedRealtime()
                fragment.editList(item.id)
            }
            holder.buttonEdit.isEnabled = true
        }

        /**
         * Toggling goes through setChecked, so the row's check listener handles the change.
         */
        private fun onRowClicked(holder: ItemViewHolder, it: View) {
            holder.checkBox?.isChecked = !holder.checkBox!!.isChecked
        }

        /**
         * For rows with non-empty kana, the checkbox is put back to the stored state and a dialog
         * is shown. Only its confirm action sets checked to true and saves. Other rows store the
         * new state directly, and updateItem then adds the study to the list or asks before
         * removing it.
         */
        fun onCheckChanged(
            item: DrawingList,
            holder: ItemViewHolder,
            context: Context,
            compoundButton: CompoundButton,
            boolean: Boolean
        ) {
            if (item.kana.length > 0) {
                holder.checkBox?.isChecked = item.checked

                OptionDialog().showSimple(
                    fragment.activity,
                    R.drawable.ic_bookmark,
                    item.defaultText,
                    Utils.getResourceString(
                        context,
                        R.string.alert_study_list_check_custom
                    ),
                    R.drawable.ic_book,
                    Utils.getResourceString(context, R.string.alert_action_ok),
                    false,
                    true
                ) {
                    item.checked = true
                    fragment.updateItem(item)
                }
            } else {
                item.checked = boolean
                fragment.updateItem(item)
            }
        }

        /**
         * Flips the study's favourite flag and restyles the button to match. Calling updateItem
         * with no list saves the flag through setFavorite.
         */
        private fun onFavoriteClicked(holder: ItemViewHolder, context: Context, view: View) {
            val contains = drawingStudy.favorite

            drawingStudy.favorite = !contains

            if (!contains) {
                holder.buttonFavorites.text =
                    Utils.getResourceString(context, R.string.text_add_star)
                holder.buttonFavorites.setTextColor(
                    Utils.getColor(
                        context,
                        R.color.colorFavorite
                    )
                )
                holder.buttonFavorites.setBackgroundColor(
                    Utils.getColor(
                        context,
                        R.color.colorText
                    )
                )
            } else {
                holder.buttonFavorites.text =
                    Utils.getResourceString(context, R.string.text_add_empty_star)
                holder.buttonFavorites.setTextColor(
                    Utils.getColor(
                        context,
                        R.color.colorText
                    )
                )
                holder.buttonFavorites.setBackgroundColor(
                    Utils.getColor(
                        context,
                        R.color.colorTransparencyBackground
                    )
                )
            }
            fragment.updateItem()
        }

        /**
         * Debounced with the shared adapter lastClickTime before deleteList shows its confirmation
         * dialog.
         */
        fun onDeleteClicked(holder: ItemViewHolder, item: DrawingList, it: View) {
            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                holder.buttonDelete.isEnabled = false
                lastClickTime = SystemClock.elapsedRealtime()
                fragment.deleteList(item.id)
            }
            holder.buttonDelete.isEnabled = true
        }

        /**
         * viewType is a layout resource id, inflated as it is. Only study_selection_list_item
         * holders are remembered for the context menu.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            if (viewType == R.layout.study_selection_list_item)
                return ItemViewHolder(view, viewType).also {
                    itemHolder = it
                }
            return ItemViewHolder(view, viewType)
        }

        override fun getItemCount(): Int {
            return filteredCharacters.size
        }

        override fun onViewDetachedFromWindow(holder: ItemViewHolder) {
            super.onViewDetachedFromWindow(holder)
            holder.clearAnimation()
        }

        /**
         * Listeners are removed so a reused checkbox or row cannot call back with the item it was
         * bound to before.
         */
        override fun onViewRecycled(holder: ItemViewHolder) {
            holder.itemView.setOnLongClickListener(null)
            if (holder.checkBox != null)
                holder.checkBox?.setOnCheckedChangeListener(null)
            super.onViewRecycled(holder)
        }

        override fun getItemViewType(position: Int): Int {
            return filteredCharacters[position].viewType
        }

        /**
         * The query is lowercased, normalised and trimmed. A non-empty query keeps only level-10
         * and level-13 rows that contain it in defaultText, groupKey or displayText. An empty
         * query matches every row because contains("") is true. For example, "n5" matches a row
         * whose groupKey is "N5 Lists".
         */
        override fun getFilter(): Filter {
            return object : Filter() {
                public override fun performFiltering(charSequence: CharSequence?): FilterResults {
                    val charString = Utils.normalizeText(
                        charSequence?.toString()?.lowercase(Locale.getDefault()) ?: ""
                    ).trim()
                    val filterResults = FilterResults()
                    // With a search text only lists of level 10 or 13 are searched
                    filterResults.values = dataset.filter {
                        if (charString.isNotEmpty())
                            it.level == 10 || it.level == 13
                        else true
                    }.filter {
                        it.defaultText.lowercase(Locale.getDefault()).contains(charString) ||
                                it.groupKey.lowercase(Locale.getDefault()).contains(charString) ||
                                it.displayText.lowercase(Locale.getDefault()).contains(charString)
                    }
                    return filterResults
                }

                public override fun publishResults(
                    charSequence: CharSequence?,
                    filterResults: FilterResults
                ) {
                    // The matches are regrouped with fresh headers before the redraw. The
                    // StudyListsFragment badge is then updated, and its list is scrolled back to
                    // scrollPosition unless that is -1.
                    filteredCharacters =
                        updateData(filterResults.values as List<DrawingList>)
                    notifyDataSetChanged()
                    StudyListsFragment.instance?.updateBadge()
                    if (StudyListsFragment.instance == null || StudyListsFragment.instance?.scrollPosition != -1) {
                        StudyListsFragment.instance?.recyclerView?.scrollTo(
                            0,
                            StudyListsFragment.instance?.scrollPosition ?: 0
                        )
                    }
                }
            }
        }

        fun getItem(position: Int): DrawingList {
            return filteredCharacters[position]
        }

        /**
         * Only the views of its own layout are looked up, so reading a lateinit field that belongs
         * to another layout throws. list_layout is looked up for every type, so each row layout
         * must contain it.
         */
        class ItemViewHolder(view: View, viewType: Int) : RecyclerView.ViewHolder(view),
            View.OnCreateContextMenuListener {

            var currentView: View? = null

            var layout: FrameLayout = view.findViewById(R.id.list_layout)

            lateinit var textViewListDescription: TextView
            lateinit var textViewListCount: TextView
            lateinit var textViewIndicator: ImageView
            lateinit var textViewListName: TextView
            lateinit var textViewHeaderCount: TextView
            lateinit var textViewHeader: TextView
            lateinit var buttonFavorites: MaterialButton
            lateinit var buttonDelete: MaterialButton
            lateinit var buttonEdit: MaterialButton
            var checkBox: CheckBox? = null
            lateinit var textViewLists: TextView
            lateinit var textViewHelp: TextView
            lateinit var textViewWord: TextView
            lateinit var separator: View
            lateinit var separator2: View
            lateinit var frameLayoutCheck: LinearLayout

            init {
                currentView = view
                ViewCompat.setElevation(layout, if (Utils.isLargeScreen(view.context)) 14F else 7F)
                when (viewType) {
                    R.layout.study_list_favorites -> {
                        textViewWord = view.findViewById(R.id.word_text)
                        textViewHelp = view.findViewById(R.id.help_text)
                        textViewLists = view.findViewById(R.id.lists_text)
                        buttonFavorites = view.findViewById(R.id.button_favorite)
                    }
                    R.layout.study_selection_list_item -> {
                        frameLayoutCheck = view.findViewById(R.id.frame_check)
                        checkBox = view.findViewById(R.id.checkbox_check)
                        textViewListName = view.findViewById(R.id.list_name)
                        textViewListDescription = view.findViewById(R.id.list_description)
                        textViewIndicator = view.findViewById(R.id.list_indicator)
                        textViewListCount = view.findViewById(R.id.list_count)
                        buttonEdit = view.findViewById(R.id.button_edit)
                        buttonDelete = view.findViewById(R.id.button_delete)
                        separator = view.findViewById(R.id.item_separator)
                        separator2 = view.findViewById(R.id.progress_separator2)
                    }
                    else -> {
                        textViewHeader = view.findViewById(R.id.characterHeaderTextView)
                        textViewHeaderCount = view.findViewById(R.id.characterCountHeaderTextView)
                    }
                }
            }

            fun clearAnimation() {
                layout.clearAnimation()
            }

            override fun onCreateContextMenu(
                menu: ContextMenu?,
                view: View?,
                menuInfo: ContextMenu.ContextMenuInfo?
            ) {
                // The row comes from StudyListsFragment's adapter at its itemPosition, or position
                // 0 when that is unavailable. A row with empty defaultText gets no menu.
                val i = StudyListsFragment.instance?.adapter?.getItem(
                    StudyListsFragment.instance?.adapter?.itemPosition ?: 0
                ) as DrawingList
                menu?.setHeaderTitle(i.defaultText)

                if (i.defaultText.isEmpty())
                    menu?.close()
            }
        }

        companion object {
            /**
             * Static entry point to the private onFavoriteClicked of a given adapter.
             */
            @JvmStatic
            fun onFavoriteClicked(adapter: StudyListManagementItemAdapter, holder: ItemViewHolder, context: Context, view: View) =
                adapter.onFavoriteClicked(holder, context, view)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateItem(drawingList: DrawingList? = null) {
        setFavoritesButton()
        recyclerView?.isEnabled = false
        needsUpdate = true
        if (drawingList == null) {
            ApplicationController.instance.database.setFavorite(drawingStudy!!)
            DictionaryFragment.instance?.updateFavorites(drawingStudy!!)
        } else {
            if (drawingList.checked) {
                // Translations for the list, sorted, with empty strings dropped. Every later step
                // indexes into this order.
                val elements = ApplicationController.instance.database.getTranslations(
                    drawingList.id
                ).sortedBy { it }.filter {
                    it.length > 0
                }.toList()

                // Each label keeps the text after the first "#". If a "|" is present, the app
                // level picks a segment: level 2 takes 1, 4 takes 2, 6 takes 3, 7 takes 4, and any
                // missing segment falls back to segment 0. For example, "x#a|b|c" gives "b" at
                // level 2, "c" at level 4, and "a" at level 6.
                var values = elements.map {
                    val content = if (it.contains("#")) {
                        val split = it.split("#")
                        split[1]
                    } else
                        it.trim()

                    if (content.contains("|")) {
                        val split = content.split("|")

                        val `val` = split[0]
                        if (ApplicationController.instance.level == 2) {
                            if (split.size > 1)
                                split[1]
                            else `val`
                        } else if (ApplicationController.instance.level == 4) {
                            if (split.size > 2)
                                split[2]
                            else `val`
                        } else if (ApplicationController.instance.level == 6) {
                            if (split.size > 3)
                                split[3]
                            else `val`
                        } else if (ApplicationController.instance.level == 7) {
                            if (split.size > 4)
                                split[4]
                            else `val`
                        } else {
                            `val`
                        }
                    } else
                        content
                }.toList()

                // Each option is the full trimmed translation, and the action at the same index is
                // built from it. The dialog runs the action that matches the tapped value.
                var options = elements.map { it.trim() }.toList()
                var actions = mutableListOf<() -> Unit>()
                for (i in options) {
                    // Each action stores its section split by language, as the single-section
                    // branch below does, and raises the list count once.
                    actions.add(UpdateItemAction(elements, options, i, drawingList, this))
                }
                if (values.size > 1) {
                    OptionDialog().showForActivity(
                        activity,
                        R.drawable.ic_book,
                        Utils.getResourceString(
                            context,
                            R.string.alert_study_list_add_part_of_title
                        ),
                        emptyList(),
                        values,
                        emptyList(),
                        true,
                        false,
                        actions.toList()
                    ) {
                        adapter?.notifyDataSetChanged()
                    }

                } else {
                    // With zero or one translation it stores directly, without a dialog. An empty
                    // translation list stores the empty string.
                    var `val` = if (elements.isEmpty() || elements.first().length == 0) ""
                    else elements.first().trim()

                    var mwu = `val`
                    var und = `val`
                    var zh = `val`
                    var ko = `val`

                    // With a "|" present, all five values start from segment 0 and the app level
                    // overrides one of them. For example, "a|b|c" at level 4 gives `val`, mwu, zh
                    // and ko "a", and und "c". Without a "|" all five are the whole string.
                    if (`val`.contains("|")) {
                        val split = `val`.split("|")
                        `val` = split[0]
                        mwu = split[0]
                        und = split[0]
                        zh = split[0]
                        ko = split[0]
                        if (ApplicationController.instance.level == 2) {
                            if (split.size > 1)
                                mwu = split[1]
                        } else if (ApplicationController.instance.level == 4) {
                            if (split.size > 2)
                                und = split[2]
                        } else if (ApplicationController.instance.level == 6) {
                            if (split.size > 3)
                                zh = split[3]
                        } else if (ApplicationController.instance.level == 7) {
                            if (split.size > 4)
                                ko = split[4]
                        }
                    }
                    ApplicationController.instance.database.addDrawingStudy2(
                        drawingList.id,
                        drawingStudy!!.kanji,
                        `val`,
                        mwu,
                        und,
                        zh,
                        ko,
                        null
                    )

                    // Kept in step with the new row so the count shown on the list is right
                    // without a reload.
                    drawingList.count++
                }
            } else {
                val dialog = OptionDialog()
                // Stays checked until the removal is confirmed
                drawingList.checked = true
                // Only the confirm block deletes. If the dialog is dismissed, the list keeps the
                // checked state restored above.
                dialog.showSimple(
                    activity,
                    R.drawable.alert_default_icon,
                    drawingStudy!!.kanji,
                    Utils.getResourceString(context, R.string.text_remove_from_list),
                    R.drawable.ic_check,
                    Utils.getResourceString(context, R.string.alert_action_yes),
                    true,
                    true
                ) {
                    progressBar.visibility = View.VISIBLE
                    val database = ApplicationController.instance.database
                    val listId = drawingList.id
                    val studyId = drawingStudy!!.kanji
                    val writableDatabase: SQLiteDatabase = database.writableDatabase
                    try {
                        // A parameterised delete of the single row linking this study and list.
                        // Errors are logged, and the in-memory state below is updated either way.
                        writableDatabase.execSQL(
                            " DELETE FROM DRAWING_LIST_STUDY WHERE STUDY_ID = ? AND LIST_ID = ? ",
                            arrayOf<Any>(studyId, listId)
                        )
                    } catch (e: Exception) {
                        Utils.logError(
                            e,
                            "removeDrawingStudy($listId, $studyId)",
                            " DELETE FROM DRAWING_LIST_STUDY WHERE STUDY_ID = ? AND LIST_ID = ? "
                        )
                    }
                    progressBar.visibility = View.GONE
                    drawingList.checked = false
                    drawingList.count--
                    adapter?.notifyDataSetChanged()
                }
            }
        }
        // Runs right after any dialog is shown, before the user answers, so the rows redraw with
        // the state as it is at that moment.
        recyclerView?.isEnabled = true
        adapter?.notifyDataSetChanged()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_help, menu)
        MenuHelper.styleMenu(menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Every item returns true. Only the help item does anything: it opens the help screen with
     * type 7, in the popup activity when usePopupActivities() is true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            R.id.action_help -> {
                activity?.let { finalActivity ->
                    val i = if (!Utils.usePopupActivities())
                        Intent(finalActivity, HelpActivity::class.java)
                    else
                        Intent(finalActivity, HelpPopupActivity::class.java)

                    i.putExtra("type", 7)
                    finalActivity.startActivity(i)
                }
            }
        }
        return true
    }

    /**
     * Uses the fragment-wide 1000 ms debounce. The list is looked up in this fragment's dataset.
     * Its entries and extraEntries are cleared on that shared object before it is put in the
     * intent. needsUpdate is set only when a matching list was found and the editor opened.
     */
    fun editList(listId: Int) {
        val currentTime = SystemClock.elapsedRealtime()

        if (currentTime - lastClickTime >= 1000) {

            lastClickTime = SystemClock.elapsedRealtime()
            activity?.let { finalActivity ->
                val i: Intent = if (!Utils.usePopupActivities())
                    Intent(finalActivity, StudyListEditionActivity::class.java)
                else
                    Intent(finalActivity, StudyListEditionPopupActivity::class.java)

                val source = dataset?.find { it.id == listId }
                source?.let {
                    it.entries?.clear()
                    it.extraEntries?.clear()
                    i.putExtra("source", it)
                    i.putExtra("download", false)
                    i.putExtra("from", "management")
                    finalActivity.startActivity(i)
                    needsUpdate = true
                }
            }
        }
    }

    /**
     * The dialog message depends on whether the list's kana is empty. On confirm, the list is
     * dropped from dataset and removed from the database, then its row, and the header if its
     * group is now empty, are removed from the adapter.
     */
    private fun deleteList(listId: Int) {
        val item = dataset?.find { it.id == listId }
        if (item != null) {
            OptionDialog().showSimple(
                activity,
                R.drawable.alert_default_icon,
                item.defaultText,
                if (item.kana.isEmpty()) {
                    Utils.getResourceString(context, R.string.alert_study_list_delete)
                } else {
                    Utils.getResourceString(context, R.string.alert_study_list_delete_custom)
                },
                R.drawable.ic_check,
                Utils.getResourceString(context, R.string.alert_action_delete),
                true,
                true
            ) {
                needsUpdate = true
                dataset = dataset?.filter { it1 ->
                    it1.id != item.id
                }?.toMutableList()
                ApplicationController.instance.database.removeDrawingList(item.id)
                deleteItem(item)
            }
        }
    }

    /**
     * Called from the post in onCreateView. It starts the async list load and refreshes the
     * favourite indicator right away, without waiting for the load.
     */
    fun load() {
        loadLists()
        setFavoritesButton()
    }

}
