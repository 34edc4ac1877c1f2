package app.di

import android.app.Application
import android.content.Context
import minovan.wastickerapps.newstickers.AppStartup

class ApplicationModule(startup: AppStartup) : (ki.a_2) -> Unit {
    val context: Context = startup

    override fun invoke(module: ki.a_2) {
        // The cast only succeeds when the startup object is an Application; otherwise resolving
        // this definition throws ClassCastException.
        val definition: oi.b_2.(li.a_2) -> Application = { context as Application }
        val moduleScope: oi.c_2 = module.a
        val options: gi.c_2 = module.a(false)
        // Registers a definition that hands out the application instance.
        oi.c_2.a(moduleScope, gi.a_2(moduleScope, Application::class, definition, 1, options))
    }
}
