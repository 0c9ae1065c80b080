package com.callerex.imagescrub.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import base.BaseActivity;

import com.callerex.imagescrub.R;

import app.binding.PreviewActivityBinding;

import utils.BitmapLoader;
import utils.ViewUtils;

/**
 * Shows the image whose file path arrives in the "imagePath" extra, with a share button and a back
 * button.
 */
public class PreviewActivity extends BaseActivity {
    PreviewActivityBinding binding;
    String imagePath;
    Bitmap imageBitmap;

    /**
     * Inserts the bitmap into the shared image store under the title "tempimage" and returns the
     * parsed location of the new entry, or null when the insert fails. Each call adds another
     * entry.
     */
    private Uri convertBitmapToUri(Bitmap bitmap) {
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "tempimage", null);
        return path == null ? null : Uri.parse(path);
    }

    private void setupViews() {
        ViewUtils.setupWindow(this);

        ViewUtils.resizeView(binding.conTopBar, 1080, 150, true);
        ViewUtils.resizeView(binding.btnBack, 80, 80, true);
        ViewUtils.resizeView(binding.btnshare, 60, 60, true);

    }

    @Override
    public void onBackPressed() {
        // Back only closes this screen, returning to whichever screen started it.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PreviewActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        imagePath = getIntent().getStringExtra("imagePath");
        imageBitmap = BitmapLoader.loadBitmap(imagePath);
        binding.imagePreview.setImageBitmap(imageBitmap);
        setupViews();

        binding.btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing needs a loaded bitmap stored in the image store. If either step gave
                // null, the generic error toast is shown instead.
                Uri uri = imageBitmap == null ? null : convertBitmapToUri(imageBitmap);
                if (uri != null) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND).setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(shareIntent);
                } else {
                    Toast.makeText(PreviewActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                }

            }
        });
        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
