/*
 * Sends the app's debug and error logging to Timber under a tag the caller gives, reports whether
 * the active network claims internet access, and sets view visibility. The Context, View and
 * Fragment extensions at the bottom forward to the DebugLogger object, so a change to a helper
 * there reaches callers of both forms. canShowAds checks isOnline first, so the consent check is
 * reached only while online.
 */
package ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.ump.UserMessagingPlatform
import minovan.wastickerapps.newstickers.data.models.LanguagesModel
import timber.log.Timber

/**
 * The app's logger and view helpers.
 */
object DebugLogger {
    /**
     * Only the tag and the message reach Timber, and log and d give the same debug-level output;
     * Timber's planted trees decide whether it is kept.
     */
    @JvmStatic
    fun log(owner: Any?, tag: String, message: String) = Timber.tag(tag).d(message)

    @JvmStatic
    fun d(owner: Any?, tag: String, message: String) = Timber.tag(tag).d(message)

    @JvmStatic
    fun e(owner: Any?, tag: String, message: String) = Timber.tag(tag).e(message)

    @JvmStatic
    fun isOnline(context: Context): Boolean {
        // Each step returns false early: a missing ConnectivityManager, no active network, or no
        // capabilities for that network all count as offline.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork ?: return false) ?: return false
        // Only the declared internet capability is checked, not whether the network was validated,
        // so a network that claims internet but cannot reach it still counts as online.
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** Ads are requested only online and once consent allows it. */
    @JvmStatic
    fun canShowAds(context: Context): Boolean =
        isOnline(context) && UserMessagingPlatform.getConsentInformation(context).canRequestAds()

    @JvmStatic
    fun beVisible(view: View) {
        view.visibility = View.VISIBLE
    }

    /**
     * INVISIBLE keeps the view's layout space, unlike the beGone extension, which uses GONE and
     * frees it.
     */
    @JvmStatic
    fun beInVisible(view: View) {
        view.visibility = View.INVISIBLE
    }

    /** The languages the app offers. */
    @JvmStatic
    fun languages(): List<LanguagesModel> = listOf(
        LanguagesModel("English", "English", "en"),
        LanguagesModel("Arabic", "العربية", "ar"),
        LanguagesModel("French", "Français", "fr"),
        LanguagesModel("German", "Deutsch", "de"),
        LanguagesModel("Hindi", "हिन्दी", "hi"),
        LanguagesModel("Indonesian", "Bahasa Indonesia", "in"),
        LanguagesModel("Portuguese", "Português", "pt"),
        LanguagesModel("Russian", "Русский", "ru"),
        LanguagesModel("Spanish", "Español", "es"),
        LanguagesModel("Turkish", "Türkçe", "tr"),
    )
}

fun View.beGone() {
    visibility = View.GONE
}

fun View.beVisible() {
    visibility = View.VISIBLE
}

fun Context.isOnline(): Boolean = DebugLogger.isOnline(this)

fun Context.log(tag: String, message: String) = DebugLogger.log(this, tag, message)

fun Fragment.e(tag: String, message: String) = DebugLogger.e(this, tag, message)

fun e(owner: Any?, tag: String, message: String) = DebugLogger.e(owner, tag, message)
