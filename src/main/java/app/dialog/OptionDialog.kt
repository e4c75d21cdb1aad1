package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import app.auth.DismissListener
import com.calderix.japaneseguru.R
import dialog.DialogCallback
import dialog.DialogResult as ButtonSide

/**
 * The app's dialog: an icon, a title and a message above either a confirm button, a list of
 * choices, or a list of check boxes or radio buttons. Every dialog also has a cancel button.
 *
 * isCancelable says whether the back key and a touch outside close the dialog. A choice runs its
 * action and closes the dialog; while the action is started the progress bar shows and the
 * buttons are disabled. [callback] runs whenever the dialog goes away.
 */
class OptionDialog {

    /** Told whether the confirm button (true) or the cancel button (false) closed the dialog. */
    interface DialogResult {
        fun finish(result: Boolean)
    }

    var dialog: Dialog? = null
    var progressBar: ProgressBar? = null
    var button: Button? = null
    val buttons: MutableList<Button> = mutableListOf()

    @JvmField
    var callback: () -> Unit = {}

    fun dismiss() {
        dialog?.dismiss()
    }

    fun hide() {
        dialog?.hide()
    }

    // ---- Confirmation ----

    fun showSimple(
        context: Context?, icon: Int, title: String, message: String, buttonIcon: Int,
        buttonText: String, isCancelable: Boolean, isReversed: Boolean, onConfirm: () -> Unit
    ) = showConfirmation(context, icon, title, message, buttonIcon, buttonText, isCancelable, isReversed) { confirmed ->
        if (confirmed) onConfirm()
    }

    fun showSimple(
        context: Context?, icon: Int, title: String, message: String, buttonIcon: Int,
        buttonText: String, isCancelable: Boolean, isReversed: Boolean, result: DialogResult
    ) = showConfirmation(context, icon, title, message, buttonIcon, buttonText, isCancelable, isReversed) { confirmed ->
        result.finish(confirmed)
    }

    /** The callback hears which side was pressed: the confirm button is on the left when reversed. */
    fun showSimple(
        context: Context?, icon: Int, title: String, message: String, buttonIcon: Int,
        buttonText: String, isCancelable: Boolean, isReversed: Boolean, result: DialogCallback
    ) = showConfirmation(context, icon, title, message, buttonIcon, buttonText, isCancelable, isReversed) { confirmed ->
        result.onDisplay(if (confirmed == isReversed) ButtonSide.LEFT else ButtonSide.RIGHT)
    }

    fun show(
        context: Context?, icon: Int, title: String, message: String, buttonIcon: Int,
        buttonText: String, isCancelable: Boolean, isReversed: Boolean, onConfirm: () -> Unit
    ) = showSimple(context, icon, title, message, buttonIcon, buttonText, isCancelable, isReversed, onConfirm)

    fun showConfirm(
        context: Context?, icon: Int, title: String, message: String, buttonIcon: Int,
        buttonText: String, isCancelable: Boolean, isReversed: Boolean, onConfirm: () -> Unit
    ) = showSimple(context, icon, title, message, buttonIcon, buttonText, isCancelable, isReversed, onConfirm)

    private fun showConfirmation(
        context: Context?, icon: Int, title: String, message: String, buttonIcon: Int,
        buttonText: String, isCancelable: Boolean, isReversed: Boolean, onResult: (Boolean) -> Unit
    ) {
        if (context == null) return
        val content = open(context, icon, title, message, isCancelable, false)
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.END
        val confirm = newButton(context, buttonText, buttonIcon, false)
        confirm.setOnClickListener {
            dismiss()
            onResult(true)
        }
        val cancel = newButton(context, context.getString(android.R.string.cancel), 0, false)
        cancel.setOnClickListener {
            dismiss()
            onResult(false)
        }
        button = confirm
        buttons.add(confirm)
        buttons.add(cancel)
        if (isReversed) {
            row.addView(confirm)
            row.addView(cancel)
        } else {
            row.addView(cancel)
            row.addView(confirm)
        }
        content.addView(row)
        dialog?.show()
    }

    // ---- Check boxes and radio buttons ----

    /**
     * checkType 1 shows check boxes, 2 radio buttons. Each change is reported at once to every
     * action as (index, checked); [afterDismiss] runs when the dialog closes.
     */
    fun showWithCheckType(
        context: Context?, icon: Int, title: String, options: List<String>, checkType: Int,
        optionsSelected: List<Boolean>, actionsOnSelect: List<(Int, Boolean) -> Unit>,
        afterDismiss: () -> Unit = {}
    ) {
        if (context == null) return
        val content = open(context, icon, title, "", true, true, afterDismiss)
        content.addView(checkList(context, options, checkType, optionsSelected) { index, checked ->
            for (action in actionsOnSelect) action(index, checked)
        })
        content.addView(closeRow(context, context.getString(android.R.string.ok)) { dismiss() })
        dialog?.show()
    }

    fun showWithCheckType(
        context: Context?, icon: Int, title: String, options: List<String>, checkType: Int,
        optionsSelected: List<Boolean>, actionOnSelect: (Int, Boolean) -> Unit,
        afterDismiss: () -> Unit = {}
    ) = showWithCheckType(
        context, icon, title, options, checkType, optionsSelected, listOf(actionOnSelect), afterDismiss
    )

    /** Radio or check choices reported by index; [onConfirm] runs from the OK button only. */
    fun showChoice(
        context: Context?, icon: Int, title: String, options: List<String>, checkType: Int,
        optionsSelected: List<Boolean>, onSelect: (Int) -> Unit, onConfirm: () -> Unit
    ) {
        if (context == null) return
        val content = open(context, icon, title, "", true, true)
        content.addView(checkList(context, options, checkType, optionsSelected) { index, checked ->
            if (checked) onSelect(index)
        })
        content.addView(closeRow(context, context.getString(android.R.string.ok)) {
            dismiss()
            onConfirm()
        })
        dialog?.show()
    }

    // ---- Lists of choices ----

    /**
     * One button per entry: [icons] and [items] give its icon and text ("title$$subtitle" shows a
     * second line) and a true flag marks it in the warning colour. Pressing it runs the action of
     * the same index and closes the dialog.
     */
    fun showWithIcons(
        context: Context?, icon: Int, title: String, message: String, icons: List<Int>,
        items: List<String>, flags: List<*>, isCancelable: Boolean, actions: List<*>
    ) {
        if (context == null) return
        val content = open(context, icon, title, message, isCancelable, true)
        content.addView(choiceList(context, icons, items, flags, actions, false))
        content.addView(closeRow(context, context.getString(android.R.string.cancel)) { dismiss() })
        dialog?.show()
    }

    fun showList(
        context: Context?, icon: Int, title: String, message: String, icons: List<Int>,
        items: List<String>, flags: List<Boolean>, isCancelable: Boolean, actions: List<() -> Unit>
    ) = showWithIcons(context, icon, title, message, icons, items, flags, isCancelable, actions)

    fun showWithSubtitle(
        context: Context?, icon: Int, title: String, message: String, icons: List<Int>,
        items: List<String>, flags: List<Boolean>, isCancelable: Boolean, actions: List<() -> Unit>
    ) = showWithIcons(context, icon, title, message, icons, items, flags, isCancelable, actions)

    fun showOptions(
        context: Context?, icon: Int, title: String, message: String, icons: List<Int>,
        items: List<String>, flags: List<Boolean>, isCancelable: Boolean, actions: List<() -> Unit>
    ) = showWithIcons(context, icon, title, message, icons, items, flags, isCancelable, actions)

    /**
     * The list of choices with larger entry icons when [hasImageChoice], and a gap under the title
     * when [titleSpace]; [onDismiss] runs when the dialog closes.
     */
    fun showForActivity(
        context: Context?, icon: Int, title: String, icons: List<Int>, items: List<String>,
        flags: List<Boolean>, hasImageChoice: Boolean, titleSpace: Boolean,
        onItemSelected: List<() -> Unit>, onDismiss: () -> Unit = {}
    ) {
        if (context == null) return
        val content = open(context, icon, title, "", true, true, onDismiss)
        if (titleSpace) content.addView(View(context), LinearLayout.LayoutParams(1, dp(context, 12)))
        content.addView(choiceList(context, icons, items, flags, onItemSelected, hasImageChoice))
        content.addView(closeRow(context, context.getString(android.R.string.cancel)) { dismiss() })
        dialog?.show()
    }

    // ---- Building ----

    private fun open(
        context: Context, icon: Int, title: String, message: String, isCancelable: Boolean,
        scrolling: Boolean, onDismiss: () -> Unit = {}
    ): LinearLayout {
        callback = onDismiss
        buttons.clear()
        button = null
        val d = Dialog(context)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        d.setCancelable(isCancelable)
        d.setCanceledOnTouchOutside(isCancelable)
        d.setOnDismissListener(DismissListener(this, 1))
        dialog = d

        val padding = dp(context, 20)
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.setPadding(padding, padding, padding, dp(context, 8))

        val header = LinearLayout(context)
        header.orientation = LinearLayout.HORIZONTAL
        header.gravity = Gravity.CENTER_VERTICAL
        if (icon != 0) {
            val image = ImageView(context)
            image.setImageResource(icon)
            header.addView(image, LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)))
        }
        val titleView = TextView(context)
        titleView.text = HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        titleView.setTypeface(titleView.typeface, Typeface.BOLD)
        titleView.setPaddingRelative(if (icon != 0) dp(context, 12) else 0, 0, 0, 0)
        header.addView(titleView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val bar = ProgressBar(context)
        bar.visibility = View.GONE
        header.addView(bar, LinearLayout.LayoutParams(dp(context, 24), dp(context, 24)))
        progressBar = bar
        content.addView(header)

        if (message.isNotEmpty()) {
            val messageView = TextView(context)
            messageView.text = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY)
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            messageView.setPadding(0, dp(context, 12), 0, dp(context, 4))
            content.addView(messageView)
        }

        if (scrolling) {
            val scroll = ScrollView(context)
            scroll.addView(content)
            d.setContentView(scroll)
        } else {
            d.setContentView(content)
        }
        d.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return content
    }

    private fun checkList(
        context: Context, options: List<String>, checkType: Int, optionsSelected: List<Boolean>,
        onChange: (Int, Boolean) -> Unit
    ): View {
        val group: LinearLayout = if (checkType == 2) RadioGroup(context) else LinearLayout(context)
        group.orientation = LinearLayout.VERTICAL
        group.setPadding(0, dp(context, 8), 0, 0)
        options.forEachIndexed { index, option ->
            val box: CompoundButton = if (checkType == 2) RadioButton(context) else CheckBox(context)
            box.id = View.generateViewId()
            box.text = option
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            box.isChecked = optionsSelected.getOrElse(index) { false }
            box.setOnCheckedChangeListener { _, checked -> onChange(index, checked) }
            group.addView(box)
        }
        return group
    }

    private fun choiceList(
        context: Context, icons: List<Int>, items: List<String>, flags: List<*>,
        actions: List<*>, largeIcons: Boolean
    ): View {
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        list.setPadding(0, dp(context, 8), 0, 0)
        val count = maxOf(icons.size, items.size, actions.size)
        for (index in 0 until count) {
            val parts = items.getOrElse(index) { "" }.split("$$", limit = 2)
            val text = if (parts.size == 2 && parts[1].isNotEmpty()) "<b>${TextUtils.htmlEncode(parts[0])}</b><br><small>${TextUtils.htmlEncode(parts[1])}</small>"
            else TextUtils.htmlEncode(parts[0])
            val entry = newButton(context, "", icons.getOrElse(index) { 0 }, largeIcons)
            entry.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
            entry.isAllCaps = false
            entry.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            if (flags.getOrNull(index) == true) {
                entry.setTextColor(ContextCompat.getColor(context, R.color.option_dialog_warning))
            }
            val action = actions.getOrNull(index) as? Function0<*>
            entry.setOnClickListener {
                progressBar?.visibility = View.VISIBLE
                for (b in buttons) {
                    b.alpha = 0.5f
                    b.isEnabled = false
                }
                action?.invoke()
                dismiss()
            }
            buttons.add(entry)
            list.addView(entry, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        return list
    }

    private fun closeRow(context: Context, text: String, onClick: () -> Unit): View {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.END
        val close = newButton(context, text, 0, false)
        close.setOnClickListener { onClick() }
        button = close
        buttons.add(close)
        row.addView(close)
        return row
    }

    private fun newButton(context: Context, text: String, icon: Int, largeIcon: Boolean): Button {
        val b = Button(context, null, android.R.attr.borderlessButtonStyle)
        b.text = text
        if (icon != 0) {
            val drawable = ContextCompat.getDrawable(context, icon)
            if (drawable != null) {
                val size = dp(context, if (largeIcon) 48 else 24)
                drawable.setBounds(0, 0, size, size)
                b.setCompoundDrawablesRelative(drawable, null, null, null)
                b.compoundDrawablePadding = dp(context, 12)
            }
        }
        return b
    }

    private fun dp(context: Context, value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics).toInt()
}
