package minovan.wastickerapps.newstickers.views.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.utils.StickerUtils
import stickerbook.StickerBook

/**
 * Shown after a sticker was saved into a pack (from the crop screen, request 220): the new
 * sticker and how many the pack holds, with adding the pack to WhatsApp (at least 3 stickers) or
 * going back to add more. Either way the crop screen gets RESULT_OK and returns to the editor.
 */
class NewCreateAddStickerActivity : BaseActivity() {
    private var packId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_create_add_sticker)
        packId = intent.getStringExtra("intext_crop_image_pack_id") ?: ""
        val pack = StickerBook.stickerPacks.firstOrNull { it.identifier == packId }
        findViewById<TextView>(R.id.tv_pack_name).text = pack?.name
        findViewById<TextView>(R.id.tv_sticker_count).text = getString(R.string.stickers_in_pack, pack?.stickers?.size ?: 0)
        intent.getStringExtra("intext_crop_image_pack_image_uri")?.let {
            Glide.with(this).load(Uri.parse(it)).into(findViewById<ImageView>(R.id.iv_new_sticker))
        }
        for (id in listOf(R.id.iv_back, R.id.btn_add_to_whatsapp, R.id.btn_add_more)) {
            findViewById<View>(id).setOnClickListener { view -> onItemClick(this, packId, view) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ServerStickerPackDetailActivity.ADD_PACK) done()
    }

    private fun done() {
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        /** A click on one of the screen's choices for the pack [packId]. */
        @JvmStatic
        fun onItemClick(activity: NewCreateAddStickerActivity, packId: String, view: View) {
            val pack = StickerBook.stickerPacks.firstOrNull { it.identifier == packId }
            if (view.id != R.id.btn_add_to_whatsapp || pack == null) {
                activity.done()
            } else if (pack.stickers.size < 3) {
                Toast.makeText(activity, R.string.min_three_stickers, Toast.LENGTH_SHORT).show()
            } else {
                StickerUtils.addStickerPackToWhatsapp(activity, pack.identifier, pack.name)
            }
        }
    }
}
