package viewmodels

import androidx.lifecycle.ViewModel
import app.config.DataRepository

/** View model of the add-text screen: the repository that registers saved stickers in their pack. */
class AddTextViewModel(val repository: DataRepository) : ViewModel()
