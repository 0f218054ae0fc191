package app.enums

/**
 * Returns an [EnumEntries] list backed by the given [entries] array.
 * The array is not copied, so changes made to it are reflected in the returned list.
 */
public fun <E : Enum<E>> enumEntries(entries: Array<E>): EnumEntries<E> = EnumEntriesList(entries)
