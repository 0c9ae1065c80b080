/*
 * Checks the saved-creations screen against real files in the public Downloads folder under
 * ImageScrub/Image. In listPreviewAndShare, three PNGs with set modification times are saved, a
 * tap is followed into PreviewActivity, and its share button is pressed twice. In emptyFolder,
 * nothing is saved and the empty text must replace the grid.
 */
package com.callerex.imagescrub;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callerex.imagescrub.ui.MyCreationActivity;
import com.callerex.imagescrub.ui.PreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {

    private File folder;

    @Before
    public void setUp() {
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "ImageScrub/Image");
        // mkdirs also makes the missing parent folders and does nothing on an existing folder, so
        // emptyFolder sees a folder that exists but holds no files.
        folder.mkdirs();
    }

    /** Saved images are listed newest first; a tap opens the preview, whose share sends the image. */
    @Test
    public void listPreviewAndShare() throws Exception {
        // Save order (old, newest, middle) and name order (middle, newest, old) both differ from
        // the expected list. Only the times 3,000,000 > 2,000,000 > 1,000,000 ms give newest,
        // middle, old.
        File old = save("old.png", 1_000_000L);
        File newest = save("newest.png", 3_000_000L);
        File middle = save("middle.png", 2_000_000L);
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        // Polls until imageAdapter is set, and only then reads imagePaths.
        TestServices.waitFor(() -> creations.imageAdapter != null);
        assertEquals(java.util.Arrays.asList(newest.getPath(), middle.getPath(), old.getPath()), creations.imagePaths);

        RecyclerView grid = creations.findViewById(R.id.recImageList);
        assertEquals(View.VISIBLE, grid.getVisibility());
        TestServices.waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null);
        // Position 1 of the newest-first list is middle.png, which is why the imagePath extra must
        // be its path.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(creations).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(middle.getPath(), open.getStringExtra("imagePath"));

        // Java 17 blocks the media store stand-in closing its own stream: give it one. The first
        // fails to close, so that insert fails and the share says so.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        shadowOf(resolver).registerOutputStream(Uri.parse("content://media/external/images/media/1"),
                TestServices.unclosableStream());
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, open).setup().get();
        preview.findViewById(R.id.btnshare).performClick();
        // The failed insert must show the something_went toast and start no activity.
        assertEquals(preview.getString(R.string.something_went), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(preview).getNextStartedActivity());
        // The second press gets media/2, which takes a plain in-memory stream, so this share goes
        // through.
        shadowOf(resolver).registerOutputStream(Uri.parse("content://media/external/images/media/2"),
                new ByteArrayOutputStream());
        preview.findViewById(R.id.btnshare).performClick();
        Intent share = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the presence of the stream extra is checked, not which Uri it holds.
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** An empty folder shows the empty text instead of the grid. */
    @Test
    public void emptyFolder() throws Exception {
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        View empty = creations.findViewById(R.id.conEmpty);
        // Polls until conEmpty is visible, so the text and grid checks run once the empty state is
        // shown.
        TestServices.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(creations.getString(R.string.empty_image),
                ((TextView) creations.findViewById(R.id.txtEmpty)).getText().toString());
        assertEquals(View.GONE, creations.findViewById(R.id.recImageList).getVisibility());
    }

    /**
     * Writes a blank 40x30 ARGB PNG (PNG ignores the quality 100). It then sets the modification
     * time in milliseconds, which alone decides the list order above.
     */
    private File save(String name, long modified) throws Exception {
        File file = new File(folder, name);
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(modified);
        return file;
    }
}
