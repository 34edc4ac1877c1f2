package di

import app.config.DataRepository
import app.ui.PreferencesStore
import app.viewmodels.AppPreferenceViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import prefs.PrefsHelper
import stickerbook.StickerBook

/**
 * Koin modules started by AppStartup: the repository, stores and every view model the screens
 * inject.
 */
object AppModules {
    private val appModule = module {
        single { PreferencesStore(androidContext()) }
        single { DataRepository(androidContext()) }
        single { PrefsHelper.getInstance(androidContext()) }
        single { StickerBook(androidContext()) }
        single { AppPreferenceViewModel(get()) }
    }

    val koinModules: List<Module> = listOf(appModule)
}
