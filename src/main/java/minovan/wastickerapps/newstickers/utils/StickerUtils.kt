package minovan.wastickerapps.newstickers.utils

import android.app.Activity
import android.app.ActivityManager
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AlertController
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

import deviceinfo.availableRAM
import deviceinfo.totalRamSize

import logging.DebugLog

import prefs.PrefsHelper

import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.models.StickerPack
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.Packs
import minovan.wastickerapps.newstickers.views.activities.BaseActivity
import minovan.wastickerapps.newstickers.views.activities.MainActivity
import minovan.wastickerapps.newstickers.views.activities.ServerStickerPackDetailActivity
import minovan.wastickerapps.newstickers.views.activities.StickerPackListActivity
import minovan.wastickerapps.newstickers.views.fragment.MyStickersFragment

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

fun Context.isNetworkConnected(): Boolean {
    return try {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // True if any network reports connected; any exception counts as offline.
        connectivityManager.allNetworkInfo.any { it.isConnected }
    } catch (e: Exception) {
        false
    }
}

fun Activity.isPackInMyStickers(packName: String): Boolean {
    // Every entry in MyStickersFragment.list must be a StickerPack or the cast throws; packs match
    // by name only.
    return MyStickersFragment.list.any { (it as StickerPack).name == packName }
}

fun Activity.addStickerPackToWhatsapp(id: String, name: String) {
    DebugLog.tag("pack_add_to_whatsapp").d("User wants to add $name In Whatsapp")
    val intent = Intent()
    intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK")
    intent.putExtra(ServerStickerPackDetailActivity.Companion.EXTRA_STICKER_PACK_ID, id)
    intent.putExtra(ServerStickerPackDetailActivity.Companion.EXTRA_STICKER_PACK_AUTHORITY, "minovan.wastickerapps.newstickers.stickercontentprovider")
    intent.putExtra(ServerStickerPackDetailActivity.Companion.EXTRA_STICKER_PACK_NAME, name)
    try {
        // The result comes back to onActivityResult with ADD_PACK; if no app handles the action,
        // the error is only logged.
        startActivityForResult(intent, ServerStickerPackDetailActivity.Companion.ADD_PACK)
    } catch (e: Exception) {
        Log.d("exception", "addStickerPackToWhatsapp: $e")
    }
}

fun Context.openStickerPackList(packsList: Packs) {

    val intent = Intent(this, StickerPackListActivity::class.java)
    val bundle = Bundle()

    // The pack list is nested in a Bundle under list_bundle, so the receiver must read both keys.
    bundle.putSerializable(getString(R.string.list_name), packsList)
    intent.putExtra(getString(R.string.list_bundle), bundle)
    startActivity(intent)
}

fun View.hide() {
    // INVISIBLE keeps the view's layout space; use gone() to release it.
    visibility = View.INVISIBLE
}

fun hideKeyboard(activity: FragmentActivity, view: View) {
    val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.hideSoftInputFromWindow(view.windowToken, 0)
}

fun BaseActivity.copyFile(src: File?, dst: File?) {
    // Both streams are closed by use, even when a read or write throws.
    FileInputStream(src).use { inn -> FileOutputStream(dst).use { out ->
        // Transfer bytes from in to out
        val buf = ByteArray(1024)
        var len: Int
        // The first read happens before the loop; the loop stops when read returns -1 at end of
        // stream.
        inn.read(buf)
            .also{ len = it }
        while (len > 0) {
            out.write(buf,0,len)
            len=inn.read(buf)

        }

    } }
}

fun Context.getScaledSize(): Float {
    val scale = applicationContext.resources.displayMetrics.density
    // 200 dp in pixels, e.g. density 2.0 gives 400.
    return 200.0f * scale
}

fun Activity.logMemoryInfo() {
    val activityManager = getSystemService(Activity.ACTIVITY_SERVICE) as ActivityManager
    val memoryInfo = ActivityManager.MemoryInfo()
    activityManager.getMemoryInfo(memoryInfo)

    // These shared values are later put in the feedback email subject.
    availableRAM=formatFileSize(memoryInfo.availMem)
    totalRamSize=formatFileSize(memoryInfo.totalMem)

    Log.d("mobile-ffmpeg", "Available RAM: $availableRAM $totalRamSize")
}

fun Activity.openWhatsApp() {
    val packageName = "com.whatsapp"
    try {
        val pm: PackageManager = this.packageManager
        val startApp: Intent? = pm.getLaunchIntentForPackage(packageName)
        // When WhatsApp is missing the launch intent is null, startActivity throws, and the catch
        // shows the toast.
        startActivity(startApp)
    } catch (e: Exception) {
        e.printStackTrace()
        // No toast is shown while the activity is finishing.
        if (!isFinishing) {

            Toast.makeText(
                this,
                getString(R.string.app_whatsapp_not_install),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

}

fun saveBitmap(
    file: File, bitmap: Bitmap, format: Bitmap.CompressFormat
): Boolean {
    return try {
        FileOutputStream(file).use { out ->
            bitmap.compress(format, 100, out)
            out.flush()
        }
        true
    } catch (e: Exception) {
        false
    }
}

fun MainActivity.showAdConsent(callback: (Boolean) -> Unit) {
    try {

        // If the activity is destroyed or setup throws, the callback is never called.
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

            consent = UserMessagingPlatform.getConsentInformation(this)
            consent?.requestConsentInfoUpdate(
                this,
                params,
                {
                    // The callback gets canRequestAds once the form is closed or not needed; a
                    // failed info update gives false.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(this) { _ ->
                        callback(consent?.canRequestAds() == true)
                    }
                },
                { formError ->
                    Log.d(erroTag, "$erroTag: " + formError.message)
                    callback(false)
                }
            )
        }
    } catch (e: Exception) {
        Log.d("showuserAdConsent", "showuserAdConsent: error " + e.message)
    }
}

fun Activity.toggleSoftKeyboard() {
    try {
        val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // Errors here are logged, never thrown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY or InputMethodManager.HIDE_NOT_ALWAYS)
    } catch (e: Exception) {
        Log.d("mobile-ffmpeg", "hideSoftKeyboard: $e")
    }
}

fun Activity.showSoftKeyboard() {
    val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
}

/**
 * The dialog is returned unshown; it uses a spinner and can be cancelled by the user.
 */
fun Activity.createProgressDialog(msg: String?): ProgressDialog {
    val progressDialog = ProgressDialog(
        this,
        R.style.AppCompatAlertDialogStyle
    )
    progressDialog.setTitle(msg)
    progressDialog.setIndeterminate(false)
    progressDialog.setCancelable(true)
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
    return progressDialog
}

fun View.gone() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.removeDoubleClick() {
    // The view is disabled for 300 ms, and re-enabled on the main thread.
    isEnabled = false
    Handler(Looper.getMainLooper()).postDelayed(
        {isEnabled = true
        }, 300
    )
}

fun Activity.hideKeyboardFromFocus() {
    val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager

    //Find the currently focused view, so we can grab the correct window token from it.
    var view = currentFocus
    // A focused view is required; with no current focus this throws.
    imm.hideSoftInputFromWindow(view!!.windowToken, 0)
}

fun Activity.showExitDialog(activity: Activity, favBoolean: Boolean) {
    val hostActivity = this
    try {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
        builder.a("Exit", object : DialogInterface.OnClickListener {
            @Override
            override fun onClick(dialog: DialogInterface, which: Int) {
                // When favBoolean is true, "Exit" only marks the rating prefs and keeps the
                // activity open; otherwise it finishes the activity.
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
        val dialogView: View = layoutInflater.inflate(R.layout.activity_custom_dialog, null)
        val adRatingBar: DragRatingView? = dialogView.findViewById(R.id.rating_bar)
        builder.setView(dialogView)
        val alert: AlertDialog = builder.create()
        val alertController: AlertController = alert.c
        alert.setCanceledOnTouchOutside(false)
        alert.show()
        try {
            val metrics = DisplayMetrics()
            val windowManager: WindowManager = hostActivity.windowManager
            val d: Display = windowManager.defaultDisplay
            d.getMetrics(metrics)
            // The dialog takes 85% of the screen width, e.g. 1080 px gives 918 px; height wraps
            // its content.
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
        alertController.o.setTextColor(ContextCompat.getColor(hostActivity, R.color.light_gray))
        alertController.k.setTextColor(ContextCompat.getColor(hostActivity, R.color.colorPrimary))
        builder.a.l = object : DialogInterface.OnKeyListener {
            // Back is consumed (returns true) and finishes the host activity; other keys pass
            // through.
            override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!hostActivity.isFinishing) {
                        dialog.dismiss()
                        hostActivity.finish()
                    }
                    return true
                }
                return false
            }
        }





        if (adRatingBar == null) return
        adRatingBar.setCallback(object : DragRatingView.RatingCallback {
            override fun onRatingChange(rating: Float) {
                // Ratings under 0.5 are ignored and the dialog stays open; any counted rating
                // marks the rating prefs, then closes the dialog and finishes the activity.
                if (rating >= 0.5) {

                    PrefsHelper.getInstance(hostActivity.applicationContext).putBoolean("app_open_ratting_check", true)

                    PrefsHelper.getInstance(hostActivity.applicationContext).putBoolean("ratting_check", true)

                    // Above 3.0 the user is sent to this app's store page.
                    if (rating > 3.0f) {
                        val uri: Uri =
                            Uri.parse("https://play.google.com/store/apps/details?id=" + hostActivity.packageName)
                        hostActivity.startActivity(Intent(Intent.ACTION_VIEW, uri))

                    } else {
                        // A rating from 0.5 up to 3.0 sends email feedback instead of opening the
                        // store; null RAM strings become empty so the subject never shows "null".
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
                        // Only the first character of the rating goes in, so 2.5 gives "2".
                        string =
                            "Sticker Maker Feedback=" + rating1[0] + "\n" + model + "-3.1(23) " + " - " + availableRAM + "/" + totalRamSize
                        val i = Intent(Intent.ACTION_SENDTO)
                        i.setData(Uri.parse("mailto:"))
                        val email = arrayOf<String>("feedback@app.example")
                        i.putExtra(Intent.EXTRA_EMAIL, email)
                        i.putExtra(Intent.EXTRA_SUBJECT, string)
                        if (hostActivity.intent.resolveActivity(hostActivity.packageManager) != null) {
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
        // Any failure while building the dialog sets this flag and logs instead of showing a
        // dialog.
        MainActivity.ratingBarAfterInterstitial = true
        Log.d("mainActivity", "exitDialog: $e")
    }
}

fun formatFileSize(size: Long): String {
    var value = size.toFloat()
    var hrSize: String? = null
    // Units step by 1024: 1536 gives "1.5KB", 3221225472 gives "3.0GB"; anything past 1024 GB
    // stays in GB.
    if (value >= 1024f) {
        value /= 1024
        if (value >= 1024f) {
            value /= 1024
            if (value >= 1024f) {
                value /= 1024
                hrSize = "GB"
            } else {
                hrSize = "MB"
            }
        } else {
            hrSize = "KB"
        }
    }
    return "%.1f".format(value) + hrSize
}

fun Bitmap.isBlankBitmap(): Boolean {
    // A newly created bitmap of the same size and config is fully transparent, so sameAs is true
    // only when every pixel is transparent.
    val bitmap1 = width.let { it1 -> height.let { it2 -> Bitmap.createBitmap(it1, it2, config) } }
    return sameAs(bitmap1);
}

/**
 * The returned builder is unshown: confirming finishes this activity, cancelling only dismisses.
 */
fun Activity.createDeleteConfirmDialog(): AlertDialog.Builder {
    val activity = this
    val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
    builder.setTitle(activity.getString(R.string.discroit_edit))
    builder.a.f = activity.getString(R.string.delet_text)
    builder.b(activity.getString(R.string.discroit), object : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
            activity.finish()
        }
    })
    builder.a(activity.getString(R.string.cancle), object : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    })
    return builder
}
