/*
 * Every screen that extends it gets its Context rebuilt around the saved language code before
 * anything else runs, so its resources resolve in that language.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import app.ui.PreferencesStore
import java.util.Locale

/**
 * Base of the app's screens: applies the language stored under "phone_languages".
 */
open class BaseActivity : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context) {
        val code = PreferencesStore(newBase).prefs.getString("phone_languages", null)
        // A missing or empty code leaves the system language in place.
        if (code.isNullOrEmpty()) {
            super.attachBaseContext(newBase)
            return
        }
        // setDefault changes the locale for the whole process, not just this screen.
        val locale = Locale(code)
        Locale.setDefault(locale)
        val config = Configuration(newBase.resources.configuration)
        config.setLocale(locale)
        super.attachBaseContext(newBase.createConfigurationContext(config))
    }
}
