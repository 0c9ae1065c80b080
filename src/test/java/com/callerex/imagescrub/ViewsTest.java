/*
 * Checks BifacialView's drawing, touch modes and saved state, and TouchImageView's starting matrix
 * and drag, under Robolectric. Views are built in code from attribute sets, added to a FrameLayout
 * under a blank activity, measured and laid out with exact specs, then drawn onto a bitmap canvas.
 * What was drawn is read from ShadowCanvas or from a Canvas subclass that records drawLine and
 * drawText calls; lineX takes the delimiter's position as the start x of the first drawn line.
 * Every touch is sent at y=50, half of the 100 px height, and with the same up-time stamp for down
 * and event time.
 */
package com.callerex.imagescrub;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.callerex.imagescrub.view.TouchImageView;
import com.lorneren.bifacialview.view.BifacialView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private Activity activity;
    /**
     * Holds every view built here, so saveHierarchyState and restoreHierarchyState reach them by
     * id.
     */
    private FrameLayout parent;

    @Before
    public void setUp() {
        // The blank activity supplies the context and the SharedPreferences TouchImageView reads.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
    }

    /** BifacialView draws its delimiter and texts as the attributes say, and in delimiter mode moves only when grabbed near the line. */
    @Test
    public void bifacialAttributesAndTouchMode() {
        BifacialView view = bifacial("delimiter");
        ShadowCanvas drawn = draw(view, 200);
        ShadowCanvas.LinePaintHistoryEvent line = drawn.getDrawnLine(0);
        // With no position set, the line sits at the middle of the 200 px width.
        assertEquals(100f, line.startX, 0f);
        assertEquals(Color.GREEN, line.paint.getColor());
        assertEquals(4f, line.paint.getStrokeWidth(), 0f);
        assertEquals("Before", drawn.getDrawnTextEvent(0).text);
        assertEquals(Color.BLUE, drawn.getDrawnTextEvent(0).paint.getColor());

        // In delimiter mode a press at 40, 60 px from the line, is refused and leaves it at 100; a
        // press at 110 grabs it.
        assertFalse(touch(view, MotionEvent.ACTION_DOWN, 40));
        assertEquals(100f, lineX(view), 0f);
        touch(view, MotionEvent.ACTION_DOWN, 110);
        touch(view, MotionEvent.ACTION_MOVE, 150);
        touch(view, MotionEvent.ACTION_UP, 150);
        assertEquals(150f, lineX(view), 0f);
    }

    /** The delimiter follows a drag, and its share of the width survives saving and restoring the state. */
    @Test
    public void bifacialDragSurvivesStateRestore() {
        BifacialView view = bifacial("all");
        view.setId(7);
        draw(view, 200);
        // In "all" mode any press moves the line straight to the touch.
        touch(view, MotionEvent.ACTION_DOWN, 20);
        assertEquals(20f, lineX(view), 0f);
        // 50 of 200 px is a 25% share.
        touch(view, MotionEvent.ACTION_MOVE, 50);
        touch(view, MotionEvent.ACTION_UP, 50);
        SparseArray<Parcelable> state = new SparseArray<>();
        // State is saved under id 7, so the restored view needs the same id.
        parent.saveHierarchyState(state);

        parent.removeAllViews();
        BifacialView restored = bifacial("all");
        restored.setId(7);
        parent.restoreHierarchyState(state);
        // At 400 px the saved 25% becomes 100 px, which shows the share, not the pixel x, is kept.
        draw(restored, 400);
        assertEquals(100f, lineX(restored), 0f);
    }

    /** Setting the delimiter and the labels after layout draws what a fresh measure would: line at 25%, the long left label hidden, the right one placed by its width. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bifacialSettersAfterLayout() {
        BifacialView view = bifacial("all");
        view.measure(exactly(400), exactly(100));
        view.layout(0, 0, 400, 100);
        view.setDelimiterPosition(25);
        view.setLeftText("Before and after, side by side");
        view.setRightText("After");
        List<String> drawn = drawnLineAndTexts(view);
        // 25% of 400 px puts the line at 100.
        assertEquals("line 100.0", drawn.get(0));
        // Forcing a fresh measure must give the same calls, showing the setters already recomputed
        // positions; native graphics mode gives real text widths for the label positions.
        view.forceLayout();
        view.measure(exactly(400), exactly(100));
        assertEquals(drawnLineAndTexts(view), drawn);
    }

    /** TouchImageView centres its picture at 1/1.2 of the fitting scale, a drag moves it, and a measure leaves it while dialogShow is set. */
    @Test
    public void touchImageCentresAndDrags() {
        setDialogShow(false);
        TouchImageView view = touchImage(1000, 800);
        // The 500 px bitmap fits 1000×800 at min(2, 1.6) = 1.6; 1.6 / 1.2 = 4/3 makes it 666.67
        // px, centred at (1000 − 666.67) / 2 = 500/3 and (800 − 666.67) / 2 = 200/3.
        assertMatrix(view, 4f / 3, 500f / 3, 200f / 3);

        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 130, 80));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 130, 80));
        // The drag of +30, −20 shifts the translation by the same amounts and leaves the scale
        // alone.
        assertMatrix(view, 4f / 3, 500f / 3 + 30, 200f / 3 - 20);

        setDialogShow(true);
        view.measure(exactly(1000), exactly(800));
        // With dialogShow set, a new measure keeps the dragged matrix instead of centring again.
        assertMatrix(view, 4f / 3, 500f / 3 + 30, 200f / 3 - 20);
    }

    private BifacialView bifacial(String touchMode) {
        // Green 4 px delimiter, blue "Before" left label, and the given touch mode.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.delimiterColor, "#FF00FF00")
                .addAttribute(R.attr.delimiterWidth, "4px")
                .addAttribute(R.attr.leftText, "Before")
                .addAttribute(R.attr.textColor, "#FF0000FF")
                .addAttribute(R.attr.touchMode, touchMode)
                .build();
        BifacialView view = new BifacialView(activity, attrs);
        parent.addView(view);
        return view;
    }

    private static ShadowCanvas draw(View view, int width) {
        view.measure(exactly(width), exactly(100));
        view.layout(0, 0, width, 100);
        // ShadowCanvas keeps a history of drawLine and drawText calls, which the tests then index.
        Canvas canvas = new Canvas(Bitmap.createBitmap(width, 100, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    private static float lineX(View view) {
        // Draws at the view's current width, so it reflects the last layout.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), 100, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas).getDrawnLine(0).startX;
    }

    private static List<String> drawnLineAndTexts(View view) {
        List<String> drawn = new ArrayList<>();
        // Overriding the draw calls records them in order whatever the graphics mode, so two draws
        // can be compared as lists.
        view.draw(new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                drawn.add("line " + startX);
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text + " " + x);
            }
        });
        return drawn;
    }

    private static boolean touch(View view, int action, float x) {
        return view.dispatchTouchEvent(event(action, x, 50));
    }

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and event time are the same instant; meta state is 0.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    private void setDialogShow(boolean value) {
        // commit writes at once, so the next measure already sees the value.
        activity.getSharedPreferences("dialogPref", Activity.MODE_PRIVATE).edit().putBoolean("dialogShow", value).commit();
    }

    private TouchImageView touchImage(int width, int height) {
        TouchImageView view = new TouchImageView(activity, null);
        // A 500×500 bitmap; the assertions' numbers are derived from that size.
        view.setImageBitmap(Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888));
        view.measure(exactly(width), exactly(height));
        view.layout(0, 0, width, height);
        return view;
    }

    private static void assertMatrix(TouchImageView view, float scale, float dx, float dy) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // Tolerances absorb float rounding of the thirds.
        assertEquals(scale, values[Matrix.MSCALE_X], 1e-3f);
        assertEquals(scale, values[Matrix.MSCALE_Y], 1e-3f);
        assertEquals(dx, values[Matrix.MTRANS_X], 1e-2f);
        assertEquals(dy, values[Matrix.MTRANS_Y], 1e-2f);
    }
}
