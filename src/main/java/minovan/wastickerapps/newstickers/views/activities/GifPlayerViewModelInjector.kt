/*
 * Acts as a provider function: each invoke asks the Koin container reached through the given
 * ComponentCallbacks for a GifPlayerViewModel, passing the stored qualifier and parameters.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.viewmodels.GifPlayerViewModel

class GifPlayerViewModelInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> Any {
    public override operator fun invoke(): Any {
        val koin = callbacks.getKoin()
        return koin.get<GifPlayerViewModel>(qualifier, parameters)
    }
}
