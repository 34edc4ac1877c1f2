/*
 * Invoked on a Koin module, this registers a single definition whose lambda returns the startup
 * object, stored as a Context, cast to Application.
 */
package app.di

import android.app.Application
import android.content.Context
import minovan.wastickerapps.newstickers.AppStartup
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ApplicationModule(startup: AppStartup) : (Module) -> Unit {
    val context: Context = startup

    override fun invoke(module: Module) {
        // The cast throws ClassCastException at resolution if the startup object is not an
        // Application.
        val definition: Scope.(ParametersHolder) -> Application = { context as Application }
        // Registers a definition that hands out the application instance.
        module.single(definition = definition)
    }
}
