package com.calderix.japaneseguru.ui.study.session

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.database.Verb as DrawingList
import app.database.WordEntry
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Collections

/**
 * The custom study plan. Without a list it shows the lists of the plan: the active ones, in the
 * order the user drags them into, then the others; a switch takes a list in or out of the plan and
 * a tap on a list with sections opens its sections. With a list it shows the sections of that
 * list, each switched on or left out of the study.
 */
class SessionStudyPlanFragment : CustomFragment() {

    var drawingList: DrawingList? = null
    var fromStudyPlan: Boolean = false

    var dataset: MutableList<DrawingList>? = null
    var allLists: MutableList<DrawingList> = ArrayList()
    var activeLists: MutableList<DrawingList> = ArrayList()
    var inactiveLists: MutableList<DrawingList> = ArrayList()
    var sections: MutableList<DrawingList> = ArrayList()
    var maxIndex: Int = 0
    var excludedSectionsCount: Int = 0

    var recyclerView: RecyclerView? = null
    var adapter: SessionStudyPlanItemAdapter? = null
    lateinit var progressBar: ProgressBar
    private var textViewTitle: TextView? = null
    private var textViewDescription: TextView? = null
    private var coroutineScope: CoroutineScope? = null

    /** The words of the running session, read for the lists whose words the session gathers. */
    val availableWordsWithSections: List<WordEntry>
        get() = SessionActivity.availableWordsWithSections

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        drawingList = arguments?.getSerializable("drawingList") as? DrawingList
        fromStudyPlan = arguments?.getSerializable("fromStudyPlan") as? Boolean ?: false
        val view = inflater.inflate(R.layout.fragment_session_study_plan, container, false)
        currentView = view
        progressBar = view.findViewById(R.id.progressBar)
        textViewTitle = view.findViewById(R.id.textViewTitle)
        textViewDescription = view.findViewById(R.id.textViewDescription)
        view.findViewById<ImageView>(R.id.imageViewClose).setOnClickListener(ViewClickDispatcher(this, 1))
        val list = drawingList
        textViewTitle?.text = if (list == null) getString(R.string.indicator_study_plan) else list.defaultText
        return view
    }

    /**
     * The plan is read again each time the screen shows, so the counts of excluded sections follow
     * the changes made on the sections of a list.
     */
    override fun onResume() {
        super.onResume()
        currentView?.post(AssociationOrPlanRunnable(this, 1))
    }

    override fun onDestroy() {
        super.onDestroy()
        coroutineScope?.cancel("destroyed")
    }

    private fun updateDescription() {
        if (drawingList == null) {
            textViewDescription?.text = getString(R.string.custom_session)
        } else {
            textViewDescription?.text = getString(R.string.excluded_sections) + ": " + excludedSectionsCount
        }
    }

    private fun launch(block: suspend CoroutineScope.() -> Unit) {
        val scope = coroutineScope ?: CoroutineScope(Dispatchers.Main)
        coroutineScope = scope
        scope.launch(block = block)
    }

    /**
     * Rows of the plan: lists, or the sections of one list. Each row is a DrawingList whose
     * isKanaThird tells whether it is part of the study.
     */
    class SessionStudyPlanItemAdapter(
        val fragment: SessionStudyPlanFragment,
        val drawingList: DrawingList?,
        val dataset: MutableList<DrawingList>
    ) : RecyclerView.Adapter<SessionStudyPlanItemAdapter.ItemViewHolder>() {

        init {
            fill()
        }

        /** Active lists by their order, then the lists left out; or the sections by their index. */
        private fun fill() {
            dataset.clear()
            if (drawingList == null) {
                dataset.addAll(fragment.activeLists.sortedBy { it.order })
                dataset.addAll(fragment.inactiveLists)
            } else {
                dataset.addAll(fragment.sections.sortedBy { it.order })
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        fun refresh() {
            fill()
            notifyDataSetChanged()
        }

        /** Only active lists are dragged, and only among themselves. */
        fun canMove(position: Int): Boolean =
            drawingList == null && position in dataset.indices && dataset[position].isKanaThird

        fun onRowMoved(from: Int, to: Int): Boolean {
            if (!canMove(from) || !canMove(to)) return false
            Collections.swap(dataset, from, to)
            notifyItemMoved(from, to)
            return true
        }

        /** Stores the order of the active lists as "listId#order|listId#order|...". */
        fun saveOrder() {
            if (drawingList != null) return
            val active = dataset.filter { it.isKanaThird }
            active.forEachIndexed { index, list -> list.order = if (list.level == 12) Int.MAX_VALUE else index }
            fragment.activeLists = active.toMutableList()
            ApplicationController.instance.preferences.studyPlanListOrder =
                active.joinToString("|") { it.tertiary.toString() + "#" + it.order }
        }

        open class ItemViewHolder(view: View, val adapter: SessionStudyPlanItemAdapter) : RecyclerView.ViewHolder(view) {
            val layout: LinearLayout = view.findViewById(R.id.layoutItem)
            val imageViewDrag: ImageView = view.findViewById(R.id.imageViewDrag)
            val textViewName: TextView = view.findViewById(R.id.textViewName)
            val textViewCount: TextView = view.findViewById(R.id.textViewCount)
            val switchActive: SwitchCompat = view.findViewById(R.id.switchActive)
        }

        override fun getItemCount(): Int = dataset.size

        override fun getItemViewType(position: Int): Int = dataset[position].icon

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.study_session_section, parent, false)
            return ItemViewHolder(view, this)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = dataset[position]
            val context = holder.layout.context
            holder.switchActive.setOnCheckedChangeListener(null)
            holder.switchActive.isChecked = item.isKanaThird
            if (drawingList == null) {
                holder.textViewName.text = item.defaultText
                var count = if (item.level == 12) "${item.correctCount} / ${item.totalCount}" else "${item.addedCount} / ${item.entryCount}"
                if (item.isCustomG && item.excludedSections > 0) {
                    count += "  \u2022  " + Utils.getStringRes(context, R.string.excluded_sections) + ": " + item.excludedSections
                }
                holder.textViewCount.text = count
                holder.textViewCount.visibility = View.VISIBLE
                holder.imageViewDrag.visibility = if (item.isKanaThird) View.VISIBLE else View.INVISIBLE
                holder.switchActive.setOnCheckedChangeListener(StudyPlanCheckedListener(this, item))
            } else {
                holder.textViewName.text = Utils.getSectionName(item.isCorrect)
                holder.textViewCount.visibility = View.GONE
                holder.imageViewDrag.visibility = View.GONE
                holder.switchActive.setOnCheckedChangeListener(StudyPlanCheckedListener(item, this))
            }
            holder.layout.alpha = if (item.isKanaThird) 1f else 0.6f
            holder.layout.setOnClickListener { onItemViewClicked(holder, it) }
        }

        companion object {
            /** A list taken in or out of the plan; the all-words list is kept in the settings. */
            @JvmStatic
            fun onListChecked(owner: DrawingList, adapter: SessionStudyPlanItemAdapter, buttonView: CompoundButton, isChecked: Boolean) {
                if (owner.isKanaThird == isChecked) return
                val fragment = adapter.fragment
                owner.isKanaThird = isChecked
                if (isChecked) {
                    fragment.inactiveLists.remove(owner)
                    // A list taken into the plan comes after the lists already in it, before the
                    // all-words list.
                    owner.order = (fragment.activeLists.map { it.order }.filter { it != Int.MAX_VALUE }.maxOrNull() ?: -1) + 1
                    if (owner.level == 12) owner.order = Int.MAX_VALUE
                    fragment.activeLists.add(owner)
                } else {
                    fragment.activeLists.remove(owner)
                    fragment.inactiveLists.add(owner)
                }
                if (owner.level == 12) {
                    ApplicationController.instance.preferences.isStudyPlanEnabled = isChecked
                } else {
                    fragment.launch {
                        withContext(Dispatchers.IO) { ApplicationController.instance.database.updateList(owner) }
                    }
                }
                buttonView.post {
                    adapter.refresh()
                    adapter.saveOrder()
                }
            }

            /**
             * A section switched on or off for the list. The sections left out are kept by their
             * kind (the digit before "#") in the list's entry "listId#kind@kind@|" of the selection
             * of the plan or of the list's own sessions. An entry with no kind left is kept, as it
             * records the choice.
             */
            @JvmStatic
            fun onSectionChecked(owner: DrawingList, adapter: SessionStudyPlanItemAdapter, buttonView: CompoundButton, isChecked: Boolean) {
                val fragment = adapter.fragment
                val list = fragment.drawingList ?: return
                val kind = owner.isCorrect.split("#").firstOrNull() ?: ""
                fragment.sections.filter { (it.isCorrect.split("#").firstOrNull() ?: "") == kind }.forEach { it.isKanaThird = isChecked }
                val settings = ApplicationController.instance.preferences
                val selection = if (fragment.fromStudyPlan) settings.sessionSectionsSelectionSession else settings.sessionSectionsSelection
                val entries = LinkedHashMap<String, MutableList<String>>()
                for (entry in selection.split("|")) {
                    if (!entry.contains("#")) continue
                    val kinds = entries.getOrPut(entry.substringBefore("#")) { ArrayList() }
                    entry.substringAfter("#").split("@").map { it.trim() }.filter { it.isNotEmpty() && !kinds.contains(it) }.forEach { kinds.add(it) }
                }
                val listId = list.tertiary.toString()
                val kinds = entries.getOrPut(listId) { ArrayList() }
                if (isChecked) kinds.remove(kind) else if (!kinds.contains(kind)) kinds.add(kind)
                val text = entries.entries.joinToString("") { entry -> entry.key + "#" + entry.value.joinToString("") { "$it@" } + "|" }
                if (fragment.fromStudyPlan) settings.sessionSectionsSelectionSession = text else settings.sessionSectionsSelection = text
                // The list's own sessions keep the sections they study in the settings of each kind.
                if (!fragment.fromStudyPlan) when (kind) {
                    "0" -> settings.isSection0Enabled = isChecked
                    "1" -> settings.isSection1Enabled = isChecked
                    "2" -> settings.isSection2Enabled = isChecked
                    "3" -> settings.isSection3Enabled = isChecked
                    "4" -> settings.isSection4Enabled = isChecked
                    "5" -> settings.isSection5Enabled = isChecked
                }
                settings.saveSettings()
                fragment.excludedSectionsCount = fragment.sections.count { !it.isKanaThird }
                buttonView.post {
                    fragment.updateDescription()
                    adapter.refresh()
                }
            }

            /**
             * A tap on a list with sections opens its sections; any other tap works the switch of
             * the row.
             */
            @JvmStatic
            fun onItemViewClicked(holder: ItemViewHolder, view: View) {
                val adapter = holder.adapter
                val position = holder.bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION || position >= adapter.dataset.size) return
                val item = adapter.dataset[position]
                val activity = adapter.fragment.activity
                if (adapter.drawingList == null && item.isCustomG && item.level != 12 && activity != null) {
                    val intent = if (Utils.isLargeLayout())
                        Intent(activity, SessionStudyPlanPopupActivity::class.java)
                    else
                        Intent(activity, SessionStudyPlanActivity::class.java)
                    intent.putExtra("drawingList", item)
                    intent.putExtra("fromStudyPlan", true)
                    activity.startActivity(intent)
                } else {
                    holder.switchActive.toggle()
                }
            }
        }
    }

    /** Drags the active lists into the order of the plan; the order is stored when a drag ends. */
    class ItemMoveCallback(private val adapter: SessionStudyPlanItemAdapter) : ItemTouchHelper.Callback() {

        override fun isLongPressDragEnabled(): Boolean = true

        override fun isItemViewSwipeEnabled(): Boolean = false

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            val dragFlags = if (adapter.canMove(viewHolder.bindingAdapterPosition)) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0
            return makeMovementFlags(dragFlags, 0)
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean =
            adapter.onRowMoved(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            adapter.notifyItemChanged(viewHolder.bindingAdapterPosition)
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            adapter.saveOrder()
        }
    }

    companion object {
        /** The close button of the screen. */
        @JvmStatic
        fun onViewClicked(fragment: SessionStudyPlanFragment, view: View) {
            fragment.activity?.onBackPressed()
        }

        /** Once the screen is laid out: the lists of the plan, or the sections of the list, are read. */
        @JvmStatic
        fun onLayoutPosted(fragment: SessionStudyPlanFragment) {
            fragment.progressBar.visibility = View.VISIBLE
            // The list is read again on each return to the screen: the drag helper of the last
            // reading is detached so that a single one serves the new adapter.
            val recyclerView = fragment.recyclerView
            if (recyclerView != null) {
                for (i in recyclerView.itemDecorationCount - 1 downTo 0) {
                    (recyclerView.getItemDecorationAt(i) as? ItemTouchHelper)?.attachToRecyclerView(null)
                }
            }
            fragment.updateDescription()
            StudyPlanLoaderRunnable(fragment, fragment, if (fragment.drawingList == null) 0 else 1).run()
        }

        @JvmStatic
        fun startLoadLists(fragment: SessionStudyPlanFragment, target: SessionStudyPlanFragment) {
            val context = fragment.context ?: return
            fragment.launch { fragment.loadLists(context, target) }
        }

        @JvmStatic
        fun startLoadSections(fragment: SessionStudyPlanFragment, target: SessionStudyPlanFragment) {
            fragment.launch {
                fragment.loadSections(target)
                // Posted after the sections are shown, which sets the count of excluded sections.
                target.currentView?.post { target.updateDescription() }
            }
        }
    }
}
