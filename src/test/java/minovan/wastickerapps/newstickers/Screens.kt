package minovan.wastickerapps.newstickers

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
}
