/*
 * Tests the background editor EditImageActivity, opened as the background-removal result. setUp
 * hands it a 40x30 cut-out through AiRemoveBGActivity.resultBitmap, clears the editor's own static
 * bitmaps and builds the screen. The tests tap items of its rlColorBgImage list to set colour or
 * picture backgrounds, follow the gallery pick into CropRemoveBgActivity and back, and press Done
 * to reach ResultShowRemoveObjectActivity.
 */
package com.callerex.imagescrub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.callerex.imagescrub.ui.AiRemoveBGActivity;
import com.callerex.imagescrub.ui.CropRemoveBgActivity;
import com.callerex.imagescrub.ui.EditImageActivity;
import com.callerex.imagescrub.ui.ResultShowRemoveObjectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.time.Duration;

import app.util.ColorAndImageLists;
import utils.AppConstants;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private static final Uri PICKED = Uri.parse("content://media/external/images/media/6");

    private ActivityController<EditImageActivity> controller;
    private EditImageActivity editor;
    private View touchView;

    @Before
    public void setUp() {
        // Robolectric then decodes this Uri as a 40x30 picture.
        ShadowBitmapFactory.provideWidthAndHeightHints(PICKED, 40, 30);
        Bitmap cutOut = TestServices.picture(40, 30);
        // The left 20 of the 40 columns become transparent, so part of the cut-out lets the
        // background through.
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 30; y++) {
                cutOut.setPixel(x, y, Color.TRANSPARENT);
            }
        }
        AiRemoveBGActivity.resultBitmap = cutOut;
        EditImageActivity.pickedBitmap = null;
        // Building a new activity does not reset static fields, so both are cleared to keep an
        // earlier test's bitmaps out of this one.
        EditImageActivity.resultBitmap = null;
        // Runs every main-looper task due within the next 2 s before the screen is built.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        controller = Robolectric.buildActivity(EditImageActivity.class,
                new Intent().putExtra("ResultActivity", AppConstants.resultBgRemove)).setup();
        editor = controller.get();
        // touchView carries the chosen background, and its width sets the width of the composed
        // picture, as asserted below.
        touchView = editor.findViewById(R.id.touchView);
    }

    /** Colour and picture backgrounds go behind the cut-out; Done shows the composed picture. */
    @Test
    public void backgroundsAndDone() {
        editor.findViewById(R.id.gallerybtn).performClick();
        // After gallerybtn, item 2 is a picture, so the background becomes a BitmapDrawable.
        tapItem(2);
        assertTrue(touchView.getBackground() instanceof BitmapDrawable);

        editor.findViewById(R.id.colorbtn).performClick();
        tapItem(3);
        // Item 3 of the colour list must be colors.get(3) parsed as a colour string.
        int colour = Color.parseColor(ColorAndImageLists.colors.get(3));
        assertEquals(colour, ((ColorDrawable) touchView.getBackground()).getColor());

        editor.findViewById(R.id.done_btn).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ResultShowRemoveObjectActivity.class.getName(), next.getComponent().getClassName());
        Bitmap composed = EditImageActivity.resultBitmap;
        assertEquals(touchView.getWidth(), composed.getWidth());
        // The composed picture must show the chosen colour near its bottom-right corner.
        assertEquals(colour, composed.getPixel(composed.getWidth() - 2, composed.getHeight() - 2));
        ResultShowRemoveObjectActivity result =
                Robolectric.buildActivity(ResultShowRemoveObjectActivity.class, next).setup().get();
        // assertSame proves the result screen shows the very bitmap left in
        // EditImageActivity.resultBitmap, not a copy.
        assertSame(composed, ((BitmapDrawable) ((ImageView) result.findViewById(R.id.finalImage)).getDrawable()).getBitmap());
    }

    /** Gallery item → pick → crop screen → the cropped picture becomes the background. */
    @Test
    public void galleryPictureBackground() {
        Intent cropIntent = pickInEditor(new Intent().setData(PICKED));
        assertEquals(CropRemoveBgActivity.class.getName(), cropIntent.getComponent().getClassName());
        CropRemoveBgActivity crop = Robolectric.buildActivity(CropRemoveBgActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.btnCrop).performClick();
        assertTrue(CropRemoveBgActivity.cropSaved);
        assertTrue(new File(editor.getFilesDir(), "RemoveBgCrop.png").isFile());

        // Feeds the crop screen's own result code back to the editor, as Android would after the
        // crop finishes.
        shadowOf(editor).receiveResult(cropIntent, shadowOf(crop).getResultCode(), null);
        Bitmap background = ((BitmapDrawable) touchView.getBackground()).getBitmap();
        // 40x30 fitted into the 320x370 limits gives scale min(320/40, 370/30) = min(8, 12.3) = 8,
        // so 320x240.
        assertEquals(320, background.getWidth());
        assertEquals(240, background.getHeight());
    }

    /** Back from the crop keeps the background. */
    @Test
    public void cancelledCropKeepsBackground() {
        Intent cropIntent = pickInEditor(new Intent().setData(PICKED));
        CropRemoveBgActivity crop = Robolectric.buildActivity(CropRemoveBgActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.btnBack).performClick();
        // After btnBack the editor gets RESULT_CANCELED and must keep a background that is not a
        // picture.
        shadowOf(editor).receiveResult(cropIntent, Activity.RESULT_CANCELED, null);
        assertFalse(touchView.getBackground() instanceof BitmapDrawable);
    }

    private Intent pickInEditor(Intent result) {
        // With no button pressed, item 0 of the list shown after setup starts the gallery pick.
        tapItem(0);
        Intent pickIntent = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pickIntent.getData());
        shadowOf(editor).receiveResult(pickIntent, Activity.RESULT_OK, result);
        // Returns what the editor starts in answer to the pick; callers expect the crop screen.
        return shadowOf(editor).getNextStartedActivity();
    }

    private void tapItem(int position) {
        RecyclerView list = editor.findViewById(R.id.rlColorBgImage);
        // Lets posted layout run so the holder exists. findViewHolderForAdapterPosition returns
        // null for a position not laid out, and the click would then throw.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
