// PROVISIONAL (owner: create) — stands in for views/activities/CropImageActivity.kt while that file is on
// pending.txt, so the GIF screens that open it compile; delete once the real one compiles.
package minovan.wastickerapps.newstickers.views.activities

import androidx.appcompat.app.AppCompatActivity

class CropImageActivity : AppCompatActivity()
