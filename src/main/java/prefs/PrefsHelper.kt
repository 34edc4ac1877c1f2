// PROVISIONAL (owner: core)
package prefs

import android.content.Context

class PrefsHelper(context: Context) {
    private val prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    fun getBoolean(key: String): Boolean? = prefs.getBoolean(key, false)
}
