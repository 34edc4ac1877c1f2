/*
 * Lets the user trace a crop outline with one finger over a zoomable image, either freehand or as
 * a circle or square spanning the drag. onTouchEvent records the drag: startPoint and currentPoint
 * in view coordinates, and the traced points in source image coordinates. onDraw maps those points
 * back to view coordinates on every frame, so the outline follows zoom and pan. While the finger
 * is down, onDraw also shows a magnifier in a top corner; it samples an offscreen bitmap that
 * exists only after onReady has run. On release, the finished outline is handed to the
 * OnDrawFinishedListener as a Path in source coordinates. After that, touches pan and zoom until
 * resetCrop clears the trace.
 */
package minovan.wastickerapps.newstickers.utils.imageutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import androidx.core.content.ContextCompat;

import selection.SelectorType;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.ArrayList;

import minovan.wastickerapps.newstickers.R;
import minovan.wastickerapps.newstickers.views.activities.OnDrawFinishedListener;



public final class CrophandView
        extends SubsamplingScaleImageView implements View.OnTouchListener {

    /**
     * Starts as Freehand in the constructor; only Circle and Square produce a shape in
     * createSelectionPath.
     */
    public SelectorType selectorType;
    public final Paint strokePaint;
    public final Paint outlinePaint;
    public final Paint bitmapPaint;
    public final Paint shadowPaint;
    public final Paint handlePaint;
    public final Path freehandPath;
    /**
     * Raw list of PointF in source coordinates. Null means no trace has started. Once it is
     * non-null and the finger is up, touches go to the superclass instead of drawing.
     */
    public ArrayList points;
    /**
     * Finger position in view coordinates, refreshed on each move; the magnifier zooms around this
     * point.
     */
    public final PointF loupeCenter;
    /**
     * Magnification factor of the loupe, 1.5 after construction.
     */
    public float loupeScale;
    /**
     * Together with loupeBorder and loupeMargin this places each loupe centre 120 + 10 + 15 = 145
     * px from the top edge and from its side edge.
     */
    public final float loupeRadius;
    public final float loupeBorder;
    public final float loupeMargin;
    /**
     * Side of the square zone in each top corner; a finger inside it moves the magnifier to the
     * opposite corner.
     */
    public float cornerSize;
    public boolean isDrawing;
    /**
     * At most one of rightLoupe and leftLoupe is set by the touch code; both false hides the
     * magnifier.
     */
    public boolean rightLoupe;
    public boolean leftLoupe;
    /**
     * Drag start and latest finger position, both in view coordinates. currentPoint is read
     * without a null check, so it must be set whenever startPoint is.
     */
    public PointF startPoint, currentPoint;
    /**
     * previousPoint and tempPoint are scratch points reused on every frame, so drawing the trace
     * allocates no new points.
     */
    public PointF previousPoint = new PointF();
    public final PointF tempPoint;
    /**
     * Draws into the bitmap behind bitmapPaint's shader, so what is painted here is what the loupe
     * magnifies.
     */
    public Canvas offscreenCanvas;
    public final Matrix shaderMatrix;

    /**
     * densityDpi divided by 60 and truncated; for example, 480 dpi gives 8 and 420 dpi gives 7. It
     * sets stroke widths and the movement thresholds.
     */
    public final int density;

    public Path pendingPath;


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing of the selection is drawn until the image has loaded and the coordinate mapping
        // is valid.
        if (isReady()) {
            SelectorType selectorType = this.selectorType;
            if (selectorType == SelectorType.Freehand) {
                if (this.points != null) {
                    // A curve needs at least two points; a single seeded start point draws
                    // nothing.
                    if ((this.points.size() >= 2)) {
                        this.freehandPath.reset();
                        // Points are stored in source coordinates and converted to the current
                        // view transform on each frame, so the trace stays on the same image
                        // pixels while zooming or panning.
                        sourceToViewCoord(((PointF)points.get(0)).x, ((PointF)points.get(0)).y, this.previousPoint);
                        this.freehandPath.moveTo(this.previousPoint.x, this.previousPoint.y);
                        int i = 1;
                        for(int size = this.points.size(); i < size; ++i) {
                            sourceToViewCoord(((PointF)points.get(i)).x, ((PointF)points.get(i)).y, this.tempPoint);
                            // Smooths the trace. Each stored point is the control point, and the
                            // curve ends halfway to the next point. For example, previous (0,0)
                            // and next (10,20) give a curve ending at (5,10) with control (0,0).
                            this.freehandPath.quadTo(this.previousPoint.x, this.previousPoint.y, (this.tempPoint.x + this.previousPoint.x) / (float)2, (this.tempPoint.y + this.previousPoint.y) / (float)2);
                            this.previousPoint.set(this.tempPoint);
                        }
                        // The wider white outline is drawn first and the dashed coloured stroke on
                        // top, so the line gets a light border on both sides.
                        canvas.drawPath(this.freehandPath, this.outlinePaint);
                        canvas.drawPath(this.freehandPath, this.strokePaint);
                        Shader shader;
                        if (this.leftLoupe || this.rightLoupe) {
                            if (offscreenCanvas != null) {
                                // Repaints the image and the trace into the offscreen bitmap, so
                                // the loupe magnifies the current frame including the line being
                                // drawn.
                                super.onDraw(offscreenCanvas);
                                offscreenCanvas.drawPath(this.freehandPath, this.outlinePaint);
                                offscreenCanvas.drawPath(this.freehandPath, this.strokePaint);
                            }

                            // magnifier in the top-left corner
                            if (this.leftLoupe) {
                                shader = this.bitmapPaint.getShader();
                                // The shader is null until onReady has run, so no loupe is drawn
                                // before that.
                                if (shader != null) {
                                    shaderMatrix.reset();
                                    shaderMatrix.postScale(this.loupeScale, this.loupeScale, this.loupeCenter.x, this.loupeCenter.y);
                                    // Scales the bitmap about the finger, then shifts the finger
                                    // onto the loupe centre. For example, a finger at (400,600) is
                                    // shifted by (-255,-455) and lands on (145,145).
                                    shaderMatrix.postTranslate(-(this.loupeCenter.x - this.loupeRadius - this.loupeBorder - this.loupeMargin), -(this.loupeCenter.y - this.loupeRadius - this.loupeBorder - this.loupeMargin));
                                    shader.setLocalMatrix(this.shaderMatrix);
                                    // A translucent black disc 130 px in radius sits under the 120
                                    // px magnified disc as its shadow and border.
                                    canvas.drawCircle(this.loupeRadius + this.loupeBorder + this.loupeMargin, this.loupeRadius + this.loupeBorder + this.loupeMargin, this.loupeRadius + this.loupeBorder, this.shadowPaint);
                                    canvas.drawCircle(this.loupeRadius + this.loupeBorder + this.loupeMargin, this.loupeRadius + this.loupeBorder + this.loupeMargin, this.loupeRadius, this.bitmapPaint);
                                    this.handlePaint.setColor(Color.BLACK);
                                    // A black ring with radius 12 and a white dot with radius 10
                                    // mark the exact finger position at the loupe centre.
                                    canvas.drawCircle(this.loupeRadius + this.loupeBorder + this.loupeMargin, this.loupeRadius + this.loupeBorder + this.loupeMargin, 1.2F * this.loupeBorder, this.handlePaint);
                                    this.handlePaint.setColor(Color.WHITE);
                                    canvas.drawCircle(this.loupeRadius + this.loupeBorder + this.loupeMargin, this.loupeRadius + this.loupeBorder + this.loupeMargin, this.loupeBorder, this.handlePaint);
                                }
                            }

                            // magnifier in the top-right corner
                            if (this.rightLoupe) {
                                shader = this.bitmapPaint.getShader();
                                if (shader != null) {
                                    this.shaderMatrix.reset();
                                    this.shaderMatrix.postScale(this.loupeScale, this.loupeScale, loupeCenter.x, loupeCenter.y);
                                    // Same mapping as the left loupe, but x lands on getWidth() -
                                    // 145. For example, finger x 400 on a 1080 px wide view is
                                    // shifted by 535 and lands on 935.
                                    this.shaderMatrix.postTranslate(-(loupeCenter.x + loupeRadius + loupeBorder + loupeMargin) + (float)getWidth(), -(loupeCenter.y - loupeRadius - loupeBorder - loupeMargin));
                                    shader.setLocalMatrix(this.shaderMatrix);
                                    canvas.drawCircle(this.getWidth() - this.loupeRadius - this.loupeBorder - this.loupeMargin, this.loupeRadius + this.loupeBorder + this.loupeMargin, this.loupeRadius + this.loupeBorder, this.shadowPaint);
                                    canvas.drawCircle(this.getWidth() - this.loupeRadius - this.loupeBorder - this.loupeMargin, this.loupeRadius + this.loupeBorder + this.loupeMargin, this.loupeRadius, this.bitmapPaint);
                                    this.handlePaint.setColor(Color.BLACK);
                                    canvas.drawCircle(this.getWidth() - this.loupeRadius - this.loupeBorder - this.loupeMargin, this.loupeRadius + this.loupeBorder + this.loupeMargin, 1.2F * this.loupeBorder, this.handlePaint);
                                    this.handlePaint.setColor(Color.WHITE);
                                    canvas.drawCircle(this.getWidth() - this.loupeRadius - this.loupeBorder - this.loupeMargin, this.loupeRadius + this.loupeBorder + this.loupeMargin, this.loupeBorder, this.handlePaint);
                                }
                            }
                        }
                    }
                }
            } else {
                // Circle and Square are drawn from the view-coordinate corners rather than from
                // the point list, so the shape follows every move of the finger.
                if (this.startPoint != null) {
                    if (this.currentPoint != null) {
                        Path path = this.createSelectionPath(selectorType, false);
                        canvas.drawPath(path, this.outlinePaint);
                        path = this.createSelectionPath(this.selectorType, false);
                        canvas.drawPath(path, this.strokePaint);
                    }
                }
            }
        }
        // Runs once after setPath and then clears pendingPath. The translucent fill (alpha 50 of
        // 255 in the primary colour) is built from the stored points joined by straight lines;
        // pendingPath itself only triggers this.
        if (pendingPath != null) {
            Path path = new Path();
            if (this.points != null) {
                for (int j = 0; j < this.points.size(); j++) {
                    path.lineTo(((PointF) points.get(j)).x, ((PointF) points.get(j)).y);
                }
            }
            pendingPath.close();

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(this.getResources().getColor(R.color.colorPrimary));
            paint.setAlpha(50);
            canvas.drawPath(path, paint);
            pendingPath = null;
        }
    }

    @Override
    public final void onReady() {
        super.onReady();
        // Runs once the image is loaded. The bitmap matches the view size at that moment, and its
        // shader is assigned to bitmapPaint for the loupes. CLAMP repeats the edge pixels wherever
        // the magnified area reaches past the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        this.offscreenCanvas = new Canvas(bitmap);
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(this.shaderMatrix);
        this.bitmapPaint.setShader(shader);
    }

    /**
     * With inSourceCoordinates true, both corners are converted to source coordinates for the listener.
     * With false, they stay in view coordinates for drawing. startPoint and currentPoint must both
     * be non-null.
     */
    public final Path createSelectionPath(SelectorType selectorType, boolean inSourceCoordinates) {
        Path path = new Path();
        PointF selectionStart;
        if (inSourceCoordinates) {
            selectionStart = this.viewToSourceCoord(new PointF(this.startPoint.x, this.startPoint.y));
        } else {
            selectionStart = new PointF(this.startPoint.x, this.startPoint.y);
        }

        PointF selectionEnd;
        if (inSourceCoordinates) {
            selectionEnd = this.viewToSourceCoord(new PointF(this.currentPoint.x, this.currentPoint.y));
        } else {
            selectionEnd = new PointF(this.currentPoint.x, this.currentPoint.y);
        }

        RectF rect;
        // Sorts the two corners into left < right and top < bottom, whatever the drag direction.
        // For example, start (200,50) and end (100,150) reach the third branch and give
        // RectF(100,50,200,150).
        if ((selectionStart.x < selectionEnd.x && selectionStart.y < selectionEnd.y)) {
            rect = new RectF(selectionStart.x, selectionStart.y, selectionEnd.x, selectionEnd.y);
        } else {
            if ((selectionStart.x < selectionEnd.x && selectionStart.y > selectionEnd.y)) {
                rect = new RectF(selectionStart.x, selectionEnd.y, selectionEnd.x, selectionStart.y);
            } else {
                if (!(selectionStart.x <= selectionEnd.x) && !(selectionStart.y >= selectionEnd.y)) {
                    rect = new RectF(selectionEnd.x, selectionStart.y, selectionStart.x, selectionEnd.y);
                } else {
                    rect = new RectF(selectionEnd.x, selectionEnd.y, selectionStart.x, selectionStart.y);
                }
            }
        }

        // Any type other than Circle or Square, including Freehand, returns an empty path.
        if (selectorType == SelectorType.Circle) {
            path.addOval(rect, Path.Direction.CW);
        }
        if (selectorType == SelectorType.Square) {
            path.addRect(rect, Path.Direction.CW);
        }
        return path;
    }


    public final SelectorType getSelectorType() {
        return this.selectorType;
    }

    public final void setSelectorType(SelectorType selectorType) {
        this.selectorType = selectorType;
    }

    public final void setDecoder(BitmapRegionDecoder value) {
    }

    /**
     * Clearing points lets the next touch start a new trace instead of panning. Clearing
     * startPoint stops onDraw from drawing a shape.
     */
    public final void resetCrop() {
        this.points = null;
        this.startPoint = null;
        this.invalidate();
    }


    /**
     * Only the non-null state matters to onDraw, which draws one overlay on the next frame and
     * then drops the reference.
     */
    public void setPath(Path pendingPath) {
        this.pendingPath = pendingPath;
        invalidate();
    }

    /**
     * A null listener is allowed; the release is then still handled, but nothing is reported.
     */
    public final void setOnDrawFinishedListener(@Nullable OnDrawFinishedListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        event.getActionMasked();
        // After a trace is finished (points kept, finger up), gestures go to the superclass for
        // pan and zoom until resetCrop clears the points.
        if (this.points != null && !this.isDrawing) {
            return super.onTouchEvent(event);
        }

        boolean handled;
        int pointerCount = event.getPointerCount();
        // Only a single finger draws. A second finger hides the magnifier and leaves the event to
        // the superclass.
        if (pointerCount == 1) {
            // show the magnifier in the corner away from the finger
            if (event.getX() <= cornerSize && event.getY() <= cornerSize) {
                this.rightLoupe = true;
                this.leftLoupe = false;
            } else if (event.getX() >= this.getWidth() - this.cornerSize && event.getY() <= this.cornerSize) {
                this.rightLoupe = false;
                this.leftLoupe = true;
            } else if ((!this.leftLoupe && !this.rightLoupe)) {
                this.rightLoupe = false;
                this.leftLoupe = true;
            }
            event.getEventTime();
            event.getDownTime();
            // Before the image is ready nothing is recorded, and the event falls through to the
            // superclass.
            if (this.isReady()) {
                int actionMasked = event.getActionMasked();
                switch (actionMasked) {
                    case MotionEvent.ACTION_DOWN:
                        // Down only records the corners; the point list is seeded on the first
                        // move.
                        this.startPoint = new PointF(event.getX(), event.getY());
                        this.currentPoint = new PointF(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The round trip from view to source and back stores the finger's view
                        // position in loupeCenter, and keeps the source point for the list.
                        PointF point = this.viewToSourceCoord(event.getX(), event.getY());
                        this.sourceToViewCoord(point.x, point.y, this.loupeCenter);
                        PointF startSource;
                        if (this.startPoint != null) {
                            startSource = this.viewToSourceCoord(this.startPoint);
                            startSource = new PointF(startSource.x, this.viewToSourceCoord(this.startPoint).y);
                        } else {
                            startSource = null;
                        }

                        if (this.startPoint != null) {
                            // Minimum finger travel, in view pixels, before a point is recorded:
                            // density * 2 / scale. For example, density 8 at scale 2 gives 8 px.
                            float minDistance = (float)(this.density * 2) / this.getScale();
                            float dx = Math.abs(event.getX() - this.currentPoint.x);
                            float dy = Math.abs(event.getY() - this.currentPoint.y);
                            if (event.getPointerCount() == 1) {
                                // The first move seeds the list with the drag start in source
                                // coordinates, so the path begins where the finger went down.
                                if (this.points == null) {
                                    this.points = new ArrayList();
                                    this.points.add(startSource);
                                }

                                this.isDrawing = true;
                                // For shapes, currentPoint follows every move so the rectangle
                                // tracks the finger, while points are still thinned. For freehand,
                                // currentPoint moves only when a point is added, so distance is
                                // measured from the last kept point.
                                if (this.selectorType != SelectorType.Freehand) {
                                    if (dx >= minDistance || dy >= minDistance) {
                                        this.points.add(point);
                                    }
                                    this.currentPoint.x = event.getX();
                                    this.currentPoint.y = event.getY();
                                } else if (dx >= minDistance || dy >= minDistance) {
                                    this.points.add(point);
                                    this.currentPoint.x = event.getX();
                                    this.currentPoint.y = event.getY();
                                }
                            }

                            invalidate();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Lifting the finger ends drawing and hides both loupes before anything is
                        // reported.
                        this.isDrawing = false;
                        this.leftLoupe = false;
                        this.rightLoupe = false;
                        // A tap without any move leaves points null, so nothing is reported.
                        if (this.listener != null && this.points != null) {
                            if (this.selectorType == SelectorType.Freehand) {
                                PointF nextPoint;
                                Path path = new Path();
                                path.reset();
                                // Rebuilds the same midpoint-smoothed curve as onDraw, but in
                                // source coordinates for the listener.
                                PointF controlPoint = (PointF)this.points.get(0);
                                path.moveTo(controlPoint.x, controlPoint.y);
                                int index = 1;

                                for(int size = points.size(); index < size; ++index) {
                                    nextPoint = (PointF)points.get(index);
                                    path.quadTo(controlPoint.x, controlPoint.y, (controlPoint.x + nextPoint.x) / (float)2, (controlPoint.y + nextPoint.y) / (float)2);
                                    controlPoint = nextPoint;
                                }
                                PointF endPoint = (PointF) points.get(points.size() - 1);
                                // The midpoint curves stop halfway to the last point; this final
                                // segment carries the path on to the last point itself.
                                path.quadTo((controlPoint.x + endPoint.x) / (float)2, (controlPoint.y + endPoint.y) / (float)2, endPoint.x, endPoint.y);
                                this.listener.onDrawFinished(path, true);
                            } else {
                                boolean isDrag;
                                float xTolerance = Math.abs(this.startPoint.x - currentPoint.x);
                                float yTolerance = Math.abs(this.startPoint.y - currentPoint.y);
                                // Drags shorter than 5 * density view pixels on both axes count as
                                // a tap and clear the selection. For example, density 8 gives a 40
                                // px threshold.
                                isDrag = xTolerance >= (float)(5 * density) || yTolerance >= (float)(5 * density);
                                if (isDrag) {
                                    this.listener.onDrawFinished(this.createSelectionPath(this.selectorType, true), true);
                                } else {
                                    this.resetCrop();
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                invalidate();
                handled = true;
            } else {
                handled = false;
            }
        } else {
            this.leftLoupe = false;
            this.rightLoupe = false;
            handled = false;
        }

        // Events the code did not handle, such as multi-touch, go to the superclass for pan and
        // zoom.
        return handled || super.onTouchEvent(event);
    }

    public OnDrawFinishedListener listener;

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        super.setOnClickListener(l);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The constructor registers this view as its own touch listener, so events arrive here
        // first. When this returns true, the framework does not call onTouchEvent a second time.
        return this.onTouchEvent(event);
    }

    public CrophandView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.selectorType = SelectorType.Freehand;
        this.strokePaint = new Paint();
        this.outlinePaint = new Paint();
        this.bitmapPaint = new Paint();
        this.shadowPaint = new Paint();
        this.handlePaint = new Paint();
        this.freehandPath = new Path();
        this.loupeCenter = new PointF();
        this.loupeScale = 1.5F;
        this.loupeRadius = 120.0F;
        this.loupeBorder = 10.0F;
        this.loupeMargin = 15.0F;
        this.cornerSize = 290.0F;
        this.tempPoint = new PointF();
        this.setOnTouchListener(this);
        // Must be set before the paints below, because their stroke widths come from it.
        this.density = (int)(this.getResources().getDisplayMetrics().densityDpi / 60.0F);
        this.loupeScale =150f/100f;
        this.cornerSize = 290.0F;
        this.shaderMatrix = new Matrix();
        this.strokePaint.setStyle(Paint.Style.STROKE);


        // A dash pattern of 10 px drawn and 6 px gap, shared by the stroke and the outline so
        // their dashes line up.
        DashPathEffect dashEffect = new DashPathEffect(new float[]{10f, 6f}, 0f);
        int lineColor = ContextCompat.getColor(context, R.color.add_button_color);
        int outlineColor = ContextCompat.getColor(context, R.color.white);

        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth((float) density);
        strokePaint.setColor(lineColor);
        strokePaint.setPathEffect(dashEffect);

        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeCap(Paint.Cap.ROUND);
        // The outline is 1.4 times the stroke width, so white shows on both sides of the coloured
        // dash. For example, density 8 gives 8 px and 11.2 px.
        outlinePaint.setStrokeWidth((float) density * 1.4f);
        outlinePaint.setColor(outlineColor);
        outlinePaint.setPathEffect(dashEffect);

        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(Color.BLACK);
        shadowPaint.setAlpha(50);

        handlePaint.setAntiAlias(true);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(ContextCompat.getColor(context, R.color.add_button_color));

        bitmapPaint.setAntiAlias(true);
    }
}
