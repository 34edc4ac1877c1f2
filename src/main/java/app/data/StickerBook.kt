package app.data

/** The same sticker book under the name the view models import. */
typealias StickerBook = stickerbook.StickerBook
