package dialog

/** Hears which button of a two-button dialog closed it. */
interface DialogCallback {
    fun onDisplay(result: DialogResult)
}
