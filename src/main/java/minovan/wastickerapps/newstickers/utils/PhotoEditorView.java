/*
 * Builds a nested layout in the constructor: a RelativeLayout wrapper that fills this view and
 * holds one ImageView, which scales its picture to fit, centred, with bounds that follow the
 * picture's aspect ratio. Callers load and read the image through the public imageView field.
 */
package minovan.wastickerapps.newstickers.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class PhotoEditorView
        extends RelativeLayout {
    public ImageView imageView;

    public void setStockWridkh(int n) {
    }

    public PhotoEditorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The inner ImageView and the wrapper are both built from this view's own AttributeSet, so
        // attributes set on PhotoEditorView in XML are also read by them.
        this.imageView = new ImageView(this.getContext(), attributeSet);
        // Lets callers take a snapshot of the shown picture through the ImageView's drawing cache.
        this.imageView.setDrawingCacheEnabled(true);
        this.imageView.setAdjustViewBounds(true);
        this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The 15 px bottom padding leaves an empty strip under the picture.
        this.imageView.setPadding(0, 0, 0, 15);
        RelativeLayout relativeLayout = new RelativeLayout(this.getContext(), attributeSet);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(layoutParams);
        ProgressBar progressBar = new ProgressBar(this.getContext(), null, android.R.attr.progressBarStyle);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor("#00aff0")));
        progressBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Centres the image in the wrapper; its width wraps the picture and its height fills the
        // wrapper.
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layoutParams2.addRule(RelativeLayout.ALIGN_TOP, 1);
        layoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
        relativeLayout.addView(this.imageView, layoutParams2);
        this.addView(relativeLayout);
    }
}
