package minovan.wastickerapps.newstickers.views.activities

import androidx.lifecycle.a0_2
import androidx.lifecycle.d0_2

import ch.j_2

import mi.a_2
import app.viewmodels.StickerPackViewModel

// Resolves the view model for the owner through the injection container
class StickerPackStoreLambda(
    private val owner: d0_2,
    private val qualifier: a_2?,
    private val parameters: (() -> Any?)?
): Function0<a0_2> {
    /**
     * Qualifier and parameters pass through unchanged and may be null. Each call resolves again.
     */
    override fun invoke(): a0_2 = j_2.q(
        owner,
        StickerPackViewModel::class,
        qualifier,
        parameters
    )
}
