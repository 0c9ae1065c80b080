/*
 * Runs the same rotate, crop and save flow as CropActivity, fed by EditImageActivity.pickedBitmap.
 * onCreate calls measureDisplay before loadBitmap, because the bitmap is fitted to the bounds that
 * measureDisplay stores. It then clears cropSaved so a value left from an earlier visit does not
 * carry over. Each crop tap replaces the previous file, and each exit path decides the flag's
 * final value.
 */
package com.callerex.imagescrub.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import app.binding.CropRemoveBgBinding;

import java.io.File;
import java.io.FileOutputStream;

import utils.ImageUtils;
import utils.ViewUtils;

import base.BaseActivity;

/**
 * Crops EditImageActivity.pickedBitmap. A successful crop writes RemoveBgCrop.png to the app files
 * directory, sets this class's own cropSaved and finishes. Back finishes with it false.
 */
public class CropRemoveBgActivity extends BaseActivity {
    private long lastClickTime=0;
    /**
     * Width bound is the full screen width. The height bound is the screen height less the padding
     * ViewUtils.dpToPx returns for 100.
     */
    private int maxWidth;
    private int maxHeight;

    CropRemoveBgBinding binding;
    Bitmap bitmap,croppedBitmap;
    File cropFile;
    /**
     * Static and public, so it keeps its value after this activity finishes. It becomes true only
     * once the PNG has been written.
     */
    public static  boolean cropSaved;

    /**
     * Grows by 90 per tap and is passed whole to the view: two taps give 180 and five give 450.
     */
    int rotation=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding=CropRemoveBgBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        measureDisplay();
        loadBitmap();
        cropSaved=false;

        binding.btnRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotation=rotation+90;
                binding.cropImageView.setRotatedDegrees(rotation);
            }
        });

        binding.btnCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops crop taps within 1000 ms of the last accepted one, so a double tap cannot
                // write and finish twice.
                if (SystemClock.elapsedRealtime()-lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                croppedBitmap = binding.cropImageView.getCroppedImage();
                saveCrop(croppedBitmap);
            }
        });

        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setupImages();

    }
    private void loadBitmap(){
        try {

            bitmap = EditImageActivity.pickedBitmap;
            if(bitmap!=null){
                // Resizes when either side is over its bound, or when both are under. With bounds
                // of 720 by 1380: 2000 by 1000 is resized and 500 by 400 is resized. 720 by 1380
                // is kept, since neither side is over and not both are under.
                if (bitmap.getWidth()>maxWidth||bitmap.getHeight()>maxHeight||
                        bitmap.getWidth()<maxWidth&&bitmap.getHeight()<maxHeight){
                    bitmap= ImageUtils.resizeBitmap(bitmap,maxWidth,maxHeight);
                    Log.d("check","dataset:check "+bitmap);
                }
            }
        } catch (Exception | OutOfMemoryError e){
            e.printStackTrace();
        }
        if(bitmap!=null){
            try {
                Log.e("TAG", "Jordan:13 "+bitmap.getHeight()+"::"+bitmap.getWidth());
                binding.cropImageView.setImageBitmap(bitmap);
            }catch (Exception e){
                Log.e("TAG", "dataset:14 "+ e.getMessage());
            }
        }

    }

    private void measureDisplay(){
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        int paddingHeight = ViewUtils.dpToPx(this,100);
        maxWidth = screenWidth;
        maxHeight = screenHeight-paddingHeight;
    }

    private void setupImages(){
        ViewUtils.setupWindow(this);
        ViewUtils.resizeView(binding.imgTopBar,1080,150,true);
        ViewUtils.resizeView(binding.btnBack,80,80,true);
        ViewUtils.resizeView(binding.btnRotate,80,80,true);
        ViewUtils.resizeView(binding.btnCrop,490,150,true);
    }


    private void saveCrop(Bitmap croppedBitmap) {
        File file=new File(getApplicationContext().getFilesDir().getAbsolutePath());
        cropFile=new File(file,"RemoveBgCrop.png");
        // The old crop is removed first, so a failed write cannot leave a stale crop under this
        // name alongside a true flag.
        if(cropFile.exists()){
            cropFile.delete();
        }

        try {
            FileOutputStream fileOutputStream=new FileOutputStream(cropFile);
            // PNG ignores the quality argument, so the saved crop is lossless.
            croppedBitmap.compress(Bitmap.CompressFormat.PNG,100,fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // Reached only after compress, flush and close succeed. On an exception the flag stays
            // false and the screen stays open.
            cropSaved=true;
            finish();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        cropSaved=false;
        finish();
    }
}
