/*
 * Builds a FolderItem from a folder name, its first file's imagePath and that folder's current
 * file count in videoGroups (0 if absent).
 */
package app.ui

import minovan.wastickerapps.newstickers.data.models.FileItem

internal object VideoItemMapper : (Pair<String, FileItem>) -> app.ui.FolderItem {
    override fun invoke(pair: Pair<String, FileItem>): app.ui.FolderItem =
        app.ui.FolderItem(pair.first, pair.second.imagePath, MediaCache.videoGroups[pair.first]?.size ?: 0)
}
