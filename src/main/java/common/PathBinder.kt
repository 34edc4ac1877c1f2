package common

import android.graphics.Path
import android.os.Binder

/** Carries the crop path from the crop screen to the add-text screen in a Bundle (in-process only). */
class PathBinder(val path: Path) : Binder()
