/*
 * Checks object removal. MaskDrawView must turn brush and eraser strokes into a black-and-white
 * mask at the original picture's size. RemoveObjectActivity must send picture and mask out and
 * show the answer on ResultShowRemoveObjectActivity. setUp starts a StandInServer before each test
 * and tearDown stops it. Touches are given in picture pixels, and stroke maps them to view pixels.
 */
package com.callerex.imagescrub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.callerex.imagescrub.ui.RemoveObjectActivity;
import com.callerex.imagescrub.ui.ResultShowRemoveObjectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import drawing.MaskDrawView;
import standin.StandInServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaskTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServices.startServer();
        TestServices.firestoreCopy("ads_id", "11");
    }

    @After
    public void tearDown() {
        // @After runs even when a test fails, so no server is left running into the next test.
        server.stop();
    }

    /** Object removal: a mask painted on RemoveObjectActivity goes out with the picture; the result screen shows the answer. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void removeObjectShowsResult() throws Exception {
        Bitmap picture = TestServices.picture(40, 30);
        RemoveObjectActivity screen = openRemoveObject(picture);
        // The mask view is the first child of frameWrapper.
        MaskDrawView mask = (MaskDrawView) ((ViewGroup) screen.findViewById(R.id.frameWrapper)).getChildAt(0);
        // A horizontal stroke along row 15 from x 26 to 34 of the 40x30 picture.
        stroke(mask, 40, 30, 26, 15, 34, 15);
        screen.findViewById(R.id.btnRemove).performClick();

        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        TestServices.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ResultShowRemoveObjectActivity.class.getName(), next.getComponent().getClassName());
        // The mask takes the picture's 40x30 size, not the on-screen size of the view.
        assertEquals(40, RemoveObjectActivity.sharedMaskBitmap.getWidth());
        assertEquals(30, RemoveObjectActivity.sharedMaskBitmap.getHeight());
        Activity result = Robolectric.buildActivity(ResultShowRemoveObjectActivity.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) result.findViewById(R.id.finalImage)).getDrawable()).getBitmap();
        // The answer is a new bitmap. (30,15) lies on the stroke and must not be red; (30,2) and
        // (5,15) lie off it.
        assertNotSame(picture, shown);
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
        assertEquals(Color.RED, shown.getPixel(30, 2));
        assertEquals(Color.WHITE, shown.getPixel(5, 15));
        assertNotEquals(Color.RED, shown.getPixel(30, 15));
    }

    /** The mask: the original's size, white where painted, black where erased or never painted. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void maskFollowsBrushAndEraser() {
        Bitmap original = TestServices.picture(40, 30);
        // The shown picture is 80x60 and the original 40x30, both 4:3, so they fit the same
        // on-screen box, while the mask follows the original.
        MaskDrawView view = new MaskDrawView(RuntimeEnvironment.getApplication(),
                TestServices.picture(80, 60), original);
        view.setStrokeWidth(20);
        // Exact 400x400 measure and layout give the view a size, which stroke needs in order to
        // map points.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);

        Bitmap empty = view.getMask();
        assertEquals(40, empty.getWidth());
        assertEquals(30, empty.getHeight());
        assertEquals(Color.BLACK, empty.getPixel(20, 15));
        assertFalse(hasWhite(empty));

        // With scale 10 and top 50, picture point (5,15) lands at view (50,200) and (35,15) at
        // (350,200).
        stroke(view, 40, 30, 5, 15, 35, 15);
        view.setBrush(false);
        // After setBrush(false), this stroke from x 30 to 38 runs over the end of the brush
        // stroke.
        stroke(view, 40, 30, 30, 15, 38, 15);
        Bitmap mask = view.getMask();
        assertEquals(Color.WHITE, mask.getPixel(10, 15));
        assertEquals(Color.BLACK, mask.getPixel(10, 2));
        // (34,15) was painted and then erased, so it is black; (10,2) is off the stroke.
        assertEquals(Color.BLACK, mask.getPixel(34, 15));
    }

    private RemoveObjectActivity openRemoveObject(Bitmap picture) throws Exception {
        TestServices.select(picture);
        RemoveObjectActivity.resultBitmap = null;
        RemoveObjectActivity.sharedMaskBitmap = null;
        RemoveObjectActivity screen = Robolectric.buildActivity(RemoveObjectActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return screen;
    }

    /** Drags a finger along a line given in picture pixels of a picture of the given size. */
    private static void stroke(View view, int width, int height, float x1, float y1, float x2, float y2) {
        // Assumes the picture is fitted and centred in the view. For 400x400 and 40x30: scale =
        // min(10, 13.3) = 10, left = 0, top = (400 - 300) / 2 = 50.
        float scale = Math.min((float) view.getWidth() / width, (float) view.getHeight() / height);
        float left = (view.getWidth() - width * scale) / 2;
        float top = (view.getHeight() - height * scale) / 2;
        long time = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[][] points = {{x1, y1}, {x2, y2}, {x2, y2}};
        // DOWN at the first point, MOVE to the second, UP there, one millisecond apart.
        for (int i = 0; i < 3; i++) {
            MotionEvent event = MotionEvent.obtain(time, time + i, actions[i],
                    left + points[i][0] * scale, top + points[i][1] * scale, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * Returns true at the first pixel exactly equal to opaque white.
     */
    private static boolean hasWhite(Bitmap bitmap) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == Color.WHITE) {
                    return true;
                }
            }
        }
        return false;
    }
}
