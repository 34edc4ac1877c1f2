// PROVISIONAL (owner: server)
package minovan.wastickerapps.newstickers.views.activities

import androidx.appcompat.app.AppCompatActivity

class ServerStickerPackDetailActivity : AppCompatActivity() {
    companion object {
        const val EXTRA_STICKER_PACK_ID = "sticker_pack_id"
        const val EXTRA_STICKER_PACK_AUTHORITY = "sticker_pack_authority"
        const val EXTRA_STICKER_PACK_NAME = "sticker_pack_name"
        const val ADD_PACK = 200
    }
}
