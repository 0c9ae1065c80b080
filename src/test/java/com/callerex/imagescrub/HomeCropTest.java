/*
 * Follows the home screen's tool buttons through the gallery pick and CropActivity to each tool.
 * It also checks how both crop screens and ImageUtils.resizeBitmap size pictures. pick presses a
 * button, answers the gallery intent and returns the crop intent; each test then builds
 * CropActivity, presses crop or back, and feeds its result to home. Static fields carry the
 * picture and the crop flag between screens, so setUp resets them before every test.
 */
package com.callerex.imagescrub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.callerex.imagescrub.ui.AiEnhanceActivity;
import com.callerex.imagescrub.ui.AiPhotoRestoreActivity;
import com.callerex.imagescrub.ui.AiRemoveBGActivity;
import com.callerex.imagescrub.ui.CropActivity;
import com.callerex.imagescrub.ui.CropRemoveBgActivity;
import com.callerex.imagescrub.ui.EditImageActivity;
import com.callerex.imagescrub.ui.RemoveObjectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import utils.ImageUtils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screen 320x470 px: the crop limits are 320x370. */
@RunWith(RobolectricTestRunner.class)
public class HomeCropTest {

    private static final Uri PICKED = Uri.parse("content://media/external/images/media/5");

    @Before
    public void setUp() {
        // Every decode of PICKED in these tests reports 40x30.
        ShadowBitmapFactory.provideWidthAndHeightHints(PICKED, 40, 30);
        MainActivity.selectedBitmap = null;
        CropActivity.cropSaved = false;
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Home → gallery → crop, rotated → the enhance screen shows the saved crop. */
    @Test
    public void toolShowsRotatedCrop() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent cropIntent = pick(home, R.id.btnEnhance, new Intent().setData(PICKED));
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        // The 40x30 picture is fitted at scale min(320/40, 370/30) = 8 to 320x240, and rotation
        // turns it into 240x320, the size checked in AiCrop.png and on the tool.
        crop.findViewById(R.id.btnrotate).performClick();
        crop.findViewById(R.id.btnCrop).performClick();

        assertTrue(CropActivity.cropSaved);
        assertTrue(crop.isFinishing());
        // The crop reaches the tool as AiCrop.png in the app's files directory; it is read back
        // here for its size.
        Bitmap saved = BitmapFactory.decodeFile(new File(home.getFilesDir(), "AiCrop.png").getPath());
        assertEquals(240, saved.getWidth());
        assertEquals(320, saved.getHeight());
        // Home answers the crop screen's result by starting the tool for the button that was
        // pressed.
        shadowOf(home).receiveResult(cropIntent, shadowOf(crop).getResultCode(), null);
        Intent toolIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(AiEnhanceActivity.class.getName(), toolIntent.getComponent().getClassName());
        AiEnhanceActivity tool = Robolectric.buildActivity(AiEnhanceActivity.class, toolIntent).setup().get();
        Bitmap shown = shown(tool.findViewById(R.id.imgSelect));
        assertEquals(240, shown.getWidth());
        assertEquals(320, shown.getHeight());
    }

    /** Each home button takes its picture to its own tool. */
    @Test
    public void eachButtonOpensItsTool() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.btnBgRemove, R.id.btnObjectRemove, R.id.btnOldPhotoRestore};
        Class<?>[] tools = {AiRemoveBGActivity.class, RemoveObjectActivity.class, AiPhotoRestoreActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // Idles 2 s before each press, as setUp does before the first one.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent cropIntent = pick(home, buttons[i], new Intent().setData(PICKED));
            CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
            crop.findViewById(R.id.btnCrop).performClick();
            // The tool opens after btnCrop even with RESULT_CANCELED, while
            // backFromCropAndUnloadablePick gets no tool after btnBack with the same code.
            shadowOf(home).receiveResult(cropIntent, Activity.RESULT_CANCELED, null);
            assertEquals(tools[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Back from the crop saves nothing and opens no tool; a pick without a picture shows some_issue. */
    @Test
    public void backFromCropAndUnloadablePick() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent cropIntent = pick(home, R.id.btnBgRemove, new Intent().setData(PICKED));
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.btnBack).performClick();
        // Back leaves cropSaved false and still finishes the crop screen.
        assertFalse(CropActivity.cropSaved);
        assertTrue(crop.isFinishing());
        shadowOf(home).receiveResult(cropIntent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        home.findViewById(R.id.btnEnhance).performClick();
        // Answers the pick with RESULT_OK but an Intent without data, so there is no picture to
        // load.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals(home.getString(R.string.some_issue), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Both crop screens resize a picture with a side too big or both sides smaller, and keep one touching a limit. */
    @Test
    public void cropScreensResizeDecision() {
        // Each row is input width and height, then expected width and height, against limits
        // 320x370. 640x100 has a side too big: scale min(0.5, 3.7) = 0.5 gives 320x50. 100x100 is
        // smaller on both sides: scale min(3.2, 3.7) = 3.2 gives 320x320. 320x200 and 200x370 each
        // touch a limit and stay as they are.
        int[][] cases = {{640, 100, 320, 50}, {100, 100, 320, 320}, {320, 200, 320, 200}, {200, 370, 200, 370}};
        for (int[] c : cases) {
            MainActivity.selectedBitmap = Bitmap.createBitmap(c[0], c[1], Bitmap.Config.ARGB_8888);
            // Both statics get the same bitmap, so the two crop screens below start from the same
            // input.
            EditImageActivity.pickedBitmap = MainActivity.selectedBitmap;
            Activity[] screens = {Robolectric.buildActivity(CropActivity.class).setup().get(),
                    Robolectric.buildActivity(CropRemoveBgActivity.class).setup().get()};
            for (Activity screen : screens) {
                Bitmap shown = shown(screen.findViewById(R.id.cropimageview));
                assertEquals(c[2], shown.getWidth());
                assertEquals(c[3], shown.getHeight());
            }
        }
    }

    /** resizeBitmap scales up or down to fit the box with the aspect kept, and leaves bad limits alone. */
    @Test
    public void resizeBitmapFitsBox() {
        Bitmap small = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // 40x30 into 100x100: scale min(2.5, 3.33) = 2.5 gives 100x75, so a small picture grows.
        Bitmap up = ImageUtils.resizeBitmap(small, 100, 100);
        assertEquals(100, up.getWidth());
        assertEquals(75, up.getHeight());
        // 300x600 into 100x100: scale min(0.33, 0.167) = 0.167 gives 50x100.
        Bitmap down = ImageUtils.resizeBitmap(Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888), 100, 100);
        assertEquals(50, down.getWidth());
        assertEquals(100, down.getHeight());
        // A zero limit returns the same object unchanged.
        assertSame(small, ImageUtils.resizeBitmap(small, 0, 100));
    }

    private static Intent pick(MainActivity home, int button, Intent result) {
        home.findViewById(button).performClick();
        Intent pickIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pickIntent.getData());
        shadowOf(home).receiveResult(pickIntent, Activity.RESULT_OK, result);
        Intent cropIntent = shadowOf(home).getNextStartedActivity();
        // Every home tool button must go through CropActivity first.
        assertEquals(CropActivity.class.getName(), cropIntent.getComponent().getClassName());
        return cropIntent;
    }

    private static Bitmap shown(ImageView view) {
        // Fails the test unless the view holds a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
