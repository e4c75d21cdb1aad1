/*
 * Shows a modal, non-cancelable card dialog over MainActivity that holds an image and an optional
 * message. The static instance field is set on the first show, and while it is set, later show
 * calls return at once. The window's layout attributes are edited before show() and written back
 * right after it.
 */
package app.dialog

import android.app.Dialog
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.google.android.material.card.MaterialCardView
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.study.StudyListsFragment

class ImageMessageDialog {
    var dialog: Dialog? = null

    fun show(activity: MainActivity, message: String, imageResId: Int) {
        if (instance != null) return

        instance = this
        dialog = Dialog(
            activity
        )

        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCancelable(false)
        dialog?.setContentView(2131558488)
        dialog?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_DIM_BEHIND,
            WindowManager.LayoutParams.FLAG_DIM_BEHIND
        )

        // Theme and a 25-unit elevation are applied only when the card view exists in the layout.
        val cardList: MaterialCardView? = dialog?.findViewById(R.id.dialog_image_message_card)
        if (cardList != null) {
            Utils.applyTheme(dialog?.context)
            ViewCompat.setElevation(cardList, 25f)
        }
        val contentView: FrameLayout? = dialog?.findViewById(R.id.image_message_content)
        val lp: WindowManager.LayoutParams? = dialog?.window?.attributes
        if (lp != null) {
            lp.alpha = 1f
            lp.dimAmount = 0.4f
            lp.windowAnimations = 2132082978
            // Phones get a full-width window with 20 px start and end margins on the content.
            // Tablets take the width of the StudyListsFragment's current view, or 600 px when that
            // view is unavailable; for example, a 900 px wide list gives a 900 px dialog.
            if (!Utils.isTablet()) {
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                (contentView?.layoutParams as? FrameLayout.LayoutParams)?.setMarginStart(20)
                (contentView?.layoutParams as? FrameLayout.LayoutParams)?.setMarginEnd(20)
            } else {
                // On large screens the dialog takes the width of the study list view
                val studyListsFragment: CustomFragment? = StudyListsFragment.getInstance()
                val currentView = studyListsFragment?.currentView
                var width = 600
                if (currentView != null) width =
                    currentView.width
                lp.width = width
            }
            dialog?.window?.setBackgroundDrawable(null)
        }

        val img: ImageView = dialog?.findViewById<ImageView>(R.id.image_message_img) as ImageView
        img.setImageResource(imageResId)

        // When the message equals one particular string resource, a second image goes into the
        // title slot. Any other message leaves that slot as the layout defines it.
        if (message == Utils.getString(
                dialog!!.context,
                2132017236
            )
        ) {
            val imgTitle: ImageView? = dialog?.findViewById(R.id.image_message_img_title)
            imgTitle?.setImageResource(2131231008)
        }

        val txt: TextView? = dialog?.findViewById(R.id.image_message_txt)
        if (txt != null) {
            // An empty message keeps whatever text the layout supplies.
            if (message.length > 0) {
                txt.setText(message)
            }
        }

        dialog?.show()

        // The attributes are applied after show(), so the width, dim and animation set above
        // replace the window's values once it is on screen.
        if (lp != null) {
            dialog?.window?.setAttributes(lp)
        }
    }

    companion object {

        var instance: ImageMessageDialog? = null
    }

}
