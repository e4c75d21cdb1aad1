/*
 * Searches whichever of three lists is non-null for the row whose identifier equals a string key,
 * then scrolls a RecyclerView so that row sits at the top. Lists are checked in a fixed order:
 * source, then items, then attributes. Every mode value takes the same branch.
 */
package app.scroll

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.database.Verb as ListEntry
import app.database.ReferenceItem
import app.database.WordEntry

class ScrollToIndexTask(
    val source: Any?,
    val items: Any?,
    val attributes: Any?,
    val target: Any?,
    val query: Any?,
    val mode: Int
) : () -> Any? {
    /**
     * Scrolls the list to the matching row and returns Unit.
     */
    override fun invoke(): Any? = when (mode) {
        else -> {
            // The cast throws if query is null or not a String.
            val key = query as String
            // Only the first non-null list is searched, so a miss in source gives -1 even when a
            // later list holds the key.
            var pos = if (source != null) {
                val l = source as List<*>
                val first = l.find {
                    (it as WordEntry).id == key || it.alternateId == key
                }
                // The position comes from indexOf on the found element, and is -1 when nothing
                // matched.
                if (first != null) l.indexOf(first) else -1
            } else if (items != null) {
                val l = items as List<*>
                val first = l.find {
                    (it as ReferenceItem).id == key
                }
                if (first != null) l.indexOf(first) else -1
            } else if (attributes != null) {
                val l = attributes as List<*>
                val first = l.find {
                    (it as ListEntry).uuid == key
                }
                if (first != null) l.indexOf(first) else -1
            } else -1

            // An offset of 0 puts the row flush with the top; for example, pos 5 shows the sixth
            // row first. The cast requires a LinearLayoutManager.
            if (pos != -1) ((target as RecyclerView).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(pos, 0)
            Unit
        }
    }
}
