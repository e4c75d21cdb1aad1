package dialogs

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.calderix.japaneseguru.R

/**
 * The dialog that shows, with an icon, a title and a spinning bar, while a long task runs. It
 * cannot be cancelled: the task hides it when it ends. current is the dialog on screen, if any.
 */
class LoadingDialog {
    var dialog: Dialog? = null

    fun show(activity: Activity, title: String?, iconRes: Int) {
        val newDialog = Dialog(activity)
        newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        newDialog.setContentView(R.layout.dialog_loading)
        newDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        newDialog.setCancelable(false)
        newDialog.setCanceledOnTouchOutside(false)

        val icon = newDialog.findViewById<ImageView>(R.id.loading_dialog_icon)
        if (iconRes != 0) {
            icon.setImageResource(iconRes)
            icon.visibility = View.VISIBLE
        } else {
            icon.visibility = View.GONE
        }
        val titleView = newDialog.findViewById<TextView>(R.id.loading_dialog_title)
        if (title.isNullOrEmpty()) {
            titleView.visibility = View.GONE
        } else {
            titleView.text = title
            titleView.visibility = View.VISIBLE
        }

        dialog = newDialog
        current = this
        newDialog.show()
    }

    companion object {
        @JvmField
        var current: LoadingDialog? = null
    }
}
