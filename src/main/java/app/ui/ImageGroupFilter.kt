/*
 * Sequence filter that keeps only image groups with at least one file, so ImageGroupToPair can
 * read index 0.
 */
package app.ui

import minovan.wastickerapps.newstickers.data.models.FileItem

internal object ImageGroupFilter : (Map.Entry<String, List<FileItem>>) -> Boolean {
    override fun invoke(entry: Map.Entry<String, List<FileItem>>): Boolean {
        return entry.value.isNotEmpty()
    }
}
