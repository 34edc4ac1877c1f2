// Stand-in for the Tenor SDK's weak-reference image-load listener (decompiler-named): holds its context
// weakly and is told whether an image load into a target succeeded or failed.
package od

import android.graphics.drawable.Drawable
import android.widget.ImageView
import java.lang.ref.WeakReference

abstract class a_2<CTX : Any, T : ImageView>(ctx: CTX) {
    val ref = WeakReference(ctx)
    abstract fun success(ctx: CTX, target: T, drawable: Drawable?)
    abstract fun failure(ctx: CTX, target: T, drawable: Drawable?)
}
