/*
 * Collects Android helpers used across the sticker app: view visibility and tap throttling, soft
 * keyboard control, network and memory checks, file and bitmap writing, dialog builders, and
 * intents that hand a pack to WhatsApp or open the pack list. Most are extension functions on
 * Context, Activity, View or Bitmap. The StickerUtils object and the top-level functions at the
 * end only forward to them, so callers can pass the receiver as an argument. logMemoryInfo writes
 * its results into the shared availableRAM and totalRamSize properties, and the dialog helpers
 * return objects the caller must still show.
 */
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

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import deviceinfo.availableRAM
import deviceinfo.totalRamSize

import timber.log.Timber

import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.Packs
import minovan.wastickerapps.newstickers.views.activities.BaseActivity
import minovan.wastickerapps.newstickers.views.activities.ServerStickerPackDetailActivity
import minovan.wastickerapps.newstickers.views.activities.StickerPackListActivity

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Returns true when any network the ConnectivityManager reports is connected; any exception thrown
 * while querying it yields false instead of propagating.
 */
fun Context.isNetworkConnected(): Boolean {
    return try {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.allNetworkInfo.any { it.isConnected }
    } catch (e: Exception) {
        false
    }
}

/**
 * Asks WhatsApp to enable the pack with this id, name and the app's content provider authority;
 * the result returns to the activity's onActivityResult with request code ADD_PACK.
 */
fun Activity.addStickerPackToWhatsapp(id: String, name: String) {
    Timber.tag("pack_add_to_whatsapp").d("User wants to add $name In Whatsapp")
    val intent = Intent()
    intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK")
    intent.putExtra(ServerStickerPackDetailActivity.Companion.EXTRA_STICKER_PACK_ID, id)
    intent.putExtra(ServerStickerPackDetailActivity.Companion.EXTRA_STICKER_PACK_AUTHORITY, "minovan.wastickerapps.newstickers.stickercontentprovider")
    intent.putExtra(ServerStickerPackDetailActivity.Companion.EXTRA_STICKER_PACK_NAME, name)
    // If no app handles the action, startActivityForResult throws; the failure is only logged, so
    // the user gets no feedback from this method.
    try {
        startActivityForResult(intent, ServerStickerPackDetailActivity.Companion.ADD_PACK)
    } catch (e: Exception) {
        Log.d("exception", "addStickerPackToWhatsapp: $e")
    }
}

/**
 * Passes the Packs object serialized inside a nested Bundle, stored under the list_bundle extra;
 * the receiving activity must read both keys from the same string resources.
 */
fun Context.openStickerPackList(packsList: Packs) {

    val intent = Intent(this, StickerPackListActivity::class.java)
    val bundle = Bundle()

    bundle.putSerializable(getString(R.string.list_name), packsList)
    intent.putExtra(getString(R.string.list_bundle), bundle)
    startActivity(intent)
}

/**
 * INVISIBLE keeps the view's layout space, unlike gone().
 */
fun View.hide() {
    visibility = View.INVISIBLE
}

fun hideKeyboard(activity: FragmentActivity, view: View) {
    val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Copies src to dst through a 1024-byte buffer; both streams are closed by use even if a read or
 * write throws.
 */
fun BaseActivity.copyFile(src: File?, dst: File?) {
    FileInputStream(src).use { inn -> FileOutputStream(dst).use { out ->
        // Transfer bytes from in to out
        val buf = ByteArray(1024)
        var len: Int
        inn.read(buf)
            .also{ len = it }
        // read returns -1 at end of stream, which ends the loop; each chunk writes only the len
        // bytes actually read.
        while (len > 0) {
            out.write(buf,0,len)
            len=inn.read(buf)

        }

    } }
}

/**
 * Converts 200 dp to pixels with the screen density, e.g. density 2.0 gives 400.0f.
 */
fun Context.getScaledSize(): Float {
    val scale = applicationContext.resources.displayMetrics.density
    return 200.0f * scale
}

/**
 * Fills a MemoryInfo from ActivityManager and stores the formatted free and total RAM in the
 * deviceinfo properties before logging them.
 */
fun Activity.logMemoryInfo() {
    val activityManager = getSystemService(Activity.ACTIVITY_SERVICE) as ActivityManager
    val memoryInfo = ActivityManager.MemoryInfo()
    activityManager.getMemoryInfo(memoryInfo)

    availableRAM=formatFileSize(memoryInfo.availMem)
    totalRamSize=formatFileSize(memoryInfo.totalMem)

    Log.d("mobile-ffmpeg", "Available RAM: $availableRAM $totalRamSize")
}

fun Activity.openWhatsApp() {
    val packageName = "com.whatsapp"
    try {
        val pm: PackageManager = this.packageManager
        // getLaunchIntentForPackage gives null when the package has no launch intent.
        val startApp: Intent? = pm.getLaunchIntentForPackage(packageName)
        startActivity(startApp)
    } catch (e: Exception) {
        e.printStackTrace()
        // The toast is skipped once the activity is finishing.
        if (!isFinishing) {

            Toast.makeText(
                this,
                getString(R.string.app_whatsapp_not_install),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

}

/**
 * Writes the bitmap at quality 100 and returns true once the stream is flushed and closed; any
 * exception, such as an unwritable file, returns false.
 */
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

fun Activity.toggleSoftKeyboard() {
    try {
        val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // Toggles the keyboard, so calling it while the keyboard is hidden may show it; errors are
        // logged, not thrown.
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
 * Builds a cancelable spinner dialog titled with msg but does not show it; the caller calls
 * show().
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

/**
 * Disables the view and re-enables it 300 ms later on the main thread, so a second tap in that
 * window is ignored.
 */
fun View.removeDoubleClick() {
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
    // With no current focus (a dialog just dismissed) the window's own token is used.
    imm.hideSoftInputFromWindow((view ?: window.decorView).windowToken, 0)
}

/**
 * Divides by 1024 at most three times and keeps one decimal, e.g. 1536 gives "1.5KB" and 5242880
 * gives "5.0MB"; above 1024 GB the value stays in GB. The default locale may use a comma as
 * decimal separator.
 */
fun formatFileSize(size: Long): String {
    var value = size.toFloat()
    var hrSize: String? = "B"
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

/**
 * A new bitmap of the same size and config is all zero pixels, so sameAs returns true only when
 * every pixel of this bitmap is zero.
 */
fun Bitmap.isBlankBitmap(): Boolean {
    val bitmap1 = width.let { it1 -> height.let { it2 -> Bitmap.createBitmap(it1, it2, config) } }
    return sameAs(bitmap1);
}

/**
 * Returns an unshown builder: the positive button dismisses the dialog and finishes the activity,
 * discarding its state, while the negative button only dismisses the dialog.
 */
fun Activity.createDeleteConfirmDialog(): AlertDialog.Builder {
    val activity = this
    val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
    builder.setTitle(activity.getString(R.string.discroit_edit))
    builder.setMessage(activity.getString(R.string.delet_text))
    builder.setPositiveButton(activity.getString(R.string.discroit), object : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
            activity.finish()
        }
    })
    builder.setNegativeButton(activity.getString(R.string.cancle), object : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    })
    return builder
}

/** The receiver-first forms the callers use, as StickerUtils.x(receiver, ...). */
object StickerUtils {
    /**
     * Inside this object an unqualified call with the same name and parameters resolves to the
     * member itself, which is why some delegates below use the package-qualified top-level name.
     */
    fun addStickerPackToWhatsapp(activity: Activity, id: String, name: String) = activity.addStickerPackToWhatsapp(id, name)
    fun copyFile(activity: BaseActivity, src: File?, dst: File?) = activity.copyFile(src, dst)
    fun createProgressDialog(activity: Activity, msg: String?) = activity.createProgressDialog(msg)
    fun gone(view: View) = view.gone()
    fun hide(view: View) = view.hide()
    fun show(view: View) = view.show()
    /**
     * The two-argument form hides the keyboard through the given view's window token; the
     * one-argument form uses the focused view.
     */
    fun hideKeyboard(activity: FragmentActivity, view: View) = minovan.wastickerapps.newstickers.utils.hideKeyboard(activity, view)
    fun hideKeyboard(activity: Activity) = activity.hideKeyboardFromFocus()
    fun isBlankBitmap(bitmap: Bitmap) = bitmap.isBlankBitmap()
    fun isNetworkConnected(context: Context) = context.isNetworkConnected()
    fun openStickerPackList(context: Context, packs: Packs) = context.openStickerPackList(packs)
    fun removeDoubleClick(view: View) = view.removeDoubleClick()
    fun saveBitmap(file: File, bitmap: Bitmap, format: Bitmap.CompressFormat) = minovan.wastickerapps.newstickers.utils.saveBitmap(file, bitmap, format)
    fun logMemoryInfo(activity: Activity) = activity.logMemoryInfo()
    fun showSoftKeyboard(activity: Activity) = activity.showSoftKeyboard()
    fun toggleSoftKeyboard(activity: Activity) = activity.toggleSoftKeyboard()
}

/**
 * Plain-argument alias of isNetworkConnected.
 */
fun isNetworkAvailable(context: Context) = context.isNetworkConnected()

fun addStickerPack(activity: Activity, id: String, name: String) = activity.addStickerPackToWhatsapp(id, name)

/**
 * The extension View.removeDoubleClick() compiles to a static method with the same JVM signature,
 * so this one needs a different JVM name to avoid a clash.
 */
@JvmName("removeDoubleClickOf")
fun removeDoubleClick(view: View) = view.removeDoubleClick()

/**
 * Same JVM signature clash as above, here with the extension Bitmap.isBlankBitmap().
 */
@JvmName("isBlankBitmapOf")
fun isBlankBitmap(bitmap: Bitmap) = bitmap.isBlankBitmap()
