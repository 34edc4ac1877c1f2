// PROVISIONAL (owner: crop) — stands in for views/activities/MainActivity.kt while that file is on pending.txt, with
// only the members the crop chain reads, so CropImageActivity, AddTextCreateAction and CreateStickerButtonViewHolder
// compile; delete once the real one compiles.
package minovan.wastickerapps.newstickers.views.activities

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity() {
    fun showCreatePackDialog(context: Context, isAnimated: Boolean, isPrivate: Boolean) {}

    companion object {
        lateinit var activityContext: MainActivity
        var ratingBarAfterInterstitial = false
    }
}
