package com.callerex.imagescrub;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import utils.AppConstants;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the local stand-in server with the service addresses pointed at it, a
 * private copy of the Firestore data, small pictures, and waiting for background work.
 */
public final class TestServices {

    private TestServices() {
    }

    /**
     * Starts the stand-in server and points the three service addresses at it.
     */
    public static StandInServer startServer() {
        StandInServer server = StandInServer.start();
        AppConstants.tmpFilesHost = server.baseUrl();
        AppConstants.photAiHost = server.baseUrl();
        AppConstants.dezgoHost = server.baseUrl();
        return server;
    }

    /**
     * Copies the shipped Firestore data to a temporary file, sets one field of ads_colletion/id
     * for each pair of arguments (field, value), and points the stand-in at the copy.
     */
    public static File firestoreCopy(String... configFields) throws Exception {
        JSONObject data = new JSONObject(new String(
                Files.readAllBytes(new File("stubs/firestore-data.json").toPath()), StandardCharsets.UTF_8));
        JSONObject config = data.getJSONObject("ads_colletion").getJSONObject("id");
        for (int i = 0; i < configFields.length; i += 2) {
            config.put(configFields[i], configFields[i + 1]);
        }
        File copy = File.createTempFile("firestore", ".json");
        copy.deleteOnExit();
        Files.write(copy.toPath(), data.toString(2).getBytes(StandardCharsets.UTF_8));
        System.setProperty("firestore.data", copy.getAbsolutePath());
        return copy;
    }

    /** Gives the image key document of the data file two keys with the given balances. */
    public static void setKeys(File data, String balance1, String balance2) throws Exception {
        JSONObject root = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        root.getJSONObject("image_collection").put("image_key_1", new JSONObject()
                .put("bal_1", balance1).put("key_1", "key-one").put("bal_2", balance2).put("key_2", "key-two"));
        Files.write(data.toPath(), root.toString(2).getBytes(StandardCharsets.UTF_8));
    }

    /** Reads one field of a document from the Firestore data file. */
    public static String firestoreField(File data, String collection, String document, String field)
            throws Exception {
        JSONObject root = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        return root.getJSONObject(collection).getJSONObject(document).getString(field);
    }

    /**
     * A picture whose left half is white and right half red: the white background is what the
     * background removal stand-in takes away.
     */
    public static Bitmap picture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int x = width / 2; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        return bitmap;
    }

    /**
     * Writes the picture to a temporary PNG and makes it the home screen's selection, as a saved
     * crop does.
     */
    public static void select(Bitmap picture) throws Exception {
        File file = File.createTempFile("AiCrop", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity.selectedBitmap = picture;
        MainActivity.selectedFile = file;
        MainActivity.selectedImagePath = file.getAbsolutePath();
    }

    /** A stream whose close fails, as a full disk makes it. */
    public static OutputStream unclosableStream() {
        return new ByteArrayOutputStream() {
            @Override
            public void close() throws IOException {
                throw new IOException("No space left on device");
            }
        };
    }

    /**
     * Runs the main looper, moving its clock on 100 ms a round (delayed posts, tap guards), and
     * waits, up to 20 s, for background work (tasks, the stand-in server) until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 20 s");
            }
            Thread.sleep(20);
        }
    }
}
