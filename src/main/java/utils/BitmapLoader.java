package utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Reads pictures from files.
 */
public class BitmapLoader {

    private BitmapLoader() {
    }

    /**
     * Decodes the file at path. Returns null when the path is null, the file is missing, it is not
     * a picture or memory runs out.
     */
    public static Bitmap loadBitmap(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }
}
