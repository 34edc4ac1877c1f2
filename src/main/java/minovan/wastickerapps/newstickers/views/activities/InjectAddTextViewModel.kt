/*
 * Resolves an AddTextViewModel from the Koin container reachable from the given component, passing
 * the optional qualifier and parameters through. Each invoke asks Koin again, so whether it
 * returns a shared or new instance depends on the Koin definition.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import viewmodels.AddTextViewModel

class InjectAddTextViewModel(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> AddTextViewModel {

    override fun invoke(): AddTextViewModel {
        return callbacks.getKoin().get(clazz = AddTextViewModel::class, qualifier, parameters)
    }
}
