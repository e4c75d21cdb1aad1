/*
 * Shows a list of single characters related to one WordEntry passed in the fragment arguments, and
 * opens a details screen for a tapped character. onCreateView reads the arguments, sets up the
 * toolbar and posts load, so loading starts only after the view exists. load reads the characters
 * on a background dispatcher, then returns to the UI thread to sort them and hand them to
 * CharacterItemAdapter. The adapter's click handlers use the fragment's activity field as their
 * Context, so onCreateView must have run first.
 */
package com.calderix.japaneseguru.ui.study

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils
import app.database.WordEntry
import app.database.StudyDatabaseHelper.getCharactersByComponent
import menus.MenuHelper.styleMenu
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CharactersFragment : CustomFragment() {
    /**
     * Written on the Default dispatcher inside load and read on the UI thread in the posted block.
     * It stays null if the first read throws.
     */
    var characters: List<String>? = null
    var adapter: CharacterItemAdapter? = null
    var recyclerView: RecyclerView? = null
    var drawingStudy: WordEntry? = null
    /**
     * Selects the lookup in load: true queries the database by component, false splits the entry's
     * stored component string. It is false when the argument is missing or not a Boolean.
     */
    var radicals = false
    /**
     * Controls both the navigation icon (back arrow versus close) and whether the finish menu is
     * inflated.
     */
    private var backButton = false
    /**
     * Assigned in onCreateView; as a lateinit, reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: CustomActivity
    lateinit var toolbar: Toolbar
    /**
     * Each load makes a new scope and cancels the previous one first, so a repeated load does not
     * leave an older read running.
     */
    private var coroutineScopeComponents: CoroutineScope? = null
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The finish menu appears only in back-button mode, but styleMenu runs either way.
        if (backButton) inflater.inflate(R.menu.kanji_study_menu, menu)
        styleMenu(menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The safe casts make missing or wrongly typed arguments fall back to a null source, false
        // flags and an empty title.
        drawingStudy = arguments?.getSerializable("source") as? WordEntry
        radicals = arguments?.getSerializable("radicals") as? Boolean ?: false
        backButton = arguments?.getSerializable("backButton") as? Boolean ?: false
        val title = arguments?.getSerializable("title") as? String ?: ""
        val view = inflater.inflate(R.layout.fragment_character, container, false)
        currentView = view
        activity = requireActivity() as CustomActivity
        val toolbar = currentView?.findViewById<Toolbar>(R.id.toolbar)
        toolbar?.title = title
        if (backButton) toolbar?.setNavigationIcon(R.drawable.abc_ic_ab_back_material) else toolbar?.setNavigationIcon(
            R.drawable.ic_close
        )
        // requireActivity throws IllegalStateException once the fragment is detached; the catch
        // keeps a late tap from crashing.
        toolbar?.setNavigationOnClickListener {
            try {
                requireActivity().onBackPressed()
            } catch (ignored: Exception) {
            }
        }
        // In back-button mode the finish item closes the whole host activity. Otherwise the
        // toolbar title is copied to the activity title.
        if (backButton) {
            toolbar?.inflateMenu(R.menu.kanji_study_menu)
            val item = toolbar?.menu?.findItem(R.id.menu_finish)
            item?.setOnMenuItemClickListener {
                try {
                    requireActivity().finish()
                } catch (ignored: Exception) {
                }
                true
            }
        } else activity.title = toolbar?.title
        val appBarLayout = currentView?.findViewById<AppBarLayout>(R.id.app_bar_layout)
        appBarLayout?.visibility = View.VISIBLE
        setHasOptionsMenu(true)
        setMenuVisibility(true)
        // Posting delays load until after this view is returned, so the findViewById calls inside
        // load find the inflated children.
        currentView?.post { load() }
        return view
    }

    private fun load() {
        val pd = currentView?.findViewById<ProgressBar>(R.id.progressBarLoad)
        // Without a source entry there is nothing to list, so only the spinner is hidden.
        if (drawingStudy != null) {
            Utils.log("LOADING COMPONENTS: " + if (drawingStudy!!.kanji != null) drawingStudy!!.kanji else "NULL")
            recyclerView = currentView?.findViewById<RecyclerView>(R.id.rvMorphs)
            coroutineScopeComponents?.cancel()
            // The scope runs on Main, so the code after withContext(Default) resumes on the main
            // thread.
            coroutineScopeComponents = CoroutineScope(Dispatchers.Main)
            coroutineScopeComponents!!.launch {
                withContext(Dispatchers.Default) {
                    try {
                        var components: String
                        // The radicals branch looks characters up by the entry's kanji. The other
                        // branch treats a stored string as a sequence of components.
                        if (radicals) {
                            components = drawingStudy?.kanji ?: ""
                            // Radical variants are looked up under their base character
                            if (components == "\u8A01") components = "\u8A00"
                            if (components == "\u2EAE") components = "\u7AF9"
                            characters = ApplicationController.instance.appDatabase.getCharactersByComponent(components).toList()
                        } else {
                            // A kanji with no key gives an empty string, and an empty list
                            // produces an adapter with zero items.
                            val kanjiComponents = ApplicationController.instance.appDatabase.xML_KanjiKoreans
                            components = if (kanjiComponents.containsKey(drawingStudy?.kanji ?: "")) {
                                kanjiComponents[drawingStudy?.kanji ?: ""] ?: ""
                            } else ""
                            val list = ArrayList<String>(components.length)
                            // The string is split per Kotlin Char. For example, a stored value of
                            // three chars becomes three one-char strings.
                            for (i in 0 until components.length) {
                                list.add(components[i].toString())
                            }
                            characters = list.toList()
                        }
                    } catch (ex: Exception) {
                        // On failure characters keeps its earlier value, which is null on a first
                        // load. The posted block then logs and skips building the adapter.
                        Utils.logError("ERROR LOADING COMPONENTS: ", ex)
                    }
                }
                // Runs on the UI thread after the background read has finished.
                currentView?.post {
                    if (characters == null || recyclerView == null) Utils.log("RECYCLER_VIEW IS NULL!!!!!") else {
                        // Sorts in natural String order; for example ["b", "a"] becomes ["a",
                        // "b"]. Lists of zero or one item skip the sort.
                        if (characters != null && characters!!.size > 1) Collections.sort(characters)
                        adapter = CharacterItemAdapter(this@CharactersFragment, characters!!)
                        recyclerView?.adapter = adapter
                    }
                    // The spinner is hidden whether or not an adapter was built.
                    pd?.visibility = View.GONE
                }
            }
        } else if (pd != null) {
            pd.visibility = View.GONE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item returns true, so every selection counts as consumed.
        if (item.itemId == R.id.menu_finish) activity.finish()
        return true
    }

    class CharacterItemAdapter(private val fragment: CharactersFragment, private val dataset: List<String>) :
        RecyclerView.Adapter<CharacterItemAdapter.ItemViewHolder>() {
        /**
         * One timestamp shared by every row, so the one-second guard throttles taps across all
         * cells. For example, a tap at 5000 ms opens, one at 5600 ms is ignored and one at 6000 ms
         * passes, because the check is >= 1000.
         */
        private var lastClickTime: Long = 0

        class ItemViewHolder(view: View, viewType: Int) : RecyclerView.ViewHolder(view) {
            lateinit var textView: TextView
            lateinit var textViewHeader: TextView

            init {
                if (viewType == R.layout.item_morph) {
                    textView = view.findViewById<View>(R.id.filter_text) as TextView
                    // Large screens get twice the elevation: 14 instead of 7.
                    ViewCompat.setElevation(
                        textView,
                        if (Utils.isLargeScreen(view.context)) 14.0f else 7.0f
                    )
                } else textViewHeader = view.findViewById<View>(R.id.characterHeaderTextView) as TextView
            }
        }

        /**
         * The position and view type are read at click time, not when the listener is set.
         */
        fun <T : RecyclerView.ViewHolder> T.listen(event: (position: Int, type: Int) -> Unit): T {
            itemView.setOnClickListener { event.invoke(adapterPosition, itemViewType) }
            return this
        }

        override fun getItemCount(): Int {
            return dataset.size
        }

        /**
         * Every position maps to the item_morph layout id. onCreateViewHolder inflates that id
         * directly.
         */
        override fun getItemViewType(position: Int): Int {
            return when (position) {
                else -> R.layout.item_morph
            }
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = dataset[position]
            holder.itemView.context
            holder.textView.text = item
            // Recycled holders may carry another style, so the typeface is reset to NORMAL on each
            // bind.
            holder.textView.setTypeface(holder.textView.typeface, Typeface.NORMAL)
            holder.textView.setOnClickListener(View.OnClickListener {
                // Ignore clicks that follow the previous one within a second
                if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                    lastClickTime = SystemClock.elapsedRealtime()
                    holder.textView.isEnabled = false
                    // The character serves as both reading and kanji so loadEntry can fill the
                    // rest. If loadEntry fails, the details screen opens with just these two
                    // fields.
                    val entry = WordEntry()
                    entry.reading = item
                    entry.kanji = item
                    try {
                        ApplicationController.instance.appDatabase.loadEntry(entry)
                    } catch (ignored: Exception) {
                    }
                    val context: Context? = fragment.activity
                    if (context != null) {
                        // Tablets open the details as a popup activity, other devices as a full
                        // activity.
                        val detailsIntent: Intent = if (Utils.isTablet()) Intent(
                            context,
                            ItemDetailsPopupActivity::class.java
                        ) else {
                            Intent(context, ItemDetailsActivity::class.java)
                        }
                        // The entry goes under "source", the same key this fragment reads from its
                        // own arguments.
                        detailsIntent.putExtra("source", entry)
                        detailsIntent.putExtra("session", false)
                        context.startActivity(detailsIntent)
                    }
                }
                holder.textView.isEnabled = true
            })
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            return ItemViewHolder(v, viewType)
        }

        /** Opens the details of a character; tablets show them as a popup. */
        private fun openCharacter(holder: ItemViewHolder, item: String) {
            // Follows the same path as the bound click listener, but skips loadEntry, so only
            // reading and kanji reach the details screen.
            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                lastClickTime = SystemClock.elapsedRealtime()
                holder.textView.isEnabled = false
                val entry = WordEntry()
                entry.reading = item
                entry.kanji = item
                val context: Context? = fragment.activity
                if (context != null) {
                    val detailsIntent = Intent(context, if (Utils.isTablet()) ItemDetailsPopupActivity::class.java else ItemDetailsActivity::class.java)
                    detailsIntent.putExtra("source", entry)
                    detailsIntent.putExtra("session", false)
                    context.startActivity(detailsIntent)
                }
            }
            holder.textView.isEnabled = true
        }

        companion object {
            @JvmStatic
            fun onCharacterClick(adapter: CharacterItemAdapter, holder: ItemViewHolder, item: String, view: View) {
                adapter.openCharacter(holder, item)
            }

            /** The click of a holder set up by listen: the event gets its position and type. */
            @JvmStatic
            fun onListenClick(event: (Int, Int) -> Unit, holder: RecyclerView.ViewHolder, view: View) {
                // adapterPosition is RecyclerView.NO_POSITION (-1) while the holder is detached
                // from the data.
                event.invoke(holder.adapterPosition, holder.itemViewType)
            }
        }
    }

    companion object {
        @JvmStatic
        fun onCharactersClick(fragment: CharactersFragment, view: View) {
            try {
                // Uses the same back behaviour as the toolbar navigation click, failures included.
                fragment.requireActivity().onBackPressed()
            } catch (ignored: Exception) {
            }
        }

        @JvmStatic
        fun loadCharactersDeferred(fragment: CharactersFragment) {
            // Exposes the private load to callers outside the class.
            fragment.load()
        }

        @JvmStatic
        fun onMenuItemClicked(fragment: CharactersFragment, item: MenuItem): Boolean {
            try {
                // Uses the same finish behaviour as the toolbar menu item.
                fragment.requireActivity().finish()
            } catch (ignored: Exception) {
            }
            return true
        }

        /** Shows the characters read by a load, sorted, and hides the spinner. */
        @JvmStatic
        fun onLoadComplete(fragment: CharactersFragment, target: CharactersFragment, progressBar: ProgressBar) {
            // Reads from fragment but writes to target. sorted() returns a new list, so fragment's
            // own list keeps its order.
            val characters = fragment.characters
            if (characters != null && target.recyclerView != null) {
                val sorted = characters.sorted()
                target.characters = sorted
                target.adapter = CharacterItemAdapter(target, sorted)
                target.recyclerView?.adapter = target.adapter
            }
            progressBar.visibility = View.GONE
        }
    }
}
