package viewmodel

import androidx.lifecycle.ViewModel

/** View model the text editor dialog shares with its host activity; it holds no state yet. */
class EditorViewModel : ViewModel()
