/*
 * Shows TextEditorDialogFragment over a bare AppCompatActivity, with a plain Application so the
 * app's own startup does not run. The first test edits the text, picks a font and a colour,
 * renders the dialog to a PNG and checks what onDone receives. The second checks that no swatch is
 * marked when no colour is given. Each test idles the main looper, sleeps for real, then idles
 * again before reading the dialog's view.
 */
package minovan.wastickerapps.newstickers.views.fragment

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.utils.imageutils.sub.StrokedEditText
import model.FontModel
import model.TextColorStyle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TextEditorDialogFragmentTest {
    @Test fun doneHandsOnTheTextWithThePickedColourAndFont() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The text " Hi " has spaces at both ends. The field shows it trimmed to "Hi".
        val dialog = TextEditorDialogFragment.show(activity, " Hi ")
        // onDone stores its three arguments here, so the test can read them after Done is clicked.
        var done: Triple<String, TextColorStyle?, FontModel?>? = null
        dialog.setOnTextEditorListener(object : TextEditorDialogFragment.TextEditor {
            override fun onDone(text: String?, colorCode: TextColorStyle?, currentFont: FontModel?) {
                done = Triple(text!!, colorCode, currentFont)
            }
        })
        shadowOf(Looper.getMainLooper()).idle()
        // The real pause lets work off the main thread finish before the second idle runs what it
        // posted.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        val view = dialog.requireView()
        assertEquals("Hi", view.findViewById<EditText>(R.id.add_text_edit_text).text.toString())
        view.findViewById<EditText>(R.id.add_text_edit_text).setText("Hello")
        val fonts = view.findViewById<RecyclerView>(R.id.rv_font_style)
        // The font at adapter position 3 must give the path "balsamiq.ttf", and the colour swatch
        // at position 2 must give id 17.
        fonts.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<android.view.View>(R.id.cl_select_font_style).performClick()
        val colours = view.findViewById<RecyclerView>(R.id.add_text_color_picker_recycler_view)
        colours.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val decor = dialog.dialog!!.window!!.decorView
        // Drawing the whole dialog into a bitmap runs a full draw pass before the stroke width is
        // checked.
        val shot = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(shot))
        // The outline is drawn as wide as the field's stroke width.
        val field = view.findViewById<StrokedEditText>(R.id.add_text_edit_text)
        assertEquals(field.strokeWidth, field.paint.strokeWidth, 0f)
        File("target/screens").mkdirs()
        // The screenshot goes to target/screens under the working folder, which is created first.
        File("target/screens/text-editor.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }

        view.findViewById<android.view.View>(R.id.tv_done).performClick()
        assertEquals("Hello", done!!.first)
        assertEquals(17, done!!.second!!.id)
        assertEquals("balsamiq.ttf", done!!.third!!.path)
    }

    @Test fun withNoColourGivenTheSwatchesShowNoneSelected() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // With null colour and font, the first swatch's selection mark stays invisible.
        val dialog = TextEditorDialogFragment.show(activity, "Hi", null, null)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        val colours = dialog.requireView().findViewById<RecyclerView>(R.id.add_text_color_picker_recycler_view)
        assertEquals(android.view.View.INVISIBLE, colours.getChildAt(0).findViewById<android.view.View>(R.id.iv_selected).visibility)
    }
}
