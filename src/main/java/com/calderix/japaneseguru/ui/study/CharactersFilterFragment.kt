/*
 * Shows a bottom sheet of filter tabs above a list of SearchOptions rows with sticky section
 * headers. onCreateView inflates the sheet, adds five tabs and selects the first one, and any
 * later tab change goes to checkSelectedFilter. checkSelectedFilter shows the progress bar and
 * queues loadFilters on the root view. onViewCreated sets the sheet's peek height, window colours
 * and buttons, then makes the first checkSelectedFilter call itself. In the adapter, rows whose
 * onlyFavorites is true are headers. Other rows are clickable, and a click logs an event, reveals
 * the clear button and dismisses the sheet.
 */
package com.calderix.japaneseguru.ui.study

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.os.SystemClock
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration as l
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.Utils
import loader.DataLoader
import app.database.SearchOptions

class CharactersFilterFragment : BottomSheetDialogFragment() {
	var headerView: View? = null
	private lateinit var currentView: View

	private lateinit var recyclerView: RecyclerView
	private var adapter: FilterItemAdapter? = null
	private var headerItemDecoration: FilterHeaderItemDecoration? =
		null

	private lateinit var navigationView: TabLayout
	private lateinit var progressBar: ProgressBar
	/**
	 * Read from the "clear" argument in onViewCreated.
	 */
	private var showClear: Boolean = false

	companion object {
		/**
		 * Holds the fragment whose onCreateView ran most recently, so it keeps a reference to live
		 * views.
		 */
		@SuppressLint("StaticFieldLeak")
		var instance: CharactersFilterFragment? = null

		/**
		 * The flag travels in the arguments bundle, so it survives fragment recreation. The key
		 * must match the read in onViewCreated.
		 */
		fun newInstance(showClear: Boolean): CharactersFilterFragment {
			val filterFragment = CharactersFilterFragment()
			val bundle = Bundle()
			bundle.putBoolean("clear", showClear)
			filterFragment.arguments = bundle
			return filterFragment
		}

		@JvmStatic
		fun loadFiltersDeferred(fragment: CharactersFilterFragment) {
			fragment.loadFilters()
		}

		@JvmStatic
		fun dismissOnSecondClick(fragment: CharactersFilterFragment, view: View) {
			fragment.dismiss()
		}

		@JvmStatic
		fun dismissOnClick(fragment: CharactersFilterFragment, view: View) {
			fragment.dismiss()
		}
	}

	/**
	 * The progress bar is shown first, and loadFilters is posted to the view's queue so it runs
	 * after this call returns.
	 */
	private fun checkSelectedFilter(selectedIndex: Int) {
		val app = ApplicationController.instance
		DataLoader.prepare()

		progressBar.visibility = View.VISIBLE
		currentView.post {
			loadFilters()
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// Each new view overwrites the static reference.
		instance = this
		currentView = inflater.inflate(
			R.layout.characters_filter_dialog,
			container,
			false
		)!!

		progressBar = currentView.findViewById(R.id.progress_bar)

		navigationView = currentView.findViewById(R.id.filter_nav_view)
		var tab: TabLayout.Tab

		// Tabs get positions 0 to 4 in the order they are added, and that position is what
		// checkSelectedFilter receives.
		tab = navigationView.newTab()
		tab.setText(getString(R.string.con))
		navigationView.addTab(tab)

		tab = navigationView.newTab()
		tab.setText(getString(R.string.confav))
		navigationView.addTab(tab)

		tab = navigationView.newTab()
		tab.setText(getString(R.string.kan))
		navigationView.addTab(tab)

		tab = navigationView.newTab()
		tab.setText(getString(R.string.kanfav))
		navigationView.addTab(tab)

		tab = navigationView.newTab()
		tab.setText(getString(R.string.vocab))
		navigationView.addTab(tab)

		// The first tab is selected before the listener is attached, so this selection triggers no
		// load. onViewCreated makes that call instead.
		navigationView.selectTab(navigationView.getTabAt(0))

		navigationView.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
			override fun onTabSelected(tab: TabLayout.Tab) {
				checkSelectedFilter(tab.position)
			}

			// Unselect and reselect do nothing, so tapping the current tab does not reload it.
			override fun onTabUnselected(tab: TabLayout.Tab) {}

			override fun onTabReselected(tab: TabLayout.Tab) {}
		})

		return currentView
	}

	private fun loadFilters() {

	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// BottomSheetBehavior.from throws unless the view's layout params carry a
		// BottomSheetBehavior, which holds for the sheet container that is this view's parent.
		val bottomSheet = requireView().parent as View
		BottomSheetBehavior.from(bottomSheet).apply {
			setPeekHeight(Utils.convertDpToPixel(requireContext(), 512f).toInt())
		}

		// Colour 0 is fully transparent ARGB, and it is used again for the window background
		// below.
		dialog?.window?.navigationBarColor = 0
		dialog?.window?.statusBarColor = Utils.getColor(context, R.color.statusBarColor)
		dialog?.window?.setBackgroundDrawable(ColorDrawable(0))

		view.findViewById<ImageButton>(R.id.button_dismiss).setOnClickListener {
			dismiss()
		}

		// A missing bundle or key gives false.
		showClear = arguments?.getBoolean("clear") ?: false

		// Without this flag the button stays hidden until an item click reveals it.
		if (showClear) {
			val clear: MaterialButton = view.findViewById(R.id.button_clear)
			clear.visibility = View.VISIBLE
			clear.setOnClickListener { dismiss() }
		}

		recyclerView = view.findViewById(R.id.list_filters)
		recyclerView.setHasFixedSize(true)

		run {
			val dividerItemDecoration =
				l(
					recyclerView.context,
					RecyclerView.VERTICAL
				)
			val drawable = ColorDrawable(
				Utils.getColor(context, R.color.xami_gray)
			)
			dividerItemDecoration.setDrawable(drawable)
			recyclerView.addItemDecoration(dividerItemDecoration)
		}
		run {
			val itemDecorator =
				l(
					recyclerView.context,
					RecyclerView.HORIZONTAL
				)
			itemDecorator.setDrawable(ColorDrawable(
				Utils.getColor(context, R.color.xami_gray)
			))
			recyclerView.addItemDecoration(itemDecorator)
		}

		// This makes the first load, for the tab selected in onCreateView.
		checkSelectedFilter(navigationView.selectedTabPosition)
	}

	/**
	 * Binds SearchOptions rows and implements the sticky header lookups. parentView is used to
	 * reach the sheet's clear button.
	 */
	class FilterItemAdapter(private val fragment: CharactersFilterFragment,
									 private val parentView: View,
									 private val dataset: List<SearchOptions>
	) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), FilterHeaderItemDecoration.StickyHeaderInterface {
		/**
		 * Stores the elapsedRealtime of the last accepted click.
		 */
		private var lastClickTime: Long = 0

		/**
		 * The view type is the layout resource id itself, so onCreateViewHolder inflates it
		 * directly.
		 */
		override fun getItemViewType(position: Int): Int {
			return if (dataset[position].onlyFavorites) R.layout.item_divider_header else R.layout.item_divider_item
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
			val itemView = LayoutInflater.from(parent.context)
				.inflate(viewType, parent, false)

			return ItemViewHolder(itemView, viewType)
		}

		/**
		 * Every holder this adapter creates is an ItemViewHolder, so the cast holds.
		 */
		override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
			onBindViewHolder(viewHolder as ItemViewHolder, position)
		}

		fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
			val filter = dataset[position]

			run {
				// Text, colour and typeface are set on every bind because recycled holders keep
				// whatever an earlier row set.
				if (!filter.onlyFavorites) {
					val ctx = holder.itemView.context
					holder.textView.text = filter.query

					holder.textView.setTextColor(
						Utils.getColor(ctx, R.color.textColorPrimary)
					)

					holder.textView.setTypeface(holder.textView.typeface, Typeface.NORMAL)

					holder.textView.setOnClickListener {
						handleItemClick(holder)
					}
				} else {
					holder.textViewHeader.text = filter.tag
				}
			}
		}

		private fun handleItemClick(holder: ItemViewHolder) {
			// Ignore clicks that follow the previous one within a second
			if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
				Utils.logEvent("characters", "filter", "Radical".lowercase())
				lastClickTime = SystemClock.elapsedRealtime()
				holder.textView.isEnabled = false
				parentView.findViewById<MaterialButton>(R.id.button_clear).run {
					visibility = View.VISIBLE
				}
				fragment.dismiss()
			}
			holder.textView.isEnabled = true
		}

		override fun getItemCount(): Int
		{
			return dataset.size
		}

		/**
		 * Walks backward from the item to the nearest header. With headers at 0 and 4, item 6
		 * checks 6, 5 and 4 and returns 4, while item 2 returns 0. If no header is found, the
		 * result is 0.
		 */
		override fun getHeaderPositionForItem(itemPosition: Int): Int
		{
			var itemPosition = itemPosition
			var headerPosition = 0

			do {
				if (this.isHeader(itemPosition)) {
					headerPosition = itemPosition
					break
				}
				itemPosition -= 1
			}   while (itemPosition >= 0)

			return headerPosition
		}

		/**
		 * Every section uses the same header layout.
		 */
		override fun getHeaderLayout(headerPosition: Int): Int
		{
			return R.layout.item_divider_header
		}

		@SuppressLint("SetTextI18n")
		override fun bindHeaderData(header: View?, headerPosition: Int)
		{
			// Shows the header row's tag in the pinned header view.
			if (header != null && dataset.isNotEmpty()) {
				header.findViewById<TextView>(R.id.characterHeaderTextView).text = dataset[headerPosition].tag
			}
		}

		override fun isHeader(itemPosition: Int): Boolean
		{
			return dataset[itemPosition].onlyFavorites
		}

		/**
		 * Only one of the two fields is assigned, depending on viewType. Reading the other throws
		 * UninitializedPropertyAccessException, which is why binding checks onlyFavorites first.
		 */
		class ItemViewHolder(itemView: View, viewType: Int) : RecyclerView.ViewHolder(itemView) {
			lateinit var textView: TextView
			lateinit var textViewHeader: TextView

			init {
				if (viewType == R.layout.item_divider_item) {
					textView = itemView.findViewById(R.id.filter_text)
				} else {
					textViewHeader = itemView.findViewById(R.id.characterHeaderTextView)
				}
			}
		}

		companion object {
			/** The click of a holder set up by listen: the event gets its position and type. */
			@JvmStatic
			fun dispatchListenClick(event: (Int, Int) -> Unit, holder: RecyclerView.ViewHolder, view: View) {
				event.invoke(holder.adapterPosition, holder.itemViewType)
			}

			@JvmStatic
			fun handleItemClick(adapter: FilterItemAdapter, position: Int, holder: ItemViewHolder, view: View) =
				adapter.handleItemClick(holder)
		}

		/**
		 * Position and type are read when the click happens rather than when the listener is set,
		 * and the holder is returned for chaining.
		 */
		fun <T : RecyclerView.ViewHolder> T.listen(event: (position: Int, type: Int) -> Unit): T {
			itemView.setOnClickListener {
				event.invoke(adapterPosition, itemViewType)
			}

			return this
		}
	}
}
