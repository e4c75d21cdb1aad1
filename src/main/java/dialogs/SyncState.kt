package dialogs

import app.dialog.DialogViews

/**
 * The data dialog whose cloud transfer is running. A backup to a file on the device clears it,
 * since that one reports through the activity's loader instead.
 */
object SyncState {
    @JvmStatic
    var current: DialogViews? = null
}
