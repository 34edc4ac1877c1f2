package minovan.wastickerapps.newstickers.views.activities

import android.app.Application
import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import gif.GifTestSupport
import gif.GifTestSupport.waitFor
import minovan.wastickerapps.newstickers.R
import org.junit.Assert.assertEquals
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
class GifPlayerActivityTest {
    @Test fun trendingThenSearchAndATapOpensTheEditor() {
        GifTestSupport.start()
        val intent = Intent(RuntimeEnvironment.getApplication(), GifPlayerActivity::class.java)
            .putExtra("intent_image_type", "Animated").putExtra("cropImageid", "pack")
        val a = Robolectric.buildActivity(GifPlayerActivity::class.java, intent).setup().get()
        waitFor { a.adapter.itemCount == 24 }
        val search = a.findViewById<EditText>(R.id.et_search)
        search.setText("sad")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { a.adapter.itemCount == 6 }
        val grid = a.findViewById<RecyclerView>(R.id.rv_gifs)
        grid.measure(0, 0)
        grid.layout(0, 0, 480, 800)
        grid.getChildAt(0).performClick()
        val editor = shadowOf(a).nextStartedActivity
        assertEquals(AddTextOnVideoActivity::class.java.name, editor.component!!.className)
        assertTrue(editor.getStringExtra("cropImageIntext")!!.endsWith("/gif/blue.gif"))
    }
}
