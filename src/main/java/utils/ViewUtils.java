package utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Window and view sizing helpers. Sizes are given in pixels of a 1080 x 1920 design and scaled to
 * the screen.
 */
public class ViewUtils {

    private static final float DESIGN_WIDTH = 1080f;
    private static final float DESIGN_HEIGHT = 1920f;

    private ViewUtils() {
    }

    /**
     * Hides the status bar so the screen draws over the whole window.
     */
    public static void setupWindow(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Sizes the view from the 1080 px wide design. The width is scaled by screen width / 1080. With
     * keepAspect true the height is scaled by the same factor, so the design proportions are kept;
     * with false it is scaled by screen height / 1920.
     */
    public static void resizeView(View view, int width, int height, boolean keepAspect) {
        if (view == null) {
            return;
        }
        DisplayMetrics metrics = view.getContext().getResources().getDisplayMetrics();
        float widthScale = metrics.widthPixels / DESIGN_WIDTH;
        float heightScale = keepAspect ? widthScale : metrics.heightPixels / DESIGN_HEIGHT;
        applySize(view, Math.round(width * widthScale), Math.round(height * heightScale));
    }

    /**
     * Sizes the view from the 1080 px wide design, both sides scaled by screen width / 1080. Same
     * as resizeView with keepAspect true.
     */
    public static void setSize(View view, int width, int height) {
        resizeView(view, width, height, true);
    }

    /**
     * Sets the width of a seek bar from the 1080 px wide design and leaves its height as it is.
     */
    public static void setSeekBarWidth(Context context, View seekBar, int width) {
        if (seekBar == null) {
            return;
        }
        Context source = context != null ? context : seekBar.getContext();
        float scale = source.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
        ViewGroup.LayoutParams params = seekBar.getLayoutParams();
        int height = params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        applySize(seekBar, Math.round(width * scale), height);
    }

    /**
     * Logs that a screen was opened.
     */
    public static void logScreen(Context context, String screenName) {
        Log.d("ScreenView", screenName);
    }

    /**
     * Converts density-independent pixels to whole pixels. A null context uses the system display.
     */
    public static int dpToPx(Context context, int dp) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return Math.round(dp * resources.getDisplayMetrics().density);
    }

    /**
     * Makes the drawable draw over 0,0 to width,height, so it fills a view of that size. Returns
     * the same drawable.
     */
    public static Drawable scaleDrawable(Drawable drawable, int width, int height) {
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
        }
        return drawable;
    }

    /**
     * Writes the size into the view's layout params, creating them when the view has none yet.
     */
    private static void applySize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
