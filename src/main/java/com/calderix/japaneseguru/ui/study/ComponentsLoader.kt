/*
 * Looks up and renders the character components shown for the current study item.
 * ComponentsLoader.run fills a shared string holder from the app's custom meanings, keyed by the
 * study's id. loadComponents passes that string through prepareComponents on the IO dispatcher,
 * then on Main lays out one square button per character. Unless complete is set, it shows at most
 * ten buttons, with a "more" button for the rest. Component clicks use the same lastClickTime
 * debounce on the fragment as the other clicks.
 */
package com.calderix.japaneseguru.ui.study

import android.content.Context
import android.os.SystemClock
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.children
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.button.MaterialButton
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.Utils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * components is a holder shared with the caller, which reads the looked-up string after run
 * returns.
 */
class ComponentsLoader(
    private val components: Ref.ObjectRef<String>,
    private val fragment: ItemDetailsFragment
) {
    fun run() {
        try {
            val customMeaning = ApplicationController.instance.customMeanings
            // A missing id and an id mapped to null both give an empty string; if the lookup
            // throws, the holder keeps its previous value.
            components.element = if (customMeaning.meanings.containsKey(fragment.currentDrawingStudy.id)) {
                customMeaning.meanings[fragment.currentDrawingStudy.id] ?: ""
            } else {
                ""
            }
        } catch (e: Exception) {
        }
    }
}

internal suspend fun loadComponents(
    components: String,
    fragment: ItemDetailsFragment,
    componentsFrame: LinearLayout,
    view: View,
    context: Context,
    complete: Boolean,
    progressBar: ProgressBar
) {
    // Copied into a var so the IO result can be written back and then read by the Main block that
    // follows.
    var components = components
    withContext(Dispatchers.IO) {
        components = prepareComponents(components, fragment)
    }
    withContext(Dispatchers.Main) {
        val utils = Utils
        try {
            if (components.isNotEmpty()) {
                componentsFrame.visibility = View.VISIBLE
                val layout = view.findViewById<FlexboxLayout>(R.id.layoutComponents)
                layout.removeAllViews()
                // 48 dp in pixels, for example 96 px at density 2.0, used as both width and height
                // so each button is square.
                val minButtonSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    48f,
                    context.resources.displayMetrics
                ).toInt()
                val mdLayoutParams =
                    LinearLayout.LayoutParams(minButtonSize, minButtonSize).apply {
                        setMargins(
                            utils.dpToPx(context, 2f).toInt(),
                            utils.dpToPx(context, 2f).toInt(),
                            utils.dpToPx(context, 2f).toInt(),
                            utils.dpToPx(context, 2f).toInt()
                        )
                    }
                val separatorLayoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    utils.dpToPx(context, 1f).toInt()
                ).apply {
                    gravity = Gravity.FILL_HORIZONTAL
                    setMargins(
                        0,
                        utils.dpToPx(context, 4f).toInt(),
                        0,
                        utils.dpToPx(context, 8f).toInt()
                    )
                }
                val buttonLayoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(
                        utils.dpToPx(context, 8f).toInt(),
                        utils.dpToPx(context, 2f).toInt(),
                        utils.dpToPx(context, 8f).toInt(),
                        utils.dpToPx(context, 5f).toInt()
                    )
                    gravity = Gravity.CENTER_HORIZONTAL
                }
                // Half the card corner radius, for the component buttons; the "more" button uses
                // the full radius.
                val cornerRadius =
                    (context.resources.getDimension(R.dimen.cardCornerRadius) / 2f).toInt()
                components.forEachIndexed { index: Int, component: Char ->
                    if (!complete && index >= 10) return@forEachIndexed
                    val moreButton = MaterialButton(context, null).apply {
                        setTextColor(utils.getColor(context, R.color.colorPrimary))
                        setBackgroundColor(utils.getColor(context, R.color.itemColor))
                        text = component.toString()
                        typeface = ResourcesCompat.getFont(
                            context,
                            R.font.roboto_medium
                        )
                        // setTextSize(float) takes scaled pixels, so this size follows the user's
                        // font scale.
                        textSize = 36f
                        setPadding(0, 0, 0, 0)
                        layoutParams = mdLayoutParams
                        setCornerRadius(cornerRadius)
                        // The character equal to the source entry's kanji gets no click listener.
                        if (component.toString() != fragment.source?.kanji.orEmpty()) {
                            setOnClickListener {
                                // A failed loadDetails is reported through reportLoadError with
                                // the character.
                                if (SystemClock.elapsedRealtime() - fragment.lastClickTime >= 1000) {
                                    fragment.lastClickTime = SystemClock.elapsedRealtime()
                                    try {
                                        fragment.loadDetails(component.toString())
                                    } catch (_: Exception) {
                                        utils.reportLoadError(component)
                                    }
                                    isEnabled = false
                                }
                                isEnabled = true
                            }
                        }
                    }
                    layout.addView(moreButton)
                }
                progressBar.visibility = View.GONE
                // Runs only when characters were skipped; for example, 14 characters give 10
                // buttons and a "more (4)" button.
                if (!complete && layout.children.count() < components.length) {
                    val
                            frame = view.findViewById<LinearLayout>(R.id.composition)
                    // Removes the last two children, matching the line and button this block
                    // appends, so a repeated run does not stack a second pair.
                    if (frame.children.count() > 1) {
                        frame.removeView(frame.children.last())
                        frame.removeView(frame.children.last())
                    }
                    val line = View(context).apply {
                        setBackgroundColor(
                            utils.getColor(
                                context,
                                R.color.primary_text_disabled_material_light
                            )
                        )
                        layoutParams = separatorLayoutParams
                    }
                    frame.addView(line)
                    val moreButton = MaterialButton(context, null).apply {
                        setBackgroundColor(utils.getColor(context, R.color.itemColor))
                        setTextColor(utils.getColor(context, R.color.labelColor))
                        text =
                            fragment.getString(R.string.more) + " (" + (components.length - layout.children.count()) + ")"
                        setCornerRadius(context.resources.getDimension(R.dimen.cardCornerRadius).toInt())
                        layoutParams = buttonLayoutParams
                        // In the locked state, a lock icon is placed before the button text.
                        if (!fragment.unlocked) {
                            setIconResource(R.drawable._icon_toolbar_lock)
                            setIconTintResource(R.color.primary_text_material_dark)
                            iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
                        }
                        setOnClickListener {
                            onMoreClick(
                                fragment,
                                context,
                                this,
                                it
                            )
                        }
                    }


                    frame.addView(moreButton)
                }
            } else componentsFrame.visibility = View.GONE
        } catch (_: Exception) {

        }
        // Elevation is set after success, after an empty string and after a swallowed failure
        // alike: 14 in dark mode, 7 otherwise.
        val frame = view.findViewById<View>(R.id.composition)
        ViewCompat.setElevation(frame, if (utils.isDarkMode(context)) 14f else 7f)
    }

}
