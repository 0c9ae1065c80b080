package app.util;

import com.callerex.imagescrub.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Backgrounds offered by the image editor: colour strings for Color.parseColor and drawable ids of
 * pictures. Position 0 of images is the entry that opens the gallery.
 */
public class ColorAndImageLists {

    public static ArrayList<String> colors = new ArrayList<>(Arrays.asList(
            "#FFFFFF", "#000000", "#FF5252", "#FFC107", "#4CAF50", "#2196F3", "#9C27B0", "#FF9800"));

    public static ArrayList<Integer> images = new ArrayList<>(Arrays.asList(
            R.drawable.bg_gallery, R.drawable.bg_image_1, R.drawable.bg_image_2,
            R.drawable.bg_image_3, R.drawable.bg_image_4));

    private ColorAndImageLists() {
    }
}
