// PROVISIONAL (owner: server)
package minovan.wastickerapps.newstickers.views.activities

import androidx.appcompat.app.AppCompatActivity

class StickerPackListActivity : AppCompatActivity()
