/*
 * An EditText that draws non-empty text in two passes: first an outline in strokeColor, drawn into
 * an offscreen bitmap, then a filled gradient built from colors on top of it. The constructor
 * reads the stroke and hint-stroke colors and widths from XML attributes. If an attribute is
 * missing, it falls back to the current text or hint color and a width of 1. Both widths then go
 * through the setters, which turn sp into whole pixels. When the field is empty, only the hint is
 * drawn, in one solid hintStrokeColor. Before any non-empty text is drawn, colors must hold at
 * least two entries, because LinearGradient rejects fewer.
 */
package minovan.wastickerapps.newstickers.utils.imageutils.sub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import minovan.wastickerapps.newstickers.R;

public class StrokedEditText extends AppCompatEditText {
    /**
     * Fill gradient stops for non-empty text. Nothing here sets them, so setColors must supply at
     * least two before the first non-empty draw.
     */
    public int[] colors;
    /**
     * Holds whole pixels once setStrokeWidth has run. The constructor feeds the raw attribute
     * value, in sp, through that setter.
     */
    public float strokeWidth;
    public int strokeColor;
    /**
     * Recreated on each non-empty draw and kept only until the next one.
     */
    public Canvas strokeCanvas;
    public Bitmap strokeBitmap;
    public float hintStrokeWidth;
    public int hintStrokeColor;

    public StrokedEditText(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        if (attrs != null) {
            // The TypedArray must be recycled once read, so every value is copied into a field
            // before recycle.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokedEditText);
            this.strokeColor = a.getColor(R.styleable.StrokedEditText_strokeColor, getCurrentTextColor());
            this.strokeWidth = a.getFloat(R.styleable.StrokedEditText_strokeWidth, 1.0f);
            this.hintStrokeColor = a.getColor(R.styleable.StrokedEditText_hintStrokeColor, getCurrentHintTextColor());
            this.hintStrokeWidth = a.getFloat(R.styleable.StrokedEditText_hintStrokeWidth, 1.0f);
            a.recycle();
        } else {
            this.strokeColor = getCurrentTextColor();
            this.strokeWidth = 1.0f;
            this.hintStrokeColor = getCurrentHintTextColor();
            this.hintStrokeWidth = 1.0f;
        }
        // Converts the sp values above in place. A later call to either setter also expects sp,
        // not the pixel value already stored.
        setStrokeWidth(strokeWidth);
        setHintStrokeWidth(hintStrokeWidth);
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
    }

    public void setHintStrokeColor(int color) {
        this.hintStrokeColor = color;
    }

    public void setHintStrokeWidth(float width) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 2 sp at
        // scaledDensity 2.75 gives 5.5 + 0.5 = 6.0, which stores 6.
        float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        hintStrokeWidth = (int) ((width * scale) + 0.5f);
    }

    public void setStrokeWidth(float width) { // Converts sp to pixels
        float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        // Same rounding as the hint width. For example, 1 sp at scaledDensity 3.0 gives 3.5,
        // truncated to 3.
        strokeWidth = (int) ((width * scale) + 0.5f);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    /**
     * Estimates the height the text needs from line metrics rather than the view size. For
     * example, line height 40, extra spacing 0, 3 lines and multiplier 1.2 give round(144) = 144,
     * plus the top and bottom compound padding.
     */
    private int getRealHeight() {
        int realHeight = getCompoundPaddingTop() +
                Math.round((getLineHeight() + getLineSpacingExtra()) * getLineCount()
                        * getLineSpacingMultiplier()) +
                getCompoundPaddingBottom();
        return realHeight;
    }

    /**
     * Reporting suggestions as disabled keeps the editor from offering suggestion spans for this
     * field.
     */
    @Override
    public final boolean isSuggestionsEnabled() {
        return false;
    }

    @Override
    public final void invalidate() {
        super.invalidate();
    }

    @Override
    @SuppressLint("DrawAllocation")
    public final void onDraw(Canvas canvas) {
        int hintHeight = getHeight();
        // With no text, only the hint shows. Both gradient stops are hintStrokeColor, so the
        // shader paints the hint in one solid color, overriding the paint's own color.
        if ((getText().length() < 1)) {
            getPaint().setShader(new LinearGradient(0, 0, getWidth(), getWidth(), hintStrokeColor, hintStrokeColor, Shader.TileMode.CLAMP));
            super.onDraw(canvas);
        } else {
            // The stroke is drawn into an offscreen bitmap first, then the gradient fill on top of it
            int realHeight = getRealHeight();
            // The bitmap takes the taller of the view height and the computed text height, so
            // stroked lines below the view's bottom edge are not cut off.
            int height = hintHeight > realHeight ? hintHeight : realHeight;
            strokeBitmap = Bitmap.createBitmap(getWidth(), height, Bitmap.Config.ARGB_8888);
            strokeCanvas = new Canvas(strokeBitmap);
            strokeCanvas.setBitmap(strokeBitmap);
            // Clears the bitmap to transparent, so only the stroke pixels cover the canvas when it
            // is blitted.
            strokeBitmap.eraseColor(0);

            Paint textPaint = getPaint();

            // Both passes share the one TextPaint, so its style and shader are switched between
            // them. The stroke width set here stays on the paint after the fill pass.
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(strokeWidth);
            // Two identical stops give a solid strokeColor outline.
            textPaint.setShader(new LinearGradient(0, 0, getWidth(), getTextSize(), new int[]{strokeColor, strokeColor}, null, Shader.TileMode.CLAMP));

            // Renders the text layout with the stroke paint into the bitmap, not the screen.
            super.onDraw(strokeCanvas);
            canvas.drawBitmap(strokeBitmap, 0, 0, null);

            // The fill pass must come after the bitmap blit so the filled glyphs sit on top of the
            // outline.
            textPaint.setStyle(Paint.Style.FILL);
            // The gradient runs diagonally from (0, 0) to (view width, text size). MIRROR reflects
            // it beyond that span instead of repeating or clamping.
            textPaint.setShader(new LinearGradient(0, 0, getWidth(), getTextSize(), colors, null, Shader.TileMode.MIRROR));
            super.onDraw(canvas);
        }
    }
}
