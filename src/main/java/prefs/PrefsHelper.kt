package prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's boolean flags in one SharedPreferences file. Unset keys read as false.
 */
class PrefsHelper(context: Context) {
    val preferences: SharedPreferences =
        context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): PrefsHelper = PrefsHelper(context.applicationContext)
    }
}
