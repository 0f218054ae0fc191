package app.enums

import java.io.Serializable
import kotlin.collections.AbstractList

internal class EnumEntriesList<E : Enum<E>>(private val entries: Array<E>) : AbstractList<E>(), EnumEntries<E>, Serializable {
    override val size: Int get() = entries.size

    override fun contains(element: E): Boolean {
        // An enum constant's ordinal is its position in the entries array
        return element.ordinal.let { ordinal ->
            entries.getOrNull(ordinal) == element
        }
    }

    override fun get(index: Int): E {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    /**
     * Ordinal lookup makes this constant time; getOrNull gives -1 rather than throwing when the
     * ordinal lies past the array.
     */
    override fun indexOf(element: E): Int = element.ordinal.let { ordinal ->
        if (entries.getOrNull(ordinal) != element) -1 else ordinal
    }

    // Each constant occurs only once, so its last index is its first
    override fun lastIndexOf(element: E): Int = indexOf(element)

    /**
     * Only the enum class is serialized, not the array.
     */
    private fun writeReplace(): Any = SerializedEnumEntries(entries)
}
