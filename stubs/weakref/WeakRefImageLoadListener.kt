// Stand-in for the Tenor SDK's weak-reference image-load listener: holds its context
// weakly and is told whether an image load into a target succeeded or failed.
package weakref

import android.graphics.drawable.Drawable
import android.widget.ImageView
import java.lang.ref.WeakReference

abstract class WeakRefImageLoadListener<CTX : Any, T : ImageView>(ctx: CTX) {
    val ref = WeakReference(ctx)
    abstract fun success(ctx: CTX, target: T, drawable: Drawable?)
    abstract fun failure(ctx: CTX, target: T, drawable: Drawable?)
}
