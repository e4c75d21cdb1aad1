package extensions

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.Utils

/** The drawable, copied and tinted white, for the icon of a filled button. */
fun Context.getTintedDrawable(resId: Int): Drawable? {
    val drawable = AppCompatResources.getDrawable(this, resId) ?: return null
    val tinted = DrawableCompat.wrap(drawable.mutate())
    DrawableCompat.setTint(tinted, Utils.getColor(this, R.color.White))
    return tinted
}
