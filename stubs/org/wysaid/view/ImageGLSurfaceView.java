// Stand-in for org.wysaid.view.ImageGLSurfaceView (a GPU image filter view), written from
// RemoveObjectActivity. It renders nothing on the GPU: it shows the bitmap as a plain ImageView,
// and its "surface" is ready once the view is attached to a window.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows one bitmap. Work the real view would run on its render thread runs on the main thread
 * here, posted in the order it was queued.
 */
public class ImageGLSurfaceView extends ImageView {

    /**
     * Told once the view can draw.
     */
    public interface OnSurfaceCreatedCallback {
        /** Called on the main thread once the view is ready to take a bitmap. */
        void surfaceCreated();
    }

    /**
     * How the picture fits the view.
     */
    public enum DisplayMode {
        /** The whole picture, centred, keeping its aspect ratio. */
        DISPLAY_ASPECT_FIT
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The callback still to be told, or null once told. */
    private OnSurfaceCreatedCallback pendingCallback;

    /**
     * Inflation constructor.
     *
     * @param context the context of the screen
     * @param attrs   the layout attributes
     */
    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * Shows the bitmap. Safe to call from any thread: off the main thread it is posted there.
     *
     * @param bitmap the picture, or null to clear the view
     */
    @Override
    public void setImageBitmap(final Bitmap bitmap) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.setImageBitmap(bitmap);
        } else {
            mainHandler.post(() -> ImageGLSurfaceView.super.setImageBitmap(bitmap));
        }
    }

    /**
     * Sets the callback told when the view is ready. If the view is already attached, the
     * callback is posted to the main thread at once; otherwise it is posted when the view is
     * attached. It is told once.
     *
     * @param callback the callback, or null to drop a pending one
     */
    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        pendingCallback = callback;
        if (callback != null && isAttachedToWindow()) {
            mainHandler.post(this::deliverSurfaceCreated);
        }
    }

    /**
     * Sets how the picture fits the view.
     *
     * @param mode the fit
     */
    public void setDisplayMode(DisplayMode mode) {
        if (mode == DisplayMode.DISPLAY_ASPECT_FIT) {
            setScaleType(ScaleType.FIT_CENTER);
        }
    }

    /**
     * Queues work for the renderer: it runs later on the main thread, after work queued before
     * it.
     *
     * @param runnable the work
     */
    public void queueEvent(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Resumes drawing after the screen comes back: the shown bitmap is drawn again.
     */
    public void onResume() {
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pendingCallback != null) {
            mainHandler.post(this::deliverSurfaceCreated);
        }
    }

    private void deliverSurfaceCreated() {
        OnSurfaceCreatedCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            callback.surfaceCreated();
        }
    }
}
