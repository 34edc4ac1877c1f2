/*
 * Wraps a PreferencesStore in a ViewModel and exposes it unchanged as appPreference.
 */
package app.viewmodels

import androidx.lifecycle.ViewModel
import app.ui.PreferencesStore

class AppPreferenceViewModel(val appPreference: PreferencesStore) : ViewModel()
