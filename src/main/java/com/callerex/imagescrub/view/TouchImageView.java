/*
 * Shows an image under a matrix transform that the user moves by touch: one finger pans it, and a
 * second finger pinches to scale and twists to rotate. Each gesture starts by copying imageMatrix
 * into savedMatrix. Each move then rebuilds imageMatrix from that snapshot plus the change since
 * the gesture began, so steps never compound. On each measure pass the image is refitted and
 * centered unless the shared preference flag dialogShow is true.
 */
package com.callerex.imagescrub.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView implements View.OnTouchListener {
    Context context;
    // Remember some things for zooming
    private PointF startPoint;
    public Matrix imageMatrix;
    public Matrix savedMatrix;
    private PointF midPoint;
    private float startDistance;
    /**
     * One of IDLE, DRAG or ZOOM; set when a finger goes down or lifts, and read on each move to
     * choose between pan and pinch.
     */
    private int touchMode;
    private float maxScale = 3f;
    private float minScale = 0.1f;
    private float[] matrixValues;
    private float startAngle = 0f;
    private float currentAngle = 0f;
    private float[] touchCoords = null;
    SharedPreferences prefs;
    ImageView touchedView;

    private static final int IDLE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;


    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void midPointOf(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Fits the drawable at its intrinsic size with a margin, centers it, and discards any pan,
     * zoom or rotation. The 1.2 divisor keeps the image at about 83% of the tighter side. Example:
     * a 1080x1920 view and a 1000x1000 drawable give scaleX 0.9 and scaleY 1.6, so scale is 0.9,
     * and the 900 px image is shifted by dx 90 and dy 510.
     */
    private void centerImage() {
        Drawable drawable = getDrawable();
        if (drawable == null) return;

        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();

        Log.d("AgastMeasure", "onMeasure:Width " + drawableWidth);
        Log.d("AgastMeasure", "onMeasure:Height " + drawableHeight);


        // Calculate scaling
        float scaleX = (float) (viewWidth / (drawableWidth * 1.2));
        float scaleY = (float) (viewHeight / (drawableHeight * 1.2));
        Log.d("AgastMeasure", "onMeasure:centerImage " + scaleX + "::" + scaleY);
        float scale = Math.min(scaleX, scaleY);

        // Calculate translation
        float dx = (viewWidth - drawableWidth * scale) / 2;
        float dy = (viewHeight - drawableHeight * scale) / 2;

        Log.d("AgastMeasure", "onMeasure:centerImage " + dx + "::" + dy);
        // Apply matrix
        imageMatrix.reset();
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }

    /**
     * Must run before any measure or touch, since onMeasure reads prefs and onTouch uses the
     * matrices and points created here. MATRIX scale type makes the view draw with the matrix
     * passed to setImageMatrix.
     */
    private void initView() {
        prefs = context.getSharedPreferences("dialogPref", Context.MODE_PRIVATE);
        setScaleType(ScaleType.MATRIX);
        imageMatrix = new Matrix();
        savedMatrix = new Matrix();
        startPoint = new PointF();
        midPoint = new PointF();
        touchMode = IDLE;
        matrixValues = new float[9];
        setOnTouchListener(this);
    }

    /**
     * Angle in degrees, between -180 and 180, of the line from pointer 1 to pointer 0; only
     * differences between two calls are used, so the reference direction does not matter.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    public Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            return null;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // While dialogShow is false, every layout pass recenters, so a relayout drops the user's
        // pan and zoom; while it is true the current matrix is kept.
        if (!prefs.getBoolean("dialogShow", false)) {
            centerImage();
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        touchedView = (ImageView) view;
        float value = 0f;
        // Handle touch events here...
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(imageMatrix);
                startPoint.set(event.getX(), event.getY());
                Log.d("AgastPoint", "onTouch:10 " + event.getX() + "::" + event.getY());
                touchMode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                Log.d("TAGTouch", "onTouch: " + event.getPointerCount());
                startDistance = spacing(event);
                // Fingers closer than 10 px keep the current mode, which avoids a near-zero
                // divisor in the pinch scale.
                if (startDistance > 10f) {
                    savedMatrix.set(imageMatrix);
                    midPointOf(midPoint, event);
                    touchMode = ZOOM;
                }
                touchCoords = new float[4];
                touchCoords[0] = event.getX(0);
                touchCoords[1] = event.getX(1);
                touchCoords[2] = event.getY(0);
                touchCoords[3] = event.getY(1);
                startAngle = rotation(event);
                Log.d("AgastPoint", "onTouch:11 " + touchCoords[0] + "::" + touchCoords[1]);
                break;
            // Lifting any finger ends the gesture; the remaining finger does not pan until a new
            // first touch starts a drag.
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = IDLE;
                touchCoords = null;
                break;
            case MotionEvent.ACTION_UP:
                touchMode = IDLE;
                touchCoords = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == DRAG) {
                    imageMatrix.set(savedMatrix);
                    imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY()
                            - startPoint.y);
                    Log.d("AgastPoint", "onTouch:12 " + savedMatrix);

                } else if (touchMode == ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        imageMatrix.set(savedMatrix);
                        // Example: fingers that started 200 px apart and are now 300 px apart give
                        // 1.5, applied to the snapshot around the starting midpoint, so the zoom
                        // follows total finger travel.
                        float scale = (newDist / startDistance);
                        imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        Log.d("AgastPoint", "onTouch:13 " + scale + "::" + midPoint.x + "::" + midPoint.y);
                    }
                    Log.d("TAG", "onTouch: " + touchCoords + "::" + event.getPointerCount());
                    // touchCoords is set only from a second finger going down until the next
                    // finger lifts. Rotation applies only while exactly two pointers are down more
                    // than 10 px apart, and it is added after the scale from the same snapshot.
                    if (touchCoords != null && event.getPointerCount() == 2 && newDist > 10f) {
                        currentAngle = rotation(event);
                        // Rotation since the second finger went down; a start of 10 degrees and a
                        // current angle of 40 rotate by 30.
                        value = currentAngle - startAngle;
                        float[] values = new float[9];
                        imageMatrix.getValues(values);
                        float transX = values[Matrix.MTRANS_X]; // Translation on X-axis
                        float transY = values[Matrix.MTRANS_Y]; // Translation on Y-axis
                        float scale = values[Matrix.MSCALE_X]; // Scale on X-axis
                        // Rotation pivot: matrix translation plus a quarter of the view size, scaled
                        float offsetX = ((touchedView.getWidth() / 4) * scale);
                        float offsetY = ((touchedView.getHeight() / 4) * scale);
                        imageMatrix.postRotate(value, (transX + offsetX), (transY + offsetY));
                        Log.d("AgastPoint", "onTouch:14 " + value + "::" + transX + "::" + offsetX + "::" + transY + "::" + offsetY);
                    }
                }
                break;
        }

        // initView registers this view as its own listener, so touchedView is normally this view;
        // the matrix is pushed on every event, even when it did not change.
        touchedView.setImageMatrix(imageMatrix);
        setImageMatrix(imageMatrix);
        Log.d("AgastPoint", "onTouch:15 " + touchedView.getHeight());
        return true;
    }
}
