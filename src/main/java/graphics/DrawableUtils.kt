package graphics

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources

/** Drawables loaded from resources, vector ones included, and the word mask of the cards. */
object DrawableUtils {

    @JvmStatic
    fun getDrawable(context: Context, resId: Int): Drawable? = AppCompatResources.getDrawable(context, resId)

    @JvmStatic
    fun getIcon(context: Context, resId: Int): Drawable? = AppCompatResources.getDrawable(context, resId)

    /** The card text with every occurrence of the studied word hidden behind "~". */
    @JvmStatic
    fun markWord(text: String, word: String): String = text.replace(word, "~")
}
