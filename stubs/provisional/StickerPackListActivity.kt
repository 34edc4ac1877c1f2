// PROVISIONAL (owner: server) — stands in for views/activities/StickerPackListActivity.kt while that file is on
// pending.txt (it lists its rows through ServerStickerAdapter, which needs MainActivity), so StickerUtils and the
// saved-packs searches that open it compile; delete once the real one compiles.
package minovan.wastickerapps.newstickers.views.activities

import androidx.appcompat.app.AppCompatActivity

class StickerPackListActivity : AppCompatActivity()
