package app.dialog

import android.view.View

/** Closes the holder's dialog; [kind] names the button it serves (5 is the close button). */
class DialogClickListener(private val holder: ActionDialog, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        holder.dialog?.dismiss()
    }
}
