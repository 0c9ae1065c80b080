/*
 * Robolectric tests for the two result screens, the background cut-out and the enhance result,
 * each opened through a static resultBitmap set before launch. Each test drives the download
 * button, steps the main looper until the rewarded ad has loaded, and then checks the files that
 * appear under Downloads/ImageScrub/Image. The tests share static state: AppConstants.adsId, the
 * config data that TestServices.firestoreCopy prepares, and the system property "firestore.data".
 * Because of that, the @After method clears the property before the next test runs. The helpers at
 * the end read saved files and toast text, and check that a decoded image still matches the 40x30
 * test picture.
 */
package com.callerex.imagescrub;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.callerex.imagescrub.ui.AiEnhanceActivity;
import com.callerex.imagescrub.ui.AiRemoveBGActivity;
import com.callerex.imagescrub.ui.EditImageActivity;
import com.callerex.imagescrub.ui.ResultBgRemoveActivity;
import com.callerex.imagescrub.ui.ResultShowRemoveObjectActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

import utils.AppConstants;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {

    /**
     * The failure test points "firestore.data" at a file that does not exist, so the property is
     * cleared after every test; otherwise a later test would read that file too.
     */
    @After
    public void forgetFirestoreData() {
        System.clearProperty("firestore.data");
    }

    /** Job 6: the cut-out is saved as a JPEG only after the rewarded ad, a second tap says already saved, Edit opens the editor. */
    @Test
    public void backgroundResultSavesAfterAdAndOpensEditor() throws Exception {
        TestServices.firestoreCopy("ads_id", "ca-app-test");
        AppConstants.adsId = "11";
        ResultBgRemoveActivity activity = openBackgroundResult();

        activity.findViewById(R.id.btnDownload).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The looper runs one task at a time, for at most 50 tasks, until the ad is set. After
        // each task the test checks that nothing is saved yet, which proves the JPEG is written
        // only after the ad has loaded.
        for (int i = 0; i < 50 && activity.rewardedAd == null; i++) {
            shadowOf(getMainLooper()).runOneTask();
            assertEquals(0, saved().length);
        }
        assertNotNull(activity.rewardedAd);
        assertEquals("ca-app-test", AppConstants.adsId);
        String done = activity.getString(R.string.image_downloaded);
        // Waits for both the single saved file and the custom "downloaded" toast, since the save
        // finishes off the test thread.
        TestServices.waitFor(() -> saved().length == 1 && done.equals(customToastText()));
        assertPicture(BitmapFactory.decodeFile(saved()[0].getPath()));
        assertTrue(saved()[0].getName().endsWith(".jpg"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Lets two seconds of queued and delayed main-looper work run before the second tap, so
        // that tap is handled as a fresh click.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.btnDownload).performClick();
        assertEquals(activity.getString(R.string.already_downloaded), customToastText());
        assertEquals(1, saved().length);

        activity.findViewById(R.id.editBtn).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The editor must survive setup with the started intent, which shows the intent carries
        // what the editor needs.
        assertFalse(Robolectric.buildActivity(EditImageActivity.class, edit).setup().get().isFinishing());
    }

    /** Job 11: the enhance result is saved after the ad, share sends the picture, a second download says already saved. */
    @Test
    public void enhanceResultSavesSharesAndSaysSaved() throws Exception {
        TestServices.firestoreCopy("ads_id", "ca-app-test");
        AppConstants.adsId = "ca-app-test";
        ResultShowRemoveObjectActivity activity = openEnhanceResult();
        View share = activity.findViewById(R.id.btnshare);
        assertEquals(View.GONE, share.getVisibility());

        activity.findViewById(R.id.btnDownload).performClick();
        TestServices.waitFor(() -> saved().length == 1 && share.getVisibility() == View.VISIBLE);
        assertNotNull(activity.rewardedAd);
        assertPicture(BitmapFactory.decodeFile(saved()[0].getPath()));

        // A media store entry whose stream fails to close: the insert fails and the share says so.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1),
                TestServices.unclosableStream());
        share.performClick();
        assertEquals(activity.getString(R.string.something_went), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The failed insert above used entry 1, so the next insert is expected at entry 2, and its
        // output stream is registered there to capture the shared bytes.
        Uri entry = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2);
        ByteArrayOutputStream inserted = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(entry, inserted);
        share.performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(entry, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        byte[] picture = inserted.toByteArray();
        // The bytes written into the media store entry must decode to the same 40x30 picture.
        assertPicture(BitmapFactory.decodeByteArray(picture, 0, picture.length));

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.btnDownload).performClick();
        assertEquals(activity.getString(R.string.already_downloaded), customToastText());
        assertEquals(1, saved().length);
    }

    /**
     * Both result screens close their dialog with "something went wrong" when the ad config can't
     * be read or lacks the ad id (and on the next tap with no id), and when the picture can't be
     * written.
     */
    @Test
    public void resultScreensSayWhenSavingFails() throws Exception {
        // A plain file named ImageScrub in Downloads blocks creation of the ImageScrub/Image
        // directory. Every save therefore fails, even once the ad id is valid.
        File blocker = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "ImageScrub");
        blocker.getParentFile().mkdirs();
        assertTrue(blocker.createNewFile());
        // The same four failure cases run on the background screen first and then on the enhance
        // screen.
        for (boolean background : new boolean[]{true, false}) {
            AppConstants.adsId = "11";
            Activity screen = background ? openBackgroundResult() : openEnhanceResult();
            System.setProperty("firestore.data", "missing.json");
            assertDownloadFails(screen);
            TestServices.firestoreCopy("ads_id", null);
            // With ads_id removed from the config, the first tap fails. The tap on the next line
            // covers the case where there is still no id.
            assertDownloadFails(screen);
            assertDownloadFails(screen);
            // With a usable ad id, the only remaining cause of failure is the blocked directory.
            AppConstants.adsId = "ca-app-test";
            assertDownloadFails(screen);
        }
        assertEquals(0, saved().length);
    }

    /**
     * Resets toasts first, so the wait can only match a "something went wrong" toast raised by
     * this tap; the wait then also checks that the wait dialog was closed.
     */
    private static void assertDownloadFails(Activity screen) throws Exception {
        ShadowToast.reset();
        screen.findViewById(R.id.btnDownload).performClick();
        String wrong = screen.getString(R.string.something_went);
        TestServices.waitFor(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The screen reads its picture from AiRemoveBGActivity.resultBitmap, so the bitmap is set
     * before the activity is built.
     */
    private static ResultBgRemoveActivity openBackgroundResult() {
        AiRemoveBGActivity.resultBitmap = TestServices.picture(40, 30);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultBgRemoveActivity.class)
                .putExtra("ResultActivity", AppConstants.removeBgResult);
        return Robolectric.buildActivity(ResultBgRemoveActivity.class, intent).setup().get();
    }

    private static ResultShowRemoveObjectActivity openEnhanceResult() {
        AiEnhanceActivity.resultBitmap = TestServices.picture(40, 30);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultShowRemoveObjectActivity.class)
                .putExtra("ResultActivity", AppConstants.aiEnhanceResult);
        return Robolectric.buildActivity(ResultShowRemoveObjectActivity.class, intent).setup().get();
    }

    /**
     * listFiles returns null while the directory is missing, and in the failure test ImageScrub is
     * a file. Mapping null to an empty array keeps every length check valid.
     */
    private static File[] saved() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "ImageScrub/Image");
        File[] files = dir.listFiles();
        return files == null ? new File[0] : files;
    }

    /**
     * Returns null when there is no toast or the toast has no custom view. The downloaded and
     * already-downloaded messages are read from the txtToast view instead of the toast text.
     */
    private static String customToastText() {
        View view = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        return view == null ? null : ((TextView) view.findViewById(R.id.txtToast)).getText().toString();
    }

    /**
     * Checks that the 40x30 size is kept and that the pixel at (35, 15) is still strongly red.
     * This shows the picture content survived JPEG encoding and decoding.
     */
    private static void assertPicture(Bitmap bitmap) {
        assertEquals(40, bitmap.getWidth());
        assertEquals(30, bitmap.getHeight());
        int right = bitmap.getPixel(35, 15);
        assertTrue(Color.red(right) > 200 && Color.green(right) < 60 && Color.blue(right) < 60);
    }
}
