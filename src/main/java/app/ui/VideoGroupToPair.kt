/*
 * Pairs a video group's folder name with its first file; getVideoFolders only passes it non-empty
 * lists.
 */
package app.ui

import minovan.wastickerapps.newstickers.data.models.FileItem

internal object VideoGroupToPair : (Map.Entry<String, List<FileItem>>) -> Pair<String, FileItem> {
    override fun invoke(entry: Map.Entry<String, List<FileItem>>): Pair<String, FileItem> {
        return entry.key to entry.value[0]
    }
}
