package app.enums

import java.io.Serializable

/**
 * Doesn't preserve any runtime state like an attached list
 */
internal class SerializedEnumEntries<E : Enum<E>>(entries: Array<E>) : Serializable {
    private val enumClass = entries.javaClass.componentType!! as Class<E>
    private companion object { private const val serialVersionUID: Long = 0 }
    /**
     * Rebuilds from the class's current constants, giving a fresh list.
     */
    private fun readResolve(): Any = enumEntries(enumClass.enumConstants)
}
