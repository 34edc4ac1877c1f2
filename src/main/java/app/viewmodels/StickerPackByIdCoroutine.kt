/*
 * Looks up a pack by id and sets it on the detail view model's packLive; setValue requires the
 * main thread.
 */
package app.viewmodels

suspend fun getStickerPackById(detailViewModel: StickerPackDetailViewModel, packId: String) {
    detailViewModel.packLive.setValue(detailViewModel.repository.getStickerPack(packId))
}
