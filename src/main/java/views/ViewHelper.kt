package views

import android.view.View
import androidx.core.view.ViewCompat

/** Small view helpers of the item screens. */
object ViewHelper {
    @JvmStatic
    fun setElevation(view: View, elevation: Float) {
        ViewCompat.setElevation(view, elevation)
    }
}
