// PROVISIONAL (owner: core)
package minovan.wastickerapps.newstickers.views.activities

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity()
