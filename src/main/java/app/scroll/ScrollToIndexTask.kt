package app.scroll

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.database.ListEntry
import app.database.ReferenceItem
import app.database.WordEntry
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeAttributes
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeResolver
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClassifierType
import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor
import kotlin.reflect.jvm.internal.impl.types.TypeParameterUpperBoundEraser

class ScrollToIndexTask(
    val source: Any?,
    val items: Any?,
    val attributes: Any?,
    val target: Any?,
    val query: Any?,
    val mode: Int
) : () -> Any? {
    /**
     * Mode 0 returns the erased upper bound; any other mode scrolls the list and returns Unit.
     */
    override fun invoke(): Any? = when (mode) {
        0 -> {
            val eraser: TypeParameterUpperBoundEraser = (source as JavaTypeResolver).d
            val declarationDescriptor: ClassifierDescriptor? = (target as TypeConstructor).declarationDescriptor
            val type: SimpleType? = declarationDescriptor?.defaultType
            // The eraser receives the target's default type, null when it has no descriptor, and
            // whether the query type is raw.
            val typeAttributes: JavaTypeAttributes = (attributes as JavaTypeAttributes).withDefaultType(type)
                .markIsRaw((query as JavaClassifierType).isRaw)
            eraser.getErasedUpperBound(items as TypeParameterDescriptor, typeAttributes)
        }

        else -> {
            val key = query as String
            // Only the first non-null list is searched, in the order source, items, attributes.
            // Word entries match on id or alternateId.
            var pos = if (source != null) {
                val l = source as List<*>
                val first = l.find {
                    (it as WordEntry).id == key || it.alternateId == key
                }
                // Stays -1 when nothing matches, so the scroll position is left unchanged.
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
                    (it as ListEntry).id == key
                }
                if (first != null) l.indexOf(first) else -1
            } else -1

            // Offset 0 aligns the matched row with the top edge of the list.
            if (pos != -1) ((target as RecyclerView).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(pos, 0)
            Unit
        }
    }
}
