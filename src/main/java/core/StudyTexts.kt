package core

/**
 * The column labels of the study lists in the interface language. MainActivity fills them from
 * the string resources each time it starts.
 */
object StudyTexts {
    @JvmField
    var nameLabel: String = ""

    @JvmField
    var typeLabel: String = ""

    @JvmField
    var levelLabel: String = ""

    @JvmField
    var statusLabel: String = ""

    @JvmField
    var progressLabel: String = ""

    @JvmField
    var scoreLabel: String = ""

    @JvmField
    var dateLabel: String = ""

    @JvmField
    var countLabel: String = ""

    @JvmField
    var noteLabel: String = ""
}
