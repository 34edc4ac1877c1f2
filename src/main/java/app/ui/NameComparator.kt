/*
 * Orders FolderItems by name, lowercased in the default locale; a null argument throws.
 */
package app.ui

import java.util.Locale

class NameComparator<T> : Comparator<FolderItem> {
    override fun compare(o1: FolderItem?, o2: FolderItem?): Int = o1!!.name.lowercase(Locale.getDefault()) compareTo  o2!!.name.lowercase(Locale.getDefault())

}
