package minovan.wastickerapps.newstickers.views.activities

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.viewmodels.StickerPackViewModel

/**
 * Alternative StickerPackViewModel injector
 */
class InjectStickerPackViewModelAlt(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> StickerPackViewModel {

    /**
     * Performs the same lookup as InjectStickerPackViewModel, resolving StickerPackViewModel from
     * Koin with the given qualifier and parameters.
     */
    override fun invoke(): StickerPackViewModel {
        return callbacks.getKoin().get(clazz = StickerPackViewModel::class, qualifier, parameters)
    }
}
