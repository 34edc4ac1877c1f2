package minovan.wastickerapps.newstickers.views.activities

import android.os.Bundle
import android.view.View
import minovan.wastickerapps.newstickers.R

/** The steps for making a pack and adding it to WhatsApp; back closes the screen. */
class HowToUseActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_how_to_use)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
    }
}
