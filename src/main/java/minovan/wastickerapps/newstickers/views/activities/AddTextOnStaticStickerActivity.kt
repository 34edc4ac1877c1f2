package minovan.wastickerapps.newstickers.views.activities

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.viewmodels.RemoteConfigViewModel
import databinding.AddTextOnStaticStickerBinding
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.models.RemoteConfigModel
import org.koin.android.ext.android.inject

/**
 * Text over a static sticker: the add-text screen (AddTextActivity) as the crop screen opens it for
 * a cut-out of a static pack. The remote config decides whether the save shows the save
 * interstitial, and the overlays' frames are hidden before the sticker is drawn.
 */
class AddTextOnStaticStickerActivity : AddTextActivity() {
    private val remoteConfigViewModel: RemoteConfigViewModel by inject()
    lateinit var binding: AddTextOnStaticStickerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AddTextOnStaticStickerBinding.bind((findViewById<ViewGroup>(android.R.id.content)).getChildAt(0))
        binding.tvSave.setOnClickListener { onSaveClick(binding, this, it) }
        remoteConfigViewModel.repository.getRemoteConfig()?.let { remoteConfigViewModel.remoteConfigLive.value = it }
        remoteConfigViewModel.remoteConfigLive.observe(this, ActivityChangeObserver(this, 2))
    }

    companion object {
        /** Observer of the remote config: "create_sticker_int" puts the save interstitial before the save. */
        @JvmStatic
        fun onRemoteConfigChanged(activity: AddTextOnStaticStickerActivity, config: RemoteConfigModel) {
            activity.showSaveAd = config.create_sticker_int
        }

        /** Save: every overlay's frame and close icon are hidden, so only its text or emoji is drawn, then the save. */
        @JvmStatic
        fun onSaveClick(binding: AddTextOnStaticStickerBinding, activity: AddTextOnStaticStickerActivity, view: View?) {
            for (i in 0 until binding.cropImageView.childCount) {
                val overlay = binding.cropImageView.getChildAt(i)
                overlay.findViewById<View>(R.id.frmBorder)?.let { it.setBackgroundResource(0); it.tag = false }
                overlay.findViewById<View>(R.id.imgPhotoEditorClose)?.visibility = View.GONE
            }
            AddTextActivity.onSaveClick(activity, view)
        }
    }
}
