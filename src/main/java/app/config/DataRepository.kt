// PROVISIONAL (owner: core)
package app.config

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData

class DataRepository(val context: Context) {
    class Prefs(val preferences: SharedPreferences)

    val sharedPrefs = Prefs(context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE))
    /** The frames of the GIF last loaded by GifPlayerViewModel.loadGif, in order; null when none. */
    val gifFrames = MutableLiveData<ArrayList<Bitmap>?>()
}
