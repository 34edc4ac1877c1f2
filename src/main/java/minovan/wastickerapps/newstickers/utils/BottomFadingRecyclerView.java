/*
 * Turns off the top fading edge of a RecyclerView by reporting zero strength for it, so when
 * fading edges are enabled only the bottom edge fades.
 */
package minovan.wastickerapps.newstickers.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class BottomFadingRecyclerView extends RecyclerView {
    public BottomFadingRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public float getTopFadingEdgeStrength() {
        return 0;
    }
}
