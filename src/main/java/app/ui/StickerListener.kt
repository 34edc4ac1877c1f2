/*
 * Single-method callback interface declaring stickerAdded, with no arguments or result.
 */
package app.ui

interface StickerListener {
    fun stickerAdded()
}
