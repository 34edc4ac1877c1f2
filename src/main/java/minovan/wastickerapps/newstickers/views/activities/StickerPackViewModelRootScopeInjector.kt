/*
 * Works as a function that returns a StickerPackViewModel: each call asks Koin's root scope,
 * reached through the component callbacks, for that class using the stored qualifier and
 * parameters.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.viewmodels.StickerPackViewModel

// Resolves the injected instance from Koin's root scope when first requested.
@OptIn(KoinInternalApi::class)
public class StickerPackViewModelRootScopeInjector(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : () -> StickerPackViewModel {
  /**
   * The qualifier and parameters may be null, and they go to the lookup unchanged.
   */
  public override operator fun invoke(): StickerPackViewModel = callbacks.getKoin().scopeRegistry.rootScope.get<StickerPackViewModel>(StickerPackViewModel::class, qualifier, parameters)
}
