package app.data

/** The same pack store under the name the view models import. */
typealias StickerPackStoreUtil = stickerbook.StickerPackStoreUtil
