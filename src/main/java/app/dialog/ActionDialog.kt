package app.dialog

import android.app.Dialog
import android.widget.RadioButton
import com.calderix.japaneseguru.ui.study.session.DialogManager

/**
 * Holds a settings dialog built by its screen: the [dialog], the radio buttons of its three
 * two-way choices and the [state], which is a [DialogMode] until the screen puts its
 * [DialogManager.Companion.SettingsDialogListener] there. The listener hears when the dialog is
 * shown, when a choice changed and, through [action], when the dialog is closed.
 */
open class ActionDialog {

    @JvmField
    var state: Any? = DialogMode.DEFAULT

    var dialog: Dialog? = null
        set(value) {
            field = value
            value?.setOnShowListener { listener()?.onReady(this) }
        }

    var firstRadio: RadioButton? = null
    var secondRadio: RadioButton? = null
    var thirdRadio: RadioButton? = null
    var fourthRadio: RadioButton? = null
    var fifthRadio: RadioButton? = null
    var sixthRadio: RadioButton? = null

    @JvmField
    val action: () -> Unit = { listener()?.onAdditionalApplyChanges(this) }

    fun listener(): DialogManager.Companion.SettingsDialogListener? =
        state as? DialogManager.Companion.SettingsDialogListener
}
