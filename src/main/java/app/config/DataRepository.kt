// PROVISIONAL (owner: core)
package app.config

import android.content.Context
import com.google.firebase.database.DatabaseReference
import minovan.wastickerapps.newstickers.data.models.RemoteConfigModel

class DataRepository(val context: Context) {
    class Prefs(context: Context) {
        private val prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        fun getBoolean(key: String) = prefs.getBoolean(key, false)
        fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    }

    val sharedPrefs = Prefs(context)
    val resources = context.resources
    val databaseReference = DatabaseReference()
    fun getRemoteConfig() = RemoteConfigModel()
}
