/*
 * Routes StickerUtils calls to Activity extensions that check My Stickers for a pack name, request
 * ad consent, and show the exit dialog with its rating bar. The consent path runs the consent-info
 * update, shows the form only if required, and then reports whether ads may be requested. The exit
 * dialog can close in three ways: the Exit button, the back key, or a rating of at least 0.5. The
 * rating path writes the rating prefs, then opens the store page or a feedback mail, and finishes
 * the host.
 */
package minovan.wastickerapps.newstickers.utils

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.media.ConsentUpdateCallback

import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

import deviceinfo.availableRAM
import deviceinfo.totalRamSize

import prefs.PrefsHelper

import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.models.StickerPack
import minovan.wastickerapps.newstickers.views.activities.MainActivity
import minovan.wastickerapps.newstickers.views.fragment.MyStickersFragment

// The parts of StickerUtils that reach into MainActivity and MyStickersFragment, with the
// StickerUtils.x(receiver, ...) forms their callers use.

fun StickerUtils.isPackInMyStickers(activity: Activity, packName: String) = activity.isPackInMyStickers(packName)

/**
 * The callback is not called at all when the activity is already destroyed or when building the
 * request throws.
 */
fun StickerUtils.requestAdConsent(activity: MainActivity, callback: (Boolean) -> Unit) = activity.showAdConsent(callback)

/**
 * The dialog is built on activity, but host supplies the inflater, window metrics and prefs, and
 * host is the one finished.
 */
fun StickerUtils.showExitDialog(host: Activity, activity: Activity, favBoolean: Boolean) = host.showExitDialog(activity, favBoolean)

/**
 * Matches on the name of each entry in the list, so an empty list gives false.
 */
fun Activity.isPackInMyStickers(packName: String): Boolean {
    return MyStickersFragment.list.any { (it as StickerPack).name == packName }
}

fun MainActivity.showAdConsent(callback: (Boolean) -> Unit) {
    try {

        if (!isDestroyed) {

            val erroTag = "showuserAdConsent"

            var consent: ConsentInformation? = null

            val debugSettings = ConsentDebugSettings.Builder(this)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .build()

            // Set tag for under age of consent. false means users are not under age
            // of consent.
            val params = ConsentRequestParameters
                .Builder()
                .setAdMobAppId(getString(R.string.admob_app_id))
                .setTagForUnderAgeOfConsent(false)
                .build()

            // On success the form shows only if required, and the callback then gets
            // canRequestAds() == true, so a null consent counts as false. A failed update goes to
            // ConsentUpdateCallback with id 0 and this tag.
            consent = UserMessagingPlatform.getConsentInformation(this)
            consent?.requestConsentInfoUpdate(
                this,
                params,
                {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(this) { _ ->
                        callback(consent?.canRequestAds() == true)
                    }
                },
                ConsentUpdateCallback(0, erroTag, callback)
            )
        }
    } catch (e: Exception) {
        // An exception here is only logged, and the callback is not called.
        Log.d("showuserAdConsent", "showuserAdConsent: error " + e.message)
    }
}

fun Activity.showExitDialog(activity: Activity, favBoolean: Boolean) {
    val hostActivity = this
    try {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
        // With favBoolean, Exit marks the rating as handled and keeps the host open. Without it,
        // Exit closes the host.
        builder.setNegativeButton("Exit", object : DialogInterface.OnClickListener {
            @Override
            override fun onClick(dialog: DialogInterface, which: Int) {
                if (favBoolean) {
                    PrefsHelper.getInstance(hostActivity.applicationContext)
                        .putBoolean("app_open_ratting_check", true)
                    PrefsHelper.getInstance(hostActivity.applicationContext)
                        .putBoolean("is_app_open_ratting_later", true)
                    PrefsHelper.getInstance(hostActivity.applicationContext)
                        .putBoolean("ratting_check", true)
                    dialog.dismiss()
                } else {
                    dialog.dismiss()
                    hostActivity.finish()
                }
            }
        })
        val layoutInflater: LayoutInflater = hostActivity.layoutInflater
        // The view is inflated with no parent; its size comes from setLayout below.
        val dialogView: View = layoutInflater.inflate(R.layout.activity_custom_dialog, null)
        val adRatingBar: DragRatingView? = dialogView.findViewById(R.id.rating_bar)
        builder.setView(dialogView)
        val alert: AlertDialog = builder.create()
        // Taps outside do not close the dialog, so only the button, the back key or a rating close
        // it.
        alert.setCanceledOnTouchOutside(false)
        alert.show()
        try {
            val metrics = DisplayMetrics()
            val windowManager: WindowManager = hostActivity.windowManager
            val d: Display = windowManager.defaultDisplay
            d.getMetrics(metrics)
            // For example, a 1080 px wide display gives a 918 px wide dialog with height wrapping
            // its content. Any error in this block is swallowed, so the dialog keeps its default
            // size.
            val width = (metrics.widthPixels * 0.85).toInt()
            val height = ViewGroup.LayoutParams.WRAP_CONTENT
            alert.window!!.setLayout(width, height)
            val window: Window? = alert.window
            if (window != null) {
                val decorView: View = window.decorView
                decorView.setBackgroundResource(android.R.color.transparent)
            }
        } catch (e: Exception) {
        }
        alert.window!!.setBackgroundDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.white_background))
        // Button lookups run after show(). Only the negative button is set on the builder, so the
        // positive lookup is null-checked.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(hostActivity, R.color.light_gray))
        alert.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(ContextCompat.getColor(hostActivity, R.color.colorPrimary))
        alert.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                // Back closes the host without writing any rating prefs. It returns true, so a
                // press that comes while the host is finishing is still consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!hostActivity.isFinishing) {
                        dialog.dismiss()
                        hostActivity.finish()
                    }
                    return true
                }
                return false
            }
        })





        // If the layout has no rating bar, the dialog works without rating handling.
        if (adRatingBar == null) return
        adRatingBar.setCallback(object : DragRatingView.RatingCallback {
            override fun onRatingChange(rating: Float) {
                // A rating below 0.5 changes nothing and leaves the dialog open.
                if (rating >= 0.5) {

                    PrefsHelper.getInstance(hostActivity.applicationContext).putBoolean("app_open_ratting_check", true)

                    PrefsHelper.getInstance(hostActivity.applicationContext).putBoolean("ratting_check", true)

                    // For example, 3.5 opens the store page, while 3.0 goes to the feedback mail.
                    if (rating > 3.0f) {
                        val uri: Uri =
                            Uri.parse("https://play.google.com/store/apps/details?id=" + hostActivity.packageName)
                        hostActivity.startActivity(Intent(Intent.ACTION_VIEW, uri))

                    } else {
                        // Both memory strings end up non-null, so the subject line never reads
                        // "null".
                        if (availableRAM != null) {
                            val length = availableRAM?.length
                            if (length == 0) availableRAM = ""
                        } else {
                            availableRAM = ""
                        }
                        if (totalRamSize != null) {
                            val length1 = totalRamSize?.length
                            if (length1 == 0) totalRamSize = ""
                        } else {
                            totalRamSize = ""
                        }
                        var rating1: String = rating.toString()
                        val model = Build.MODEL
                        var string = ""
                        // rating1[0] is the first character of the rating, so 2.5 gives "2", the
                        // whole stars for ratings under 10.
                        string =
                            "Sticker Maker Feedback=" + rating1[0] + "\n" + model + "-3.1(23) " + " - " + availableRAM + "/" + totalRamSize
                        val i = Intent(Intent.ACTION_SENDTO)
                        i.setData(Uri.parse("mailto:"))
                        val email = arrayOf<String>("feedback@app.example")
                        i.putExtra(Intent.EXTRA_EMAIL, email)
                        i.putExtra(Intent.EXTRA_SUBJECT, string)
                        // If no app handles mailto:, nothing opens. The dialog is still dismissed
                        // and the host finished below.
                        if (i.resolveActivity(hostActivity.packageManager) != null) {
                            hostActivity.startActivity(i)
                        } else {
                            Log.d("TAG", "onRatingChange: ")
                        }
                    }
                    alert.dismiss()
                    hostActivity.finish()
                }
            }

        })
    } catch (e: Exception) {
        // If building or showing the dialog throws, this flag is set and the error is logged
        // instead.
        MainActivity.ratingBarAfterInterstitial = true
        Log.d("mainActivity", "exitDialog: $e")
    }
}

