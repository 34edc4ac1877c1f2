/*
 * Checks a typed pack name, asks CreatePackViewModel to create the pack, and reacts to the view
 * model's createdPack LiveData by opening CreateStickersActivity with the pack's id, name and
 * type, then closing. The click only starts the work, and navigation happens in the observer.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.viewmodels.CreatePackViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import minovan.wastickerapps.newstickers.R

/**
 * Create-pack screen: a name of 4 to 30 characters, then the pack is created and its editor opens.
 */
class CreateNewPackActivity : BaseActivity() {
    private val createPackViewModel: CreatePackViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_create_sticker_pack_popup)
        val name = findViewById<EditText>(R.id.et_pack_name)
        val error = findViewById<TextView>(R.id.tv_error)
        findViewById<View>(R.id.imv_clear_txt).setOnClickListener { name.setText(""); error.visibility = View.GONE }
        findViewById<View>(R.id.btn_cancel).setOnClickListener { finish() }
        findViewById<View>(R.id.btn_create_pack).setOnClickListener {
            val text = name.text.toString().trim()
            // The trimmed length decides, so "  ab  " counts as 2 characters and shows the error.
            if (text.length < 4) {
                error.visibility = View.VISIBLE
                error.text = getString(R.string.pack_name_length)
            } else {
                // The id passed is a random number from 100 to 1000 as text, for example "537".
                createPackViewModel.createOverlayWebp((100..1000).shuffled().first().toString(), text, "Sticker Studio", this)
            }
        }
        // The pack is read by index: 0 is the id, 1 the name, and 2 gives true only when it is
        // exactly the string "true".
        createPackViewModel.createdPack.observe(this) { pack ->
            startActivity(
                Intent(this, CreateStickersActivity::class.java)
                    .putExtra("intent_create_own_sticker_pack_id", pack[0])
                    .putExtra("intent_create_own_sticker_pack_name", pack[1])
                    .putExtra("intent_create_own_sticker_pack_type", pack[2] == "true")
                    .putExtra("intent_create_own_sticker_pack_publasher", "Sticker Studio")
            )
            finish()
        }
    }

    companion object {
        @JvmStatic
        fun relayObservedValue(callback: (Any?) -> Unit, value: Any?) = callback(value)
    }
}
