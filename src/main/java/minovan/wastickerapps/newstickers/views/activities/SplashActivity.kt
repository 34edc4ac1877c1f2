/*
 * Shows a full-screen splash, gathers ad consent once per process, loads a splash interstitial,
 * fetches remote config, stores offline packs and, on a first launch, preloads a native ad for the
 * language screen. Pressing start calls onStartButtonClick, which leads to goNext. goNext shows
 * the interstitial if one is loaded and then routes to the language picker or the main screen,
 * based on the "isFirstTime" preference and the loadNativeAd flag. The native ad listeners set
 * loadNativeAd and goNext reads it, while the ad and consent objects live in the shared
 * InterstitialHolder and ConsentHolder. onCreate assigns AdsHelper.booleanCallback before
 * launching the consent coroutine that invokes it.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.Observer
import ads.ActionAdCallback
import ads.AdsHelper
import ads.ConsentHolder
import ads.InterstitialHolder
import ads.InterstitialLoadCallback
import ads.LanguageAdListener
import ads.NativeAdHolder
import com.applovin.impl.RemoteConfigFailureLogger
import com.applovin.impl.NativeAdLoadedListener
import com.applovin.impl.ConsentFailureLogger
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.notifications.firebase.services.MessagingService
import databinding.ActivitySplashBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import prefs.PrefsHelper
import app.config.RemoteConfigListener
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.models.RemoteConfigModel
import ui.beGone
import ui.beVisible
import ui.isOnline
import ui.log
import app.viewmodels.AppPreferenceViewModel
import app.viewmodels.SplashViewModel

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity() {
    /**
     * Injected lazily by Koin with no synchronisation, which holds because it is read only on the
     * main thread in onCreate.
     */
    val viewModel by inject<AppPreferenceViewModel>(mode = LazyThreadSafetyMode.NONE)
    /**
     * Bound to the looper of the thread that constructs the activity; the !! throws if that thread
     * has no looper.
     */
    var handler = Handler(Looper.myLooper()!!)

    /**
     * Stays null until the remoteConfig observer first fires; the packsSaved observer checks it
     * before reading splash_int.
     */
    private var remoteConfigModel: RemoteConfigModel? = null
    private val splashViewModel by inject<SplashViewModel>(mode = LazyThreadSafetyMode.NONE)
    /**
     * Read from preferences in onCreate and defaults to the string "false", not a boolean.
     */
    private var languageFirstTime = "false"

    /**
     * Cleared when the packsSaved observer sees that the terms flag was not yet stored.
     */
    private var checkFirestTime = true
    lateinit var binding: ActivitySplashBinding
    /**
     * Set true by the native-ad-loaded listener and false by LanguageAdListener; goNext reads it
     * to pick its first-launch branch.
     */
    private var loadNativeAd = false
    /**
     * Lets onResume tell a return from the background apart from the first resume after onCreate.
     */
    private var ispause = false

    companion object {
        @SuppressLint("SuspiciousIndentation")
        @JvmStatic
        fun onStartButtonClick(activity: SplashActivity, binding: ActivitySplashBinding, view: View) {
            // Offline, no interstitial can show, so routing happens immediately without the
            // animated wait.
            if (activity.isOnline()) {
                // Online: goNext runs after an 8000 ms wait, or earlier if the coroutine is
                // cancelled, because invokeOnCompletion fires on completion and cancellation
                // alike, unless the splash is finishing by then. goNext shows the interstitial
                // only if it has loaded by then.
                CoroutineScope(Dispatchers.Main).launch {
                    binding.btnStart.beGone()
                    binding.lvAmimation.beVisible()
                    delay(8000)
                    binding.btnStart.text = ""
                }.invokeOnCompletion {
                    if (!activity.isFinishing) activity.goNext()
                }
            } else {
                binding.btnStart.beGone()
                binding.lvAmimation.beVisible()
                activity.goNext()
                activity.log("SplashActivity", "btnStart")
            }
        }

        /**
         * Passes value straight to callback, so relayObservedValue({ println(it) }, 5) prints 5.
         */
        @JvmStatic
        fun relayObservedValue(callback: (Any?) -> Unit, value: Any?) = callback(value)

        @JvmStatic
        private fun onPrivacyPolicyClick(activity: SplashActivity, view: View) {
            // Opens the privacy page in any browsable app; startActivity throws
            // ActivityNotFoundException if nothing handles the intent.
            val openURL = Intent(Intent.ACTION_VIEW)
                openURL.addCategory(Intent.CATEGORY_BROWSABLE)
                openURL.setData(Uri.parse("https://app.example/privacy-policy.html"))
                activity.startActivity(openURL)
        }

    }

    /**
     * Builds the routing step as a lambda so it can run either straight away or after the
     * interstitial. If isFirstTime is false and a native ad loaded, it opens
     * SelectLanguageActivity and finishes. If isFirstTime is false and no ad loaded, it stores
     * isFirstTime = true and opens SelectLanguageActivity. If isFirstTime is true, it opens
     * MainActivity. The NEW_TASK | CLEAR_TASK flags clear the splash from the task in every
     * branch.
     */
    private fun goNext() {
        val onDismissCallback: () -> Unit = {

            val isFirst = PrefsHelper.getInstance(this).getBoolean( "isFirstTime")
            if (!isFirst) {
                log("SplashActivity", "goNext isFirst $isFirst  and ${NativeAdHolder.nativeAd}")
                if (loadNativeAd) {
                    log("SplashActivity", "goNext loadNativeAd $loadNativeAd")

                    val intent = Intent(this, SelectLanguageActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(intent)
                    finish()
                } else {
                    PrefsHelper.getInstance(this).putBoolean("isFirstTime", true)
                    startActivity(Intent(this, SelectLanguageActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                }
            } else {
                startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }
        }


        // The interstitial is used only when online and already loaded; otherwise routing runs at
        // once.
        if (isOnline()) {
            val interstitialHolder = InterstitialHolder.getInstance()
            if (interstitialHolder.interstitialAd != null) {
                // ActionAdCallback receives the routing lambda, so navigation is driven by the
                // ad's full-screen callbacks rather than by this method.
                interstitialHolder.interstitialAd?.fullScreenContentCallback = ActionAdCallback(onDismissCallback, interstitialHolder, this)
                interstitialHolder.interstitialAd?.show(this)

            } else {
                onDismissCallback.invoke()
            }
        } else {
            onDismissCallback.invoke()

        }
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode. On API 28+ it also lets
     * content extend into short-edge display cutouts.
     */
    private fun removeTopBarFromSplash() {
        window?.let { window ->
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LOW_PROFILE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                window.attributes?.apply { layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES }
        }
    }

    @SuppressLint("SuspiciousIndentation")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied before setContentView so the first frame is already drawn full screen.
        this.removeTopBarFromSplash()

        // Inflated with a null parent and then bound, so the binding's root becomes the content
        // view.
        val mLayout = layoutInflater.inflate(R.layout.activity_splash, null)
        binding = ActivitySplashBinding.bind(mLayout)
        setContentView(binding.root)


        // Set the callback for ad loading
        AdsHelper.booleanCallback = { flag ->
            val interstitialHolder = InterstitialHolder.getInstance()
            interstitialHolder.interstitialAd = null
            InterstitialAd.load(
                this,
                this.getString(R.string.interstitial_id_suplash),
                AdRequest.Builder().build(),
                InterstitialLoadCallback(interstitialHolder),
            )
            log("SplashActivity", "onCreate: ")
        }

        languageFirstTime =
            viewModel.appPreference.prefs.getString("languages_first_time", "false")!!

        // Use the binding object to set other data
        binding.btnStart.setOnClickListener {
            onStartButtonClick(this, binding, it)
        }

        binding.tvContinueDes.setOnClickListener {
            onPrivacyPolicyClick(this, it)
        }

        // Consent is gathered only once; ads start right away when they may already be requested
        CoroutineScope(Dispatchers.IO).launch {
            if (!ConsentHolder.ready) {
                // Set before any asynchronous work, so a later SplashActivity in the same process
                // skips the whole consent step.
                ConsentHolder.ready = true
                val parameters = ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build()
                val consentInformation = UserMessagingPlatform.getConsentInformation(this@SplashActivity)
                ConsentHolder.consentInformation = consentInformation
                // When ads cannot be requested yet, consent info is refreshed and the form shown
                // if required; ads start only once canRequestAds turns true.
                if (consentInformation != null && !consentInformation.canRequestAds()) {
                    ConsentHolder.consentInformation?.requestConsentInfoUpdate(
                        this@SplashActivity,
                        parameters,
                        {
                            UserMessagingPlatform.loadAndShowConsentFormIfRequired(this@SplashActivity) {
                                if (ConsentHolder.consentInformation?.canRequestAds() == true) {
                                    // getAndSet(true) makes MobileAds.initialize run at most once
                                    // per process across both branches.
                                    if (!ConsentHolder.isMobileAdsInitializeCalled.getAndSet(true)) {
                                        MobileAds.initialize(this@SplashActivity)
                                    }
                                    AdsHelper.booleanCallback(true)
                                }
                            }
                        },
                        ConsentFailureLogger(11)
                    )
                } else {
                    if (!ConsentHolder.isMobileAdsInitializeCalled.getAndSet(true)) {
                        MobileAds.initialize(this@SplashActivity)
                    }
                    // The interstitial loads on the main thread; this block runs on IO.
                    runOnUiThread { AdsHelper.booleanCallback(true) }
                }
            }
        }

        val dataRepository = splashViewModel.dataRepository
        // The completion listener is registered with this activity, so the Tasks API detaches it
        // when the activity stops.
        dataRepository.firebaseRemoteConfig.fetchAndActivate()
            .addOnCompleteListener(this, RemoteConfigListener(dataRepository, this))
            .addOnFailureListener(RemoteConfigFailureLogger(16))

        // GlobalScope keeps pack storage running even if the splash is destroyed first.
        GlobalScope.launch(Dispatchers.Main) {
            splashViewModel.storeOfflinePacks()
        }

        MessagingService.initialize(this)

        splashViewModel.dataRepository.getRemoteConfig()
        // Seeds the LiveData synchronously from the repository so the observer below has a value
        // on its first delivery; the observer's !! throws if null is ever posted.
        splashViewModel.remoteConfig.value = splashViewModel.dataRepository.getRemoteConfig()

        splashViewModel.remoteConfig.observe(this, Observer {
            remoteConfigModel = it!!
        })

        // Seeds packsSaved from the stored terms flag. On a first launch the flag is false, so the
        // observer clears checkFirestTime and writes true; the next read then takes the true
        // branch.
        splashViewModel.packsSaved.value = splashViewModel.dataRepository.sharedPrefs.getBoolean(splashViewModel.dataRepository.resources.getString(R.string.is_term_and_condation_check))


        splashViewModel.packsSaved.observe(this) { termsChecked ->
            if (termsChecked == true) {
                isOnline()
                if (remoteConfigModel != null && remoteConfigModel!!.splash_int) {
                    log("SplashActivity", "")
                }
            } else {
                checkFirestTime = false
                // Skips the preference write when the activity is already finishing.
                if (!isFinishing) {
                    isOnline()
                    if (remoteConfigModel != null) {

                        log("SplashActivity", "")
                    }

                    splashViewModel.dataRepository.sharedPrefs.putBoolean(splashViewModel.dataRepository.resources.getString(R.string.is_term_and_condation_check), true)

                }

            }

        }

        // The language native ad is preloaded only while isFirstTime is false, the same case in
        // which goNext reads loadNativeAd.
        val isFirst = PrefsHelper.getInstance(this).getBoolean("isFirstTime")
        log("SplashActivity", "isFirst $isFirst")
        if (!isFirst) {
            AdLoader.Builder(
                this,
                getString(R.string.language_native)
            ).forNativeAd(
                NativeAdLoadedListener(
                    NativeAdHolder,
                    { nativeAd: NativeAd ->
                        loadNativeAd = true
                    }
                )
            )
                .withAdListener(
                    LanguageAdListener(
                        {
                            loadNativeAd = false
                        }
                    )
                )
                .withNativeAdOptions(
                    NativeAdOptions.Builder().build()
                )
                .build()
                .loadAd(AdRequest.Builder().build())
        }

        // Resets this preference to false every time the splash is created.
        PrefsHelper.getInstance(applicationContext).putBoolean(
            "pack_add_to_whatsapp",
            false
        )

    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the block set in onStart; onStop leaves it set.
        state.AdShownState.blockAppOpenAd=false
    }


    override fun onPause() {
        super.onPause()
        ispause = true
    }


    override fun onResume() {
        super.onResume()
        // Re-reads the terms flag only after a real pause, so the packsSaved observer re-evaluates
        // with the stored value.
        if (ispause) {
            ispause = false
            splashViewModel.packsSaved.value = splashViewModel.dataRepository.sharedPrefs.getBoolean(splashViewModel.dataRepository.resources.getString(R.string.is_term_and_condation_check))
        }

    }
    override fun onStart() {
        super.onStart()
        // Raised while the splash is started so other code reading AdShownState can hold back
        // app-open ads.
        state.AdShownState.blockAppOpenAd=true
    }
}
