/*
 * Treats a null collection the same as an empty one.
 */
package util

object CollectionChecks {
    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()
}
