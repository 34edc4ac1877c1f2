package minovan.wastickerapps.newstickers.views.activities

import android.net.Uri
import minovan.wastickerapps.newstickers.utils.StickerUtils
import java.io.File

/**
 * The pack directory is named by packId, the same id later passed to createPack as the pack
 * key.
 */
suspend fun AddTextOnVideoActivity.savePackIcon(iconPath: File) {
    val packDir = File(this.filesDir, packId!!)
    val tinnyIcon = File(packDir, "TinnyIcon.webp")

    // Any earlier icon is removed first, so the copy below writes a fresh file at the same path.
    if (tinnyIcon.exists()) {
        tinnyIcon.delete()
    }

    StickerUtils.copyFile(this, iconPath, tinnyIcon)

    addTextViewModel.repository.createPack(
        packId!!,
        Uri.fromFile(tinnyIcon),
        null
    )
}
