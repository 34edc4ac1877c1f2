/*
 * Callback for a server category list result: a non-null list is set on the owner's categoryLive
 * and a shared-preferences flag records that a server result arrived, while null sets errorLive to
 * true.
 */
package app.viewmodels

import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.ServerStickerCatgList

class CategoryListHandler(private val owner: ServerStickersViewModel) : (ServerStickerCatgList?) -> Unit {
    override fun invoke(categoryList: ServerStickerCatgList?) {
        categoryList?.let {
            owner.categoryLive.setValue(it)
            // ServerStickersViewModel.fetchServerStickers reads this same flag, so a stored result
            // lets later fetches run with showError false.
            owner.repository.sharedPrefs.putBoolean(owner.repository.resources.getString(R.string.firstTimeServerResult), true)
        } ?: owner.errorLive.setValue(true)
    }
}
