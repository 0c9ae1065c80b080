/*
 * Lets the user rotate and crop MainActivity.selectedBitmap, then saves the crop as AiCrop.png in
 * the app files directory. onCreate measures the screen first, then fits the bitmap to those
 * bounds and resets the static cropSaved. The crop button writes the PNG, sets cropSaved and
 * finishes, while back finishes with cropSaved false. The outcome is left in a static flag and a
 * fixed file name rather than returned as an activity result.
 */
package com.callerex.imagescrub.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import app.binding.CropBinding;

import com.callerex.imagescrub.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import utils.ImageUtils;
import utils.ViewUtils;

import base.BaseActivity;

public class CropActivity extends BaseActivity {
    private long lastClickTime=0;
    /**
     * Fit bounds set by measureDisplay: the full screen width, and the screen height less the
     * padding ViewUtils.dpToPx gives for 100. loadBitmap reads them, so measureDisplay must run
     * first.
     */
    private int maxWidth;
    private int maxHeight;

    CropBinding binding;
    Bitmap bitmap,croppedBitmap;
    File cropFile;
    /**
     * Static, so its value outlives this activity. It is reset in onCreate and set true only after
     * the PNG is written.
     */
    public static  boolean cropSaved;

    /**
     * Running total of rotation taps: three taps give 270 and four give 360. It is never wrapped
     * back to 0.
     */
    int rotation=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding=CropBinding.inflate(getLayoutInflater());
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
                // Taps within 1000 ms of the last accepted crop are dropped, so the file is not
                // written twice.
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

            bitmap = MainActivity.selectedBitmap;
            if(bitmap!=null){
                // Resizes when either side exceeds its bound, or when both sides are smaller. With
                // bounds of 1080 by 2125: 4000 by 3000 is resized and 800 by 600 is resized. 1080
                // by 900 is left as is, because its width equals the bound.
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
        cropFile=new File(file,"AiCrop.png");
        // Any earlier crop is deleted first, so the file holds only this crop.
        if(cropFile.exists()){
            cropFile.delete();
        }

        try {
            FileOutputStream fileOutputStream=new FileOutputStream(cropFile);
            // PNG is lossless, so the quality value of 100 does not change the output.
            croppedBitmap.compress(Bitmap.CompressFormat.PNG,100,fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // The flag is set and the screen finishes only after the write succeeds. On an
            // exception both steps are skipped and the user stays on this screen.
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
