/*
 * Runs the first-launch import of bundled sticker packs through the splash view model's
 * repository, guarded by a shared-preferences flag so that it happens once.
 */
package app.viewmodels

import minovan.wastickerapps.newstickers.R

class StoreOfflinePacksCoroutine(private val viewModel: SplashViewModel) {

    suspend operator fun invoke() {
        viewModel.dataRepository.apply {
            // The flag is written only after all nine imports return. An exception in any import
            // leaves it unset, and the next launch repeats every import.
            if (!sharedPrefs.getBoolean(resources.getString(R.string.check_for_saved_packs))) {
                importAssetPack("birthday", "Birthday")
                importAssetPack("Funnybaby", "Funny Baby")
                importAssetPack("funnymems", "Funny Memes")
                importAssetPack("girlssticker", "Girls Sticker")
                importAssetPack("minions", "Minions")
                importAssetPack("morning", "Morning")
                importAssetPack("mrbean", "Mr Bean")
                importAssetPack("Smiley_Emoji", "Cute Emoji")
                importAssetPack("Text_Emoji", "Text Emoji")
                sharedPrefs.putBoolean(resources.getString(R.string.check_for_saved_packs), true)
            }
        }
    }
}
