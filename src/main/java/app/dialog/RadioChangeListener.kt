package app.dialog

import android.widget.CompoundButton
import com.calderix.japaneseguru.classes.ApplicationController

/**
 * Stores the choice of one radio button of the disable-progress dialog. Radios 0 and 1 answer the
 * first question (false, true), 2 and 3 the second, 4 and 5 the third; checking one unchecks its
 * partner, saves the settings and tells the holder's listener.
 */
class RadioChangeListener(private val holder: ActionDialog, private val index: Int) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (!isChecked) return
        val preferences = ApplicationController.instance.preferences
        val choice = index % 2 == 1
        when (index / 2) {
            0 -> {
                preferences.disableProgressFirstChoice = choice
                (if (choice) holder.firstRadio else holder.secondRadio)?.isChecked = false
            }
            1 -> {
                preferences.disableProgressSecondChoice = choice
                (if (choice) holder.thirdRadio else holder.fourthRadio)?.isChecked = false
            }
            else -> {
                preferences.disableProgressThirdChoice = choice
                (if (choice) holder.fifthRadio else holder.sixthRadio)?.isChecked = false
            }
        }
        preferences.saveSettings()
        holder.listener()?.onRadioChanged(holder)
    }
}
