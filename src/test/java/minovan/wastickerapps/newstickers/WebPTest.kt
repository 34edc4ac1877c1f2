/*
 * Writes a solid red 64 by 32 bitmap through WebP.instance.saveAsWebP, then checks the file. It
 * checks the RIFF container header and the WEBP form type, then decodes the file under native
 * graphics to confirm that the size and colour survive.
 */
package minovan.wastickerapps.newstickers

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WebPTest {
    @Test fun saveAsWebPWritesAWebPFileOfTheBitmap() {
        val bitmap = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val file = File(RuntimeEnvironment.getApplication().filesDir, "out.webp")
        WebP.instance.saveAsWebP(bitmap, file)
        // A RIFF file begins with the four bytes RIFF followed by a four-byte length, so the form
        // type WEBP sits at byte offset 8.
        val header = file.readBytes()
        assertEquals("RIFF", String(header, 0, 4))
        assertEquals("WEBP", String(header, 8, 4))
        val decoded = BitmapFactory.decodeFile(file.path)
        assertEquals(64, decoded.width)
        assertEquals(32, decoded.height)
        val pixel = decoded.getPixel(10, 10)
        // The check allows a small drift from pure red rather than exact equality, so an encoding
        // that shifts a channel slightly still passes.
        assertTrue(Color.red(pixel) > 245 && Color.blue(pixel) < 10)
    }
}
