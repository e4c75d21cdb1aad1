package menus

import android.annotation.SuppressLint
import android.view.Menu
import androidx.appcompat.view.menu.MenuBuilder

/**
 * Lets the icons of a toolbar menu show beside the titles in the overflow list. The screens call
 * it under several names once their menu is inflated.
 */
object MenuHelper {

    @SuppressLint("RestrictedApi")
    @JvmStatic
    fun styleMenu(menu: Menu) {
        if (menu is MenuBuilder) {
            menu.setOptionalIconsVisible(true)
        }
    }

    @JvmStatic
    fun prepare(menu: Menu) = styleMenu(menu)

    @JvmStatic
    fun prepareMenu(menu: Menu) = styleMenu(menu)

    @JvmStatic
    fun setupMenu(menu: Menu) = styleMenu(menu)

    @JvmStatic
    fun attachMenu(menu: Menu) = styleMenu(menu)

    @JvmStatic
    fun addItems(menu: Menu) = styleMenu(menu)

    @JvmStatic
    fun tintMenu(menu: Menu) = styleMenu(menu)

    @JvmStatic
    fun applyTo(menu: Menu) = styleMenu(menu)

    @JvmStatic
    fun update(menu: Menu) = styleMenu(menu)
}
