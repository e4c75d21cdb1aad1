package dialog

/** The side of the two-button row that was pressed. */
enum class DialogResult {
    LEFT,
    RIGHT
}
