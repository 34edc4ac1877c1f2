package packstatus

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri

/**
 * Asks WhatsApp (and WhatsApp Business) whether a pack of ours is already added, through their
 * sticker whitelist provider.
 */
object PackInstallChecker {
    private const val AUTHORITY = "minovan.wastickerapps.newstickers.stickercontentprovider"
    private val whatsAppPackages = arrayOf("com.whatsapp", "com.whatsapp.w4b")

    /** True when at least one WhatsApp is installed and every installed one reports the pack. */
    @JvmStatic
    fun isPackInstalled(context: Context, identifier: String): Boolean {
        val installed = whatsAppPackages.filter { isInstalled(context, it) }
        return installed.isNotEmpty() && installed.all { isWhitelisted(context, it, identifier) }
    }

    private fun isInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getApplicationInfo(packageName, 0).enabled
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    private fun isWhitelisted(context: Context, packageName: String, identifier: String): Boolean {
        val uri = Uri.Builder().scheme("content").authority("$packageName.provider.sticker_whitelist_check")
            .appendPath("is_whitelisted")
            .appendQueryParameter("authority", AUTHORITY)
            .appendQueryParameter("identifier", identifier)
            .build()
        return try {
            context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1
            } ?: false
        } catch (e: Exception) {
            false
        }
    }
}
