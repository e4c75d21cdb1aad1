/*
 * A bottom-sheet dialog holds a DrawingView and a RecyclerView of filter chips. onCreateView
 * inflates the layout and stores the drawing view. onViewCreated then locks the sheet at a fixed
 * peek height and sizes the drawing view to fit under it. FilterItemAdapter shows SearchOptions
 * titles as chips. An accepted chip click reveals a button in the parent view and closes the
 * sheet.
 */
package com.calderix.japaneseguru.ui.study

import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.database.SearchOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.study.classes.DrawingView
import helpers.LogHelper

class CharactersWritingFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * Builds the sheet with an arguments bundle whose "clear" flag is false.
         */
        fun newInstance(): CharactersWritingFragment {
            val fragment = CharactersWritingFragment()
            val args = Bundle()
            args.putBoolean("clear", false)
            fragment.arguments = args
            return fragment
        }

        /**
         * Closes the given sheet; the view argument is not used.
         */
        @JvmStatic
        fun dismissOnClick(fragment: CharactersWritingFragment, view: View) {
            fragment.dismiss()
        }
    }

    private var recyclerView: RecyclerView? = null
    private var navigationView: TabLayout? = null

    private var showClear = false

    /**
     * Assigned in onCreateView, which runs before onViewCreated reads its layoutParams; any
     * earlier access throws UninitializedPropertyAccessException.
     */
    private lateinit var drawingView: DrawingView

    /**
     * tabPosition is not used: the method touches ApplicationController.instance, resets the
     * helper, then calls loadFilters.
     */
    private fun checkSelectedFilter(tabPosition: Int){
        ApplicationController.instance
        LogHelper.ConjugationTextHelper.reset()
        loadFilters()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_study_drawing, container, false)

        drawingView = view.findViewById(R.id.drawing_view)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The root view's parent is the sheet container; BottomSheetBehavior.from throws if that
        // parent's layout params carry no bottom-sheet behavior.
        val bottomSheet = requireView().parent as View
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // With dragging off, vertical strokes on the canvas do not move the sheet.
        behavior.isDraggable = false

        // 512 dp becomes pixels, for example 1024 px at density 2.0.
        behavior.setPeekHeight(Utils.dpToPx(requireContext(), 512f).toInt())

        dialog?.window?.navigationBarColor = Color.TRANSPARENT
        dialog?.window?.statusBarColor = Utils.resolveColor(context, 2131099816)

        val tv = TypedValue()
        // If the theme has no actionBarSize attribute, the drawing view keeps its inflated height.
        if (requireActivity().theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            val actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,this.resources.displayMetrics)

            // PEEK_HEIGHT_AUTO maps to MATCH_PARENT; otherwise the pixel peek height is the limit.
            val max = if (behavior.peekHeight == BottomSheetBehavior.PEEK_HEIGHT_AUTO) {
                ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                behavior.peekHeight
            }

            // For example, a 1024 px peek, a 112 px action bar and 50 dp as 100 px give a drawing
            // height of 812 px.
            drawingView.layoutParams.height = max - actionBarHeight - Utils.dpToPx(requireContext(), 50f).toInt()
        }

        val action_close = view.findViewById<ImageButton>(R.id.action_close)
        action_close.setOnClickListener { dismiss() }

        recyclerView = view.findViewById(R.id.list_characters)
        // Item changes do not resize the list itself, so RecyclerView can skip a full relayout.
        recyclerView?.setHasFixedSize(true)
    }


    private fun loadFilters() {
    }

    /**
     * fragment is the sheet that a chip click dismisses; parentView holds the button that the
     * click reveals.
     */
    class FilterItemAdapter(
        private val fragment: CharactersWritingFragment,
        private val parentView: View,
        private val dataset: MutableList<SearchOptions>
    ) : RecyclerView.Adapter<FilterItemAdapter.ItemViewHolder>() {

        class ItemViewHolder(view: View, viewType: Int) : RecyclerView.ViewHolder(view) {
            var textView: TextView = view.findViewById(R.id.filter_text)
        }


        /**
         * viewType is the layout resource id from getItemViewType, so it is inflated directly.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int
        ): ItemViewHolder {
            //Create the view to be displayed at each position
            return LayoutInflater.from(parent.context)
                .inflate(viewType, parent, false)
                .let {
                    ItemViewHolder(it, viewType)
                }
        }

        /**
         * Every row uses the same chip layout, and its id doubles as the view type.
         */
        override fun getItemViewType(position: Int): Int {
            return R.layout.item_feeds_chips
        }



        /**
         * Extension that makes a click on the whole item report the holder's adapter position and
         * view type; it returns the holder so calls can chain.
         */
        fun <T: RecyclerView.ViewHolder> T.listen(event: (position: Int, type: Int) -> Unit): T {
            itemView.setOnClickListener {
                event.invoke(getAdapterPosition(), getItemViewType())
            }

            return this
        }

        // Replace the contents of the cards
        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = dataset[position]
            // - get element from dataset at this position  - replace the contents of the view with that element
            holder.textView.text = item.title

            holder.textView.setOnClickListener {
                // Ignore clicks that come within a second of the previous one
                if (SystemClock.elapsedRealtime() - lastClickTime >= 1000L) {
                    lastClickTime = SystemClock.elapsedRealtime()
                    holder.textView.isEnabled = false
                    // The button is looked up in parentView by id on each accepted click.
                    parentView.findViewById<MaterialButton>(2131362212).visibility = View.VISIBLE
                    fragment.dismiss()
                }
                holder.textView.isEnabled = true
            }
        }

        /**
         * Shared by all chips, so a click on one chip blocks clicks on any other for a second; for
         * example, clicks at 4500 ms and 5000 ms give a 500 ms gap and the second is ignored.
         */
        private var lastClickTime = 0L

        /**
         * The dataset is mutable, so whoever changes it must notify the adapter for the count to
         * match.
         */
        override fun getItemCount(): Int {
            return dataset.size
        }

        companion object {
            /** A chip shows the clear button and closes the sheet, as the chip's own listener does. */
            @JvmStatic
            fun onHolderClick(adapter: FilterItemAdapter, holder: ItemViewHolder, view: View) {
                holder.textView.performClick()
            }

            /** The click of a holder set up by listen: the event gets its position and type. */
            @JvmStatic
            fun onListenClick(event: (Int, Int) -> Unit, holder: RecyclerView.ViewHolder, view: View) {
                event.invoke(holder.adapterPosition, holder.itemViewType)
            }
        }
    }

}
