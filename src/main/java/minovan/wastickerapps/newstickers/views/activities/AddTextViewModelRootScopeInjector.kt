/*
 * Acts as a function that yields an AddTextViewModel, fetched from Koin's root scope through the
 * component callbacks with the stored qualifier and parameters.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import viewmodels.AddTextViewModel

// Resolves the injected instance from Koin's root scope when first requested.
@OptIn(org.koin.core.annotation.KoinInternalApi::class)
public class AddTextViewModelRootScopeInjector(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : () -> AddTextViewModel {
  /**
   * Nothing is cached here, so every call repeats the root-scope lookup.
   */
  public override operator fun invoke(): AddTextViewModel = callbacks.getKoin().scopeRegistry.rootScope.get<AddTextViewModel>(AddTextViewModel::class, qualifier, parameters)
}
