// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (the image cropper library), written
// from CropActivity and CropRemoveBgActivity. It has no crop window: the crop is the whole
// picture as shown, turned by the set rotation.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a bitmap turned by a whole rotation and hands back the shown picture as a new bitmap.
 */
public class CropImageView extends ImageView {

    /** The bitmap as the caller gave it, never rotated; null until one is set. */
    private Bitmap sourceBitmap;

    /** The rotation in degrees clockwise, kept within 0..359. */
    private int rotatedDegrees;

    /**
     * Inflation constructor.
     *
     * @param context the context of the screen
     * @param attrs   the layout attributes
     */
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        setAdjustViewBounds(false);
    }

    /**
     * Sets the picture to crop and shows it turned by the current rotation.
     *
     * @param bitmap the picture; null clears the view
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        showRotated();
    }

    /**
     * Sets the absolute rotation of the picture. The angle is not added to the current one; any
     * value is taken modulo 360, so 360 shows the picture upright again and -90 equals 270.
     *
     * @param degrees the clockwise angle
     */
    public void setRotatedDegrees(int degrees) {
        int normalized = ((degrees % 360) + 360) % 360;
        if (normalized == rotatedDegrees) {
            return;
        }
        rotatedDegrees = normalized;
        showRotated();
    }

    /**
     * Returns the picture as shown: a new bitmap of the whole source turned by the set rotation.
     * The source bitmap is left unchanged.
     *
     * @return the new bitmap, or null when no picture is set
     */
    public Bitmap getCroppedImage() {
        if (sourceBitmap == null) {
            return null;
        }
        if (rotatedDegrees == 0) {
            Bitmap.Config config = sourceBitmap.getConfig();
            return sourceBitmap.copy(config != null ? config : Bitmap.Config.ARGB_8888, true);
        }
        return rotate(sourceBitmap, rotatedDegrees);
    }

    private void showRotated() {
        if (sourceBitmap == null || rotatedDegrees == 0) {
            super.setImageBitmap(sourceBitmap);
        } else {
            super.setImageBitmap(rotate(sourceBitmap, rotatedDegrees));
        }
    }

    /**
     * Turns a bitmap clockwise about its centre; for 90 and 270 the new bitmap's width and height
     * are swapped.
     */
    private static Bitmap rotate(Bitmap source, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix,
                true);
    }
}
