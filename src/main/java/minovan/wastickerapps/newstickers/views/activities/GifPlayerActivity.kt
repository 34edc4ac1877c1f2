/*
 * Loads GIF lists through suspend functions on the view model, run in a main-thread coroutine
 * scope, and both of the view model's LiveData feed the same grid adapter. The screen loads
 * trending GIFs at start and searches from the text box, and an exception from either load shows a
 * toast. A GIF tap reaches showEditingDialog, which forwards the url and the caller's crop
 * position, id and type to an editor started for CROP_REQUEST. When that editor returns data, this
 * screen finishes with RESULT_OK. The scope is cancelled in onDestroy.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.viewmodels.GifPlayerViewModel
import app.viewmodels.searchGifs
import app.viewmodels.trendingGifs
import clicklistener.FinishClickListener
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.utils.gifutils.check.TrendingResponse
import minovan.wastickerapps.newstickers.views.adapters.GifsListAdapter
import minovan.wastickerapps.newstickers.views.fragment.showGifCropDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The GIPHY picker: trending GIFs in a grid, or the results of a search typed above it; a tap hands the
 * GIF to the editor the caller's type asks for, or for a static pack to the frame picker.
 */
class GifPlayerActivity : AppCompatActivity() {
    val gifPlayerViewModel: GifPlayerViewModel by viewModel()
    val adapter = GifsListAdapter()
    private val scope = MainScope()
    var cropImagePos = 0
    var cropImageId: String? = null
    var imageType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gif_player)
        // Without the extra, the position falls back to 44.
        cropImagePos = intent.getIntExtra("cropImagePos", 44)
        cropImageId = intent.getStringExtra("cropImageid")
        imageType = intent.getStringExtra("intent_image_type")
        val grid = findViewById<RecyclerView>(R.id.rv_gifs)
        grid.layoutManager = GridLayoutManager(this, 2)
        grid.adapter = adapter
        findViewById<android.view.View>(R.id.iv_back).setOnClickListener(FinishClickListener(this))
        // Both LiveData go to showGifs, so whichever one posts last replaces the grid's contents.
        gifPlayerViewModel.trendingLiveAlt.observe(this, ::showGifs)
        gifPlayerViewModel.trendingLive.observe(this, ::showGifs)
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { v, actionId, _ ->
            val query = v.text.toString().trim()
            // The listener returns true for every editor action, search or not, so the keyboard's
            // own handling never runs, and a blank query does nothing.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && query.isNotEmpty()) load { searchGifs(gifPlayerViewModel, 0, query) }
            true
        }
        load { trendingGifs(gifPlayerViewModel) }
    }

    /**
     * A null data list gives an empty grid, and null entries are dropped.
     */
    private fun showGifs(response: TrendingResponse) = adapter.setGifData(response.data.orEmpty().filterNotNull())

    private fun load(block: suspend () -> Unit) {
        scope.launch {
            try {
                block()
            } catch (e: Exception) {
                Toast.makeText(this@GifPlayerActivity, R.string.fail_try_again, Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun showEditingDialog(url: String) {
        // A static pack's sticker is one frame of the GIF, picked first.
        if (!intent.getBooleanExtra("isAnimated", true)) {
            showGifCropDialog(this, url)
            return
        }
        // Only the exact string "Animated" selects the video editor, and any other type, null
        // included, goes to CropImageActivity.
        val editor = if (imageType == "Animated") AddTextOnVideoActivity::class.java else CropImageActivity::class.java
        val intent = Intent(this, editor)
        intent.putExtra("cropImageIntext", url)
        intent.putExtra("cropImagePos", cropImagePos)
        intent.putExtra("cropImageid", cropImageId)
        intent.putExtra("intent_image_type", imageType)
        startActivityForResult(intent, CreateStickersActivity.CROP_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked: any returned data closes the picker with RESULT_OK.
        if (requestCode == CreateStickersActivity.CROP_REQUEST && data != null) {
            setResult(RESULT_OK, Intent().putExtra("string_value", "I am a string Value"))
            finish()
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        /** The observer object's relay of an observed GIF list to the screen's observer. */
        @JvmStatic
        fun relayObservedValue(callback: (Any?) -> Unit, value: Any?) = callback(value)
    }
}
