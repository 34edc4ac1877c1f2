/*
 * Packs a Koin view-model lookup into a no-argument function, holding the owner, qualifier and
 * parameters until the lookup is asked for.
 */
package minovan.wastickerapps.newstickers.views.activities

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition

import org.koin.core.qualifier.Qualifier
import app.viewmodels.CreatePackViewModel

// Resolves the view model for the owner through the injection container
class CreatePackStoreLambda(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
): Function0<ViewModel> {
    /**
     * Each call resolves CreatePackViewModel for the owner, and callers see the result only as a
     * ViewModel.
     */
    override fun invoke(): ViewModel = owner.getViewModel(
        qualifier,
        CreatePackViewModel::class,
        parameters
    )
}
