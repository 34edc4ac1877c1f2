/*
 * Declares the Koin graph as one module. The context-built stores and the repository are
 * singletons that later definitions receive through get(). Definitions marked single live for the
 * whole app, while viewModel definitions are created for each owner and cleared along with it.
 */
package di

import app.config.DataRepository
import app.ui.PreferencesStore
import app.viewmodels.AppPreferenceViewModel
import app.viewmodels.CreatePackViewModel
import app.viewmodels.GifPlayerViewModel
import app.viewmodels.RemoteConfigViewModel
import app.viewmodels.RemoteConfigViewModel2
import app.viewmodels.ServerStickersViewModel
import app.viewmodels.SplashViewModel
import app.viewmodels.StickerPackDetailViewModel
import app.viewmodels.StickerPackViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import prefs.PrefsHelper
import stickerbook.StickerBook
import viewmodels.AddTextViewModel

/**
 * Koin modules started by AppStartup: the repository, stores and every view model the screens
 * inject.
 */
object AppModules {
    /**
     * Each get() resolves by the constructor parameter's type, so every type that is asked for
     * needs a definition in the started modules.
     */
    private val appModule = module {
        single { PreferencesStore(androidContext()) }
        single { DataRepository(androidContext()) }
        single { PrefsHelper.getInstance(androidContext()) }
        single { StickerBook(androidContext()) }
        single { AppPreferenceViewModel(get()) }
        single { SplashViewModel(get()) }
        single { RemoteConfigViewModel(get()) }
        viewModel { RemoteConfigViewModel2(get()) }
        viewModel { CreatePackViewModel(get()) }
        viewModel { ServerStickersViewModel(get()) }
        viewModel { StickerPackViewModel(get(), androidContext()) }
        viewModel { GifPlayerViewModel(get()) }
        viewModel { AddTextViewModel(get()) }
        viewModel { StickerPackDetailViewModel(get()) }
    }

    /**
     * The list handed to Koin at start; a new module has to be added here before it is loaded.
     */
    val koinModules: List<Module> = listOf(appModule)
}
