/*
 * Lets the user put a new background behind the image from AiRemoveBGActivity.resultBitmap and
 * then exports the composed view. The background can be a color, a bundled picture or a gallery
 * photo. A mode flag (0 for colors, 1 for pictures) decides how a tapped row in the horizontal
 * list is applied, and the two tab buttons flip that flag and rebuild the adapter. A gallery pick
 * goes through request 200 to the crop screen on request 102, and the PNG that screen saves
 * becomes the background. Bitmaps and the crop file path sit in static fields so other screens can
 * reach them.
 */
package com.callerex.imagescrub.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BackgroundAdapter;
import base.BaseActivity;
import app.binding.EditImageBinding;
import utils.AppConstants;
import utils.BitmapLoader;
import app.util.ColorAndImageLists;
import utils.ViewUtils;

import com.callerex.imagescrub.R;

import java.io.File;
import java.io.IOException;

public class EditImageActivity extends BaseActivity implements BackgroundAdapter.BackgroundSelectListener {
    public static String sourcePath;
    public static Bitmap pickedBitmap;
    public static File sourceFile;
    EditImageBinding binding;
    Bitmap backgroundBitmap;
    /**
     * Snapshot of the composed view taken when Done is pressed, stored statically before the
     * result screen is launched.
     */
    public static Bitmap resultBitmap;
    BackgroundAdapter adapter;
    SharedPreferences prefs;
    /**
     * mode 0 shows and applies colors; mode 1 shows bundled pictures, where row 0 is the gallery
     * entry. selectedIndex is the row last tapped and is reset to 0 whenever the tab changes.
     */
    int mode = 0, selectedIndex = 0;

    private void resizeViews() {
        ViewUtils.resizeView(binding.conTopBar, 1080, 150, true);
        ViewUtils.resizeView(binding.btnBack, 80, 80, true);
        ViewUtils.resizeView(binding.doneBtn, 80, 80, true);
        ViewUtils.resizeView(binding.cardSelectImage, 1000, 1000, true);
    }


    private void recyclerViewBackgroundSelector() {
        binding.rlColorBgImage.setHasFixedSize(true);
        binding.rlColorBgImage.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Built with the pictures list because onCreate sets mode to 1 before calling this method,
        // so the list and the mode agree on first display.
        adapter = new BackgroundAdapter(this, ColorAndImageLists.images, selectedIndex, this, mode);
        binding.rlColorBgImage.setAdapter(adapter);

        binding.galleryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.galleryBtn.setBackgroundResource(R.drawable.remove_background_press);
                binding.colorBtn.setBackgroundResource(R.drawable.remove_background_unpress);
                mode = 1;
                selectedIndex = 0;
                // Switching to pictures first resets the canvas to the first color, so no earlier
                // picture stays visible until a new row is tapped.
                int color = Color.parseColor(ColorAndImageLists.colors.get(0).trim());
                binding.touchView.setBackgroundColor(color);
                binding.rlColorBgImage.setHasFixedSize(true);
                binding.rlColorBgImage.setLayoutManager(new LinearLayoutManager(EditImageActivity.this, RecyclerView.HORIZONTAL, false));
                adapter = new BackgroundAdapter(EditImageActivity.this, ColorAndImageLists.images, selectedIndex, EditImageActivity.this, mode);
                binding.rlColorBgImage.setAdapter(adapter);
            }
        });

        binding.colorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.galleryBtn.setBackgroundResource(R.drawable.remove_background_unpress);
                binding.colorBtn.setBackgroundResource(R.drawable.remove_background_press);
                mode = 0;
                selectedIndex = 0;
                binding.rlColorBgImage.setHasFixedSize(true);
                binding.rlColorBgImage.setLayoutManager(new LinearLayoutManager(EditImageActivity.this, RecyclerView.HORIZONTAL, false));
                // On the colors tab the adapter gets the color strings, and the first color is
                // applied at once because selectedIndex was just set to 0.
                adapter = new BackgroundAdapter(EditImageActivity.this, ColorAndImageLists.colors, selectedIndex, EditImageActivity.this, mode);
                binding.rlColorBgImage.setAdapter(adapter);

                int color = Color.parseColor(ColorAndImageLists.colors.get(selectedIndex).trim());
                binding.touchView.setBackgroundColor(color);
            }
        });

        binding.doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captures the touch view as drawn, including its background, and passes it on
                // through the static resultBitmap.
                binding.touchView.buildDrawingCache();
                resultBitmap = binding.touchView.getDrawingCache();
                startActivity(new Intent(EditImageActivity.this, ResultShowRemoveObjectActivity.class).putExtra("ResultActivity", AppConstants.editImageResult));
            }
        });

        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onItemSelected(int position) {
        selectedIndex = position;
        // In color mode the row's string is trimmed and parsed, so position 2 applies
        // colors.get(2). In picture mode row 0 opens the gallery and any other row decodes the
        // drawable resource at that index.
        if (mode == 0) {
            int color = Color.parseColor(ColorAndImageLists.colors.get(position).trim());
            binding.touchView.setBackgroundColor(color);
        } else {
            if (position == 0) {
                // Sets the dialog flag before leaving for the picker; it is the same flag that
                // onCreate clears to false.
                prefs.edit().putBoolean("dialogShow", true).apply();
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 200);
            } else {
                backgroundBitmap = BitmapFactory.decodeResource(getResources(), ColorAndImageLists.images.get(selectedIndex));
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), backgroundBitmap);
                binding.touchView.setBackground(bitmapDrawable);
            }
        }
        // Refreshes all rows after the selection changes so the adapter can redraw them.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Return from the crop screen. RemoveBgCrop.png is read from internal files and set as the
        // background only when the crop screen reports a saved crop; a failed load shows a toast.
        if (requestCode == 102 && CropRemoveBgActivity.cropSaved) {
            sourceFile = new File(new File(getFilesDir().getAbsolutePath()), "RemoveBgCrop.png");
            sourcePath = sourceFile.toString();
            pickedBitmap = BitmapLoader.loadBitmap(sourcePath);
            if (pickedBitmap != null) {
                BitmapDrawable d = new BitmapDrawable(getResources(), pickedBitmap);
                binding.touchView.setBackground(d);
                prefs.edit().putBoolean("dialogShow", true).apply();
            } else
                Toast.makeText(this, getResources().getString(R.string.some_issue), Toast.LENGTH_SHORT).show();
        }
        // A cancelled pick is ignored.
        if ((resultCode == RESULT_OK) && (requestCode == 200)) {
            try {
                // Loads the full gallery image. An IOException leaves pickedBitmap null, so the
                // toast path below runs instead of the crop screen.
                pickedBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
                pickedBitmap = null;
            }
            if (pickedBitmap != null){
                // The picked bitmap stays in the static field while the crop screen runs, and its
                // result comes back here as request 102.
                startActivityForResult(new Intent(this, CropRemoveBgActivity.class), 102);
            } else
                Toast.makeText(this, getResources().getString(R.string.some_issue), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = EditImageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        resizeViews();

        // Shows the cut-out image on the canvas; any background set later sits behind it.
        binding.touchView.setImageBitmap(AiRemoveBGActivity.resultBitmap);
        mode = 1;
        prefs = getSharedPreferences("dialogPref", MODE_PRIVATE);
        // Resets the dialog flag to false on each entry; it becomes true once a gallery or cropped
        // background is used.
        prefs.edit().putBoolean("dialogShow", false).apply();
        recyclerViewBackgroundSelector();
    }
}
