/*
 * Reads outline size, outline colour and shadow from XML attributes in the constructor. After
 * that, the setters only store new values and do not request a redraw, so a change shows at the
 * next draw or layout pass. onMeasure and onDraw both rewrite the style, stroke width and shader
 * of the view's own TextPaint on every call, so the paint keeps whatever the last pass left in it.
 */
package minovan.wastickerapps.newstickers.utils.imageutils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import minovan.wastickerapps.newstickers.R;

/**
 * Text view that draws its text twice: first as a stroke (5 px unless set) in the outline colour, then, if
 * colors is set, filled with a horizontal gradient.
 */
public class OutlineTextView extends AppCompatTextView {


    /**
     * Gradient colours for the fill pass, spread evenly from the left edge to the view width. Null
     * skips the fill. When set, LinearGradient needs at least two entries.
     */
    public int[] colors;
    /**
     * Stays transparent unless XML or setOutlineColor sets it, so by default the stroke pass
     * paints nothing visible.
     */
    public int mOutlineColor;
    /**
     * Stroke width in pixels, used as the paint's stroke width in applyGradient.
     */
    public int mOutlineSize = 5;


    private void setAttributes(AttributeSet attrs) {
        mOutlineColor = Color.TRANSPARENT;
        this.getCurrentTextColor();
        if (attrs != null) {
            TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.OutlineTextView);
            float outlineSize = mOutlineSize;
            // getDimension converts dp or sp to pixels and the cast truncates it. For example, 3dp
            // at density 2.75 is 8.25 and is stored as 8.
            if (typedArray.hasValue(R.styleable.OutlineTextView_outlineSize)) outlineSize = typedArray.getDimension(R.styleable.OutlineTextView_outlineSize, 0);
            mOutlineSize = (int) outlineSize;
            if (typedArray.hasValue(R.styleable.OutlineTextView_outlineColor)) mOutlineColor = typedArray.getColor(R.styleable.OutlineTextView_outlineColor, 0);
            // A shadow is applied when any one of the four shadow attributes is present; any
            // missing ones default to 0.
            if (typedArray.hasValue(R.styleable.OutlineTextView_android_shadowRadius) || typedArray.hasValue(R.styleable.OutlineTextView_android_shadowDx)
                    || typedArray.hasValue(R.styleable.OutlineTextView_android_shadowDy) || typedArray.hasValue(R.styleable.OutlineTextView_android_shadowColor)) {
                float shadowRadius = typedArray.getFloat(R.styleable.OutlineTextView_android_shadowRadius, 0.0F);
                float shadowDx = typedArray.getFloat(R.styleable.OutlineTextView_android_shadowDx, 0.0F);
                float shadowDy = typedArray.getFloat(R.styleable.OutlineTextView_android_shadowDy, 0.0F);
                int shadowColor = typedArray.getColor(R.styleable.OutlineTextView_android_shadowColor, 0);
                setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }

            // The TypedArray must be recycled after use so the framework can reuse it.
            typedArray.recycle();
        }
    }

    public final void applyGradient() {
        Paint mPaint = this.getPaint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mOutlineSize);
        // Start and end colours are the same, so the shader paints the flat outline colour across
        // the text.
        mPaint.setShader(new LinearGradient(0, 0, this.getWidth(), this.getTextSize(), mOutlineColor, mOutlineColor, Shader.TileMode.CLAMP));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        this.applyGradient();
        // First pass: super.onDraw draws the text with the paint in stroke mode, which gives the
        // outline.
        super.onDraw(canvas);
        // When colors is null the paint is unchanged, so the second super.onDraw repeats the
        // outline pass instead of filling.
        if (this.colors != null) {
            Paint mPaint = this.getPaint();
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.FILL);
            // Switches the same paint to fill mode with a gradient from (0,0) to (width,
            // textSize), so the fill covers the inside of the outline.
            mPaint.setShader(new LinearGradient(0, 0, this.getWidth(), this.getTextSize(), this.colors, null, Shader.TileMode.CLAMP));
        }
        super.onDraw(canvas);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Puts the paint into the outline stroke state before measuring, the same state the first
        // draw pass uses.
        this.applyGradient();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setAttributes(attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setOutlineColor(int outlineColor) {
        this.mOutlineColor = outlineColor;
    }

    public int getOutlineColor() {
        return mOutlineColor;
    }

    public void setOutlineSize(int size) {
        this.mOutlineSize = size;
    }

    public int getOutlineSize() {
        return mOutlineSize;
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    @Override
    public final void setShadowLayer(float radius, float dx, float dy, int color) {
        super.setShadowLayer(radius, dx, dy, color);
    }
}
