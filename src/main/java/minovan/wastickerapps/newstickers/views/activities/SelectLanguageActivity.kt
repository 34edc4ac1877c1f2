/*
 * Reads the current code from the injected preference view model and lets the adapter's callback
 * update selectedLanguage on each tap. The choice is written only when Done is pressed, so leaving
 * the screen any other way stores nothing. Done also sets the first-time flag through PrefsHelper
 * and restarts the task at MainActivity.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.NativeAdHolder
import app.viewmodels.AppPreferenceViewModel
import com.google.android.gms.ads.nativead.NativeAdView
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.views.adapters.LanguagesAdapter
import org.koin.android.ext.android.inject
import prefs.PrefsHelper
import ui.DebugLogger

/**
 * First-run language screen: shows the languages (and the language native ad preloaded by the
 * splash), stores the pick under "phone_languages", marks the first run done and opens home.
 */
class SelectLanguageActivity : BaseActivity() {
    private val viewModel by inject<AppPreferenceViewModel>(mode = LazyThreadSafetyMode.NONE)
    private var selectedLanguage = "en"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_language)
        val prefs = viewModel.appPreference.prefs
        // Without a stored code the list starts on "en".
        selectedLanguage = prefs.getString("phone_languages", "en")!!
        val adapter = LanguagesAdapter(selectedLanguage) { selectedLanguage = it.code }
        findViewById<RecyclerView>(R.id.rv_languages).apply {
            layoutManager = LinearLayoutManager(this@SelectLanguageActivity)
            this.adapter = adapter
        }
        adapter.setData(DebugLogger.languages())
        // The ad section is filled and shown only when a preloaded ad exists; otherwise the view
        // keeps the visibility the layout gives it.
        NativeAdHolder.nativeAd?.let { ad ->
            val adView = findViewById<NativeAdView>(R.id.native_ad_view)
            adView.headlineView = findViewById<TextView>(R.id.tv_ad_title).apply { text = ad.headline }
            adView.bodyView = findViewById<TextView>(R.id.tv_ad_body).apply { text = ad.body }
            adView.setNativeAd(ad)
            adView.visibility = View.VISIBLE
        }
        findViewById<View>(R.id.tv_done).setOnClickListener {
            prefs.edit().putString("phone_languages", selectedLanguage).putString("languages_first_time", "true").apply()
            PrefsHelper.getInstance(this).putBoolean("isFirstTime", true)
            // NEW_TASK with CLEAR_TASK removes this screen and every screen below it, so back from
            // the home screen does not return here.
            startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            finish()
        }
    }
}
