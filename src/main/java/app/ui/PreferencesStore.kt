/*
 * Opens a private-mode SharedPreferences file with a fixed name and exposes it.
 */
package app.ui

import android.content.Context
import android.content.SharedPreferences

class PreferencesStore(context: Context) {
    val prefs: SharedPreferences =
        context.getSharedPreferences("minovan.wastickerapps.newstickers", Context.MODE_PRIVATE)
}
