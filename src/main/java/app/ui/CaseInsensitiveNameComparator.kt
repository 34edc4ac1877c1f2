/*
 * Orders FolderItem values by name, comparing lowercased copies in the default locale.
 */
package app.ui

import java.util.Locale

class CaseInsensitiveNameComparator<T> : Comparator<FolderItem> {
    override fun compare(obj1: FolderItem, obj2: FolderItem): Int {
        return obj1.name.lowercase(Locale.getDefault())
                .compareTo(obj2.name.lowercase(Locale.getDefault()))
    }
}
