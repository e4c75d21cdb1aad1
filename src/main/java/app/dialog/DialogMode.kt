package app.dialog

/** The state a settings dialog holder starts in, before its screen gives it a listener. */
enum class DialogMode {
    DEFAULT
}
