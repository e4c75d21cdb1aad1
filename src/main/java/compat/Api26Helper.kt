package compat

import android.text.Layout
import android.widget.TextView
import androidx.annotation.RequiresApi

/** Text styles of the measure tables that need API 26. */
@RequiresApi(26)
object Api26Helper {

    /** A long press on a headword shows it whole in a tooltip. */
    @JvmStatic
    fun applyHeadwordStyle(textView: TextView) {
        textView.tooltipText = textView.text
    }

    /** Notes that run over several lines are justified. */
    @JvmStatic
    fun applyNoteStyle(textView: TextView) {
        textView.justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
    }
}
