package packstatus

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.database.MatrixCursor
import android.net.Uri
import android.content.ContentProvider
import android.content.ContentValues
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PackInstallCheckerTest {
    /** WhatsApp's whitelist provider, knowing one pack of ours. */
    class WhitelistProvider : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("result")).apply {
                val ours = uri.getQueryParameter("authority") == "minovan.wastickerapps.newstickers.stickercontentprovider"
                addRow(arrayOf(if (ours && uri.getQueryParameter("identifier") == "added") 1 else 0))
            }
    }

    private val app = RuntimeEnvironment.getApplication()

    @Test fun asksInstalledWhatsAppWhetherThePackIsAdded() {
        assertFalse(PackInstallChecker.isPackInstalled(app, "added"))
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.whatsapp"
            applicationInfo = ApplicationInfo().apply { packageName = "com.whatsapp"; enabled = true }
        })
        Robolectric.buildContentProvider(WhitelistProvider::class.java)
            .create(ProviderInfo().apply { authority = "com.whatsapp.provider.sticker_whitelist_check" })
        assertTrue(PackInstallChecker.isPackInstalled(app, "added"))
        assertFalse(PackInstallChecker.isPackInstalled(app, "other"))
    }
}
