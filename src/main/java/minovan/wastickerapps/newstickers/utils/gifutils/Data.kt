package minovan.wastickerapps.newstickers.utils.gifutils

import androidx.annotation.Keep
import db.b_2

@Keep
data class Data(
    @field:b_2("random_id")
    val randomId: String? = null
)
