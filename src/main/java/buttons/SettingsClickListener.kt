package buttons

import android.view.View
import com.calderix.japaneseguru.views.SettingsSession

/**
 * The close button of the session drawer (kind 8): closes the drawer the host set on the view.
 */
class SettingsClickListener(val session: SettingsSession, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == CLOSE) session.drawerLayout?.closeDrawers()
    }

    companion object {
        const val CLOSE = 8
    }
}
