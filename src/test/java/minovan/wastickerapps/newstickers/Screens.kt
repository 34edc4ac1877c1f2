package minovan.wastickerapps.newstickers

import android.app.Application
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.File

/** Test and start helper: saves what [view] draws as target/screens/[name].png. */
object Screens {
    fun save(view: View, name: String): File {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Android creates the manifest's content providers as the process starts; Robolectric's boot doesn't, so the start and tests ask for each. */
    fun installProviders(app: Application) = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        .providers.forEach { app.contentResolver.acquireContentProviderClient(it.authority) }
}
