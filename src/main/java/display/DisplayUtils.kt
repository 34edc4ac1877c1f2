/*
 * Converts dp to rounded pixels: 10 dp at density 2.75 gives 28.
 */
package display

import android.content.Context

object DisplayUtils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = Math.round(dp * context.resources.displayMetrics.density)
}
