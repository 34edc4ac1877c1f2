/*
 * Invoked on a Koin module, this registers a single definition whose lambda returns the startup
 * object stored as a Context, so resolving Context yields that object.
 */
package app.di

import android.content.Context
import minovan.wastickerapps.newstickers.AppStartup
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ContextModule(startup: AppStartup) : (Module) -> Unit {
    val context: Context = startup

    override fun invoke(module: Module) {
        val definition: Scope.(ParametersHolder) -> Context = { context }
        // Registers a definition that hands out the context.
        module.single(definition = definition)
    }
}
