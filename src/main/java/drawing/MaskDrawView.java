package drawing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted into the view and lets the user paint over the area to remove. The paint
 * is kept in a layer the size of the original bitmap, so getMask returns a mask that lines up with
 * the original whatever the view size. The brush paints; the eraser clears paint from the layer.
 */
public class MaskDrawView extends View {

    /** Colour of the strokes in the layer; the layer is drawn half transparent over the picture. */
    private static final int PAINT_COLOR = Color.RED;
    private static final int OVERLAY_ALPHA = 128;

    private final Bitmap shownBitmap;
    private final Bitmap paintLayer;
    private final Canvas layerCanvas;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint overlayPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /** Where the picture and the layer are drawn in the view. */
    private final RectF imageRect = new RectF();

    /** Stroke width in view pixels. */
    private float strokeWidth = 55f;
    private boolean brush = true;
    private float lastX;
    private float lastY;

    /**
     * @param shown    the picture to show
     * @param original the picture the mask is made for; the mask has its size
     */
    public MaskDrawView(Context context, Bitmap shown, Bitmap original) {
        super(context);
        Bitmap sizeSource = original != null ? original : shown;
        shownBitmap = shown != null ? shown : original;
        if (sizeSource != null) {
            paintLayer = Bitmap.createBitmap(sizeSource.getWidth(), sizeSource.getHeight(),
                    Bitmap.Config.ARGB_8888);
            layerCanvas = new Canvas(paintLayer);
        } else {
            paintLayer = null;
            layerCanvas = null;
        }

        strokePaint.setColor(PAINT_COLOR);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        overlayPaint.setAlpha(OVERLAY_ALPHA);

        setDrawingCacheEnabled(true);
    }

    /**
     * true paints the area to remove, false erases paint.
     */
    public void setBrush(boolean brush) {
        this.brush = brush;
    }

    /**
     * Sets the stroke width in view pixels, used for both brush and eraser.
     */
    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }

    /**
     * Returns the painted area as a bitmap the size of the original: white where painted, black
     * elsewhere. With nothing painted it is all black. Null only when the view got no bitmap.
     */
    public Bitmap getMask() {
        if (paintLayer == null) {
            return null;
        }
        Bitmap mask = Bitmap.createBitmap(paintLayer.getWidth(), paintLayer.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        canvas.drawColor(Color.BLACK);
        // Keeps the alpha of the layer and turns every colour white.
        Paint whitePaint = new Paint();
        whitePaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                0, 0, 0, 0, 255,
                0, 0, 0, 0, 255,
                0, 0, 0, 0, 255,
                0, 0, 0, 1, 0})));
        canvas.drawBitmap(paintLayer, 0, 0, whitePaint);
        return mask;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateImageRect(w, h);
    }

    /**
     * Fits the picture into the view, keeping its aspect and centring it.
     */
    private void updateImageRect(int viewWidth, int viewHeight) {
        if (paintLayer == null || viewWidth <= 0 || viewHeight <= 0) {
            imageRect.setEmpty();
            return;
        }
        float scale = Math.min((float) viewWidth / paintLayer.getWidth(),
                (float) viewHeight / paintLayer.getHeight());
        float width = paintLayer.getWidth() * scale;
        float height = paintLayer.getHeight() * scale;
        float left = (viewWidth - width) / 2f;
        float top = (viewHeight - height) / 2f;
        imageRect.set(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageRect.isEmpty()) {
            return;
        }
        if (shownBitmap != null) {
            canvas.drawBitmap(shownBitmap, null, imageRect, bitmapPaint);
        }
        canvas.drawBitmap(paintLayer, null, imageRect, overlayPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (layerCanvas == null || imageRect.isEmpty()) {
            return false;
        }
        // Layer pixels per view pixel.
        float scale = paintLayer.getWidth() / imageRect.width();
        float x = (event.getX() - imageRect.left) * scale;
        float y = (event.getY() - imageRect.top) * scale;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                preparePaint(scale);
                layerCanvas.drawPoint(x, y, strokePaint);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                preparePaint(scale);
                for (int i = 0; i < event.getHistorySize(); i++) {
                    float hx = (event.getHistoricalX(i) - imageRect.left) * scale;
                    float hy = (event.getHistoricalY(i) - imageRect.top) * scale;
                    layerCanvas.drawLine(lastX, lastY, hx, hy, strokePaint);
                    lastX = hx;
                    lastY = hy;
                }
                layerCanvas.drawLine(lastX, lastY, x, y, strokePaint);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }

    /**
     * Sets the stroke for the current tool, with the width converted to layer pixels.
     */
    private void preparePaint(float scale) {
        strokePaint.setStrokeWidth(strokeWidth * scale);
        strokePaint.setXfermode(brush ? null : new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }
}
