package app.ui

import android.content.Context
import android.content.ContextWrapper

/**
 * This class wraps the context.
 */
class AppContextWrapper internal constructor(base: Context?) : ContextWrapper(base)
