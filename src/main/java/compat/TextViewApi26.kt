package compat

import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.RequiresApi

/** Text of the number tables that needs API 26. */
@RequiresApi(26)
object TextViewApi26 {

    /** The number shrinks, down to 8sp, to fit its narrow column instead of wrapping. */
    @JvmStatic
    fun configure(textView: TextView) {
        val maxSize = (textView.textSize / textView.resources.displayMetrics.scaledDensity).toInt()
        textView.setAutoSizeTextTypeUniformWithConfiguration(8, maxOf(maxSize, 9), 1, TypedValue.COMPLEX_UNIT_SP)
    }
}
