package minovan.wastickerapps.newstickers.views.activities

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.ui.BitmapHolder
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.views.fragment.ActionBottomDialogFragment
import minovan.wastickerapps.newstickers.views.fragment.TextEditorDialogFragment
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
class AddTextActivityTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test fun textAndEmojiOverlaysAreSavedIntoTheSlotAs512WebP() {
        val cutOut = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)
        Canvas(cutOut).drawCircle(150f, 100f, 90f, Paint().apply { color = Color.rgb(255, 140, 0) })
        BitmapHolder.getInstance().setBitmap(cutOut)
        val intent = Intent(RuntimeEnvironment.getApplication(), AddTextActivity::class.java)
            .putExtra("cropImageid", "pack1").putExtra("cropImagePos", "3").putExtra("intent_image_type", "Image")
        val activity = Robolectric.buildActivity(AddTextActivity::class.java, intent).setup().get()

        activity.findViewById<View>(R.id.ll_add_text).performClick()
        idle()
        val editor = activity.supportFragmentManager.findFragmentByTag(TextEditorDialogFragment.TAG) as TextEditorDialogFragment
        editor.requireView().findViewById<EditText>(R.id.add_text_edit_text).setText("LOL")
        editor.requireView().findViewById<View>(R.id.tv_done).performClick()
        idle()
        activity.findViewById<View>(R.id.ll_add_emoji).performClick()
        idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag(ActionBottomDialogFragment.TAG) as ActionBottomDialogFragment
        sheet.requireView().findViewById<RecyclerView>(R.id.rv_emoji).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertEquals(3, activity.cropImageView.childCount)

        val decor = activity.window.decorView
        val shot = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(shot))
        File("target/screens").mkdirs()
        File("target/screens/add-text.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }

        activity.findViewById<View>(R.id.tv_save).performClick()
        val bytes = File(activity.filesDir, "pack1/3.webp").readBytes()
        val saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        assertEquals(512, saved.width)
        assertEquals(512, saved.height)
        val result = shadowOf(activity).resultIntent
        assertEquals("imageSave", result.getStringExtra("intext_crop_image"))
        assertEquals("pack1", result.getStringExtra("intext_crop_image_pack_id"))
    }
}
