package com.calderix.japaneseguru.ui.study.session

import app.dialog.ActionDialog

/** Home of the listener that a screen gives the settings dialogs it builds. */
class DialogManager {
    companion object {
        interface SettingsDialogListener {
            fun onReady(holder: ActionDialog)
            fun onAdditionalApplyChanges(holder: ActionDialog)
            fun onRadioChanged(holder: ActionDialog)
        }
    }
}
