/*
 * Sets up process-wide services at launch: logging, multidex, the download library and the Koin
 * dependency graph in attachBaseContext, then the theme, the app-open ad manager, CoreApp and the
 * shared Tenor client in onCreate. Because attachBaseContext runs before onCreate, everything
 * configured there is ready for the later steps. The class also registers for its own activity
 * callbacks so that the public currentActivity field follows the most recently started activity.
 */
package minovan.wastickerapps.newstickers

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import di.AppModules
import appcore.CoreApp
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import tenor.search.TenorClientHolder
import tenor.search.TenorServiceClient
import minovan.wastickerapps.newstickers.ads.OpenApp
import timber.log.Timber

class AppStartup : Application(), Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Set in onActivityStarted and never cleared here, so after the last activity stops it still
     * refers to that activity.
     */
    var currentActivity: Activity? = null

    private val tenorApiKey = "YOUR_API_KEY"

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Timber is planted first so that the log call in the catch block below has a tree to
        // write to.
        Timber.plant(Timber.DebugTree())
        MultiDex.install(this)
        // If the downloader cannot be configured, the error is only logged and startup goes on to
        // Koin.
        try {
            // Both timeouts are in milliseconds, so 20000 is 20 seconds; enabling the database
            // lets the library persist download records.
            val config = PRDownloaderConfig.newBuilder()
                .setReadTimeout(20000)
                .setConnectTimeout(20000)
                .setUserAgent("PRDownloader")
                .setDatabaseEnabled(true)
                .build()
            PRDownloader.initialize(this, config)
        } catch (e: Exception) {
            Timber.tag("AppStartup").d("attachBaseContext: ")
        }
        // Koin is started here rather than in onCreate, so its modules are available before
        // Application.onCreate runs.
        startKoin {
            androidContext(this@AppStartup)
            modules(AppModules.koinModules)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Always use the light theme
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        // Registers itself for activity and process lifecycle callbacks
        OpenApp(this)
        CoreApp.initializeApp(this)
        val tenorClient = TenorServiceClient.Builder<Any>(this)
        // The key is set on the builder before init hands the builder to TenorClientHolder.
        tenorClient.setApiKey(tenorApiKey)
        // This call runs while holding the lock on TenorClientHolder's class object.
        synchronized(TenorClientHolder::class.java) {
            TenorClientHolder.init(this, tenorClient)
        }
        // This instance receives its own activity callbacks alongside OpenApp's, so the two track
        // the started activity independently.
        registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        println()
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
