/*
 * Immutable holder for a folder name, first image string and image count.
 */
package app.ui

class FolderItem(val name: String, val firstImage: String, val imageCount: Int)
