/*
 * Names the two places a pick can come from: a folder or the gallery.
 */
package minovan.wastickerapps.newstickers.views.fragment

enum class PickSource { FolderSelect, GallerySelect }
