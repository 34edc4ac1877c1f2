package app.di

import android.content.Context
import minovan.wastickerapps.newstickers.AppStartup

class ContextModule(startup: AppStartup) : (ki.a_2) -> Unit {
    val context: Context = startup

    override fun invoke(module: ki.a_2) {
        // Every resolution returns the same startup object captured at construction, never a new
        // context.
        val definition: oi.b_2.(li.a_2) -> Context = { context }
        val moduleScope: oi.c_2 = module.a
        val options: gi.c_2 = module.a(false)
        // Registers a definition that hands out the context.
        oi.c_2.a(moduleScope, gi.a_2(moduleScope, Context::class, definition, 1, options))
    }
}
