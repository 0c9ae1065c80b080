package com.callerex.imagescrub;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.callerex.imagescrub.ui.AiEnhanceActivity;
import com.callerex.imagescrub.ui.AiPhotoRestoreActivity;
import com.callerex.imagescrub.ui.AiRemoveBGActivity;
import com.callerex.imagescrub.ui.CropActivity;
import com.callerex.imagescrub.ui.MyCreationActivity;
import com.callerex.imagescrub.ui.RemoveObjectActivity;
import com.callerex.imagescrub.ui.SettingActivity;

import java.io.File;

import app.binding.MainActivityBinding;

import base.BaseActivity;

import utils.BitmapLoader;
import utils.ViewUtils;

/**
 * Home screen. Each tool button picks a picture from the gallery and sends it through CropActivity;
 * the saved crop is then put in the static fields below and the tool screen opens. The tool is
 * carried in the request codes, so it survives the screen being recreated meanwhile.
 */
public class MainActivity extends BaseActivity {

    /** The picture the tool screens work on: the crop once it is saved. */
    public static Bitmap selectedBitmap;
    public static File selectedFile;
    public static String selectedImagePath;

    private static final int TOOL_REMOVE_BG = 0;
    private static final int TOOL_ENHANCE = 1;
    private static final int TOOL_REMOVE_OBJECT = 2;
    private static final int TOOL_PHOTO_RESTORE = 3;
    /** Request code of the gallery pick is PICK_REQUEST + tool, of the crop CROP_REQUEST + tool. */
    private static final int PICK_REQUEST = 100;
    private static final int CROP_REQUEST = 200;

    MainActivityBinding binding;
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MainActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewUtils.setupWindow(this);

        binding.btnBgRemove.setOnClickListener(v -> pickImage(TOOL_REMOVE_BG));
        binding.btnEnhance.setOnClickListener(v -> pickImage(TOOL_ENHANCE));
        binding.btnObjectRemove.setOnClickListener(v -> pickImage(TOOL_REMOVE_OBJECT));
        binding.btnOldPhotoRestore.setOnClickListener(v -> pickImage(TOOL_PHOTO_RESTORE));

        binding.btnCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick()) {
                    return;
                }
                startActivity(new Intent(MainActivity.this, MyCreationActivity.class));
            }
        });
        binding.btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick()) {
                    return;
                }
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
            }
        });
    }

    /**
     * Ignores a tap within 1000 ms of the last accepted one.
     */
    private boolean isDoubleClick() {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    private void pickImage(int tool) {
        if (isDoubleClick()) {
            return;
        }
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                PICK_REQUEST + tool);
    }

    /**
     * A picked picture goes to CropActivity; a saved crop opens the tool. A cancelled pick or crop
     * does nothing, a picture that cannot be loaded shows the some_issue toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode >= PICK_REQUEST && requestCode <= PICK_REQUEST + TOOL_PHOTO_RESTORE) {
            if (resultCode != RESULT_OK) {
                return;
            }
            Bitmap picked = null;
            try {
                if (data != null && data.getData() != null) {
                    picked = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                }
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
            }
            if (picked != null) {
                selectedBitmap = picked;
                startActivityForResult(new Intent(this, CropActivity.class),
                        CROP_REQUEST + requestCode - PICK_REQUEST);
            } else {
                showIssue();
            }
        } else if (requestCode >= CROP_REQUEST && requestCode <= CROP_REQUEST + TOOL_PHOTO_RESTORE) {
            if (!CropActivity.cropSaved) {
                return;
            }
            selectedFile = new File(getFilesDir(), "AiCrop.png");
            selectedImagePath = selectedFile.getAbsolutePath();
            Bitmap cropped = BitmapLoader.loadBitmap(selectedImagePath);
            if (cropped == null) {
                showIssue();
                return;
            }
            selectedBitmap = cropped;
            startActivity(new Intent(this, toolScreen(requestCode - CROP_REQUEST)));
        }
    }

    private Class<?> toolScreen(int tool) {
        switch (tool) {
            case TOOL_ENHANCE:
                return AiEnhanceActivity.class;
            case TOOL_REMOVE_OBJECT:
                return RemoveObjectActivity.class;
            case TOOL_PHOTO_RESTORE:
                return AiPhotoRestoreActivity.class;
            default:
                return AiRemoveBGActivity.class;
        }
    }

    private void showIssue() {
        Toast.makeText(this, getResources().getString(R.string.some_issue), Toast.LENGTH_SHORT).show();
    }
}
