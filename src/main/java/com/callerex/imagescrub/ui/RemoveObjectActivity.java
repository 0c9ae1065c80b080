/*
 * Lets the user paint a mask over a chosen bitmap, then sends the picture and the mask to a remote
 * object-removal service and opens a result screen with the returned image. Pressing run checks
 * the network and reads a Firestore config document that supplies the ad unit id, a key-document
 * suffix and a version number. It then shows an update dialog, starts saving at once, or shows a
 * rewarded ad whose impression starts saving. Saving is a chain of delayed posts and AsyncTasks:
 * write the main PNG, write the mask PNG, upload the main file, base64-encode the mask, upload the
 * mask, debit a key balance in Firestore, call the service and download the first output image.
 * The steps share data through instance fields filled in one callback and read in the next. Two
 * flags, adDismissed and resultReady, hold back navigation until both the ad has closed and the
 * result is downloaded.
 */
package com.callerex.imagescrub.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.Toast;

import com.callerex.imagescrub.MainActivity;
import com.callerex.imagescrub.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import app.binding.NoInternetDialogBinding;
import app.binding.PleaseWaitDialogBinding;
import app.binding.RemoveObjectActivityBinding;
import app.binding.UpdateDialogBinding;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.wysaid.view.ImageGLSurfaceView;

import base.BaseActivity;

import utils.AppConstants;
import utils.ViewUtils;
import drawing.BrushState;
import drawing.MaskDrawView;

/**
 * Hosts the mask editor and the whole removal request; each step's callback starts the next step,
 * so they must run in the order described for each method below.
 */
public class RemoveObjectActivity extends BaseActivity {

    RemoveObjectActivityBinding binding;
    ProgressDialog loadingDialog;
    public Bitmap originalBitmap;
    /**
     * Width handed to a new MaskDrawView in setupMaskView; later changes come from the seek bar,
     * which does not update this field.
     */
    private float strokeWidth = 55f;
    /**
     * Static and public, so the bitmap stays reachable from other classes after this activity
     * finishes; it is set to originalBitmap just before saving starts.
     */
    public static Bitmap sourceBitmap;
    private MaskDrawView maskView;
    BrushState brushState;
    /**
     * A mutable copy of the original; runBtnClicked only checks it for null, so it stays null
     * until setupMaskView has run once with a non-null original.
     */
    private Bitmap maskBitmap;
    /**
     * Static mask taken from MaskDrawView.getMask() in runBtnClicked and written to mask.png by
     * saveMaskImage.
     */
    public static Bitmap sharedMaskBitmap;
    /**
     * Static holder for the downloaded result, set by ResultDownloadTask just before the result
     * screen is opened.
     */
    public static Bitmap resultBitmap;
    SharedPreferences prefs;
    String imageUrl;
    File mainImageFile;
    File maskFile;
    String maskUrl;
    Dialog processingDialog;
    PleaseWaitDialogBinding processingBinding;
    Dialog updateDialog;
    UpdateDialogBinding updateBinding;
    /**
     * Suffix read from the config document; it selects the Firestore document "image_key_" +
     * imageKey that holds the balances and keys.
     */
    String imageKey;
    int balance;
    /**
     * Balance written back after the debit; on a failed request 2 is added back to it and written
     * again, so it must still hold the debited value when RemoveObjectTask finishes.
     */
    int newBalance;
    public RewardedAd rewardedAd;
    FirebaseFirestore firestore;
    /**
     * Index i of the bal_i and key_i pair chosen by fetchBalance; later refunds rewrite the same
     * bal_i field.
     */
    int balanceKeyIndex;
    /**
     * True once the ad is closed, or at once when no ad is shown; paired with resultReady so
     * whichever event happens second opens the result screen.
     */
    boolean adDismissed = false;
    /**
     * Set by ResultDownloadTask when the bitmap arrived; both flags are reset at the start of each
     * run.
     */
    boolean resultReady = false;
    String outputUrl;
    Dialog noInternetDialog;
    NoInternetDialogBinding noInternetBinding;
    /**
     * Mask as a data URL ("data:image/jpeg;base64," + encoded bytes), embedded in the JSON body of
     * RemoveObjectTask.
     */
    String maskDataUrl;
    /**
     * Shared debounce timestamp for the update and no-internet dialog buttons; a second tap within
     * 1000 ms of the last accepted tap is ignored.
     */
    private long lastClickTime = 0;

    /**
     * Sets the bitmap on the GL view and rebuilds the mask overlay; any exception is only logged,
     * so a failure leaves the previous overlay removed or partly built.
     */
    private void showBitmap(Bitmap bitmap) {
        try {
            binding.mainImageView.setImageBitmap(bitmap);
            setupMaskView();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PhotoActivity", Log.getStackTraceString(e));
        }
    }

    /**
     * Entry point of the save-and-upload chain; uses the static sourceBitmap, so runBtnClicked
     * must assign it first.
     */
    private void saveSourceImage() {
        saveMainImage(sourceBitmap);
    }

    /**
     * Starts the upload chain; it runs only after both PNG files are written, because
     * saveMaskImage schedules it.
     */
    private void uploadMainImage() {
        new ImageUploadTask().execute();
    }

    private void showOriginal() {
        showBitmap(originalBitmap);
    }

    /**
     * Shows the original image and dismisses the loading dialog opened in onCreate.
     */
    private void initImageView() {


        try {
            showOriginal();

            // Sets the bitmap again once the GL surface exists, since an image set before the
            // surface is created may not appear on it.
            binding.mainImageView.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
                @Override
                public void surfaceCreated() {
                    binding.mainImageView.setImageBitmap(originalBitmap);
                    binding.mainImageView.queueEvent(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
            });

            binding.mainImageView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);

            // The loading dialog stays up another second after setup; with the one-second delay in
            // onCreate it is visible for about two seconds in total.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            }, 1000);

        } catch (Exception e) {
            // Dismissing here too keeps the loading dialog from staying open if setup throws.
            loadingDialog.dismiss();
            Log.e("PhotoActivity", Log.getStackTraceString(e));
        }
    }

    /**
     * Loads a rewarded ad with the unit id read from Firestore; a failed load ends the run with an
     * error toast, and a successful load shows the ad at once, whose impression then starts
     * saving.
     */
    private void loadRewardedAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, AppConstants.adsId, adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Clearing the reference keeps a stale ad from an earlier run from being
                        // shown.
                        rewardedAd = null;
                        Log.d("isloaded",loadAdError.toString());
                        processingDialog.dismiss();
                        Toast.makeText(RemoveObjectActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        showRewardedAd();
                        Log.d("isloaded", "Ad was loaded.");
                    }
                });
    }


    /**
     * Finishes directly instead of using the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Writes the bitmap as lossless PNG to main.png in app-private storage, replacing any earlier
     * file, then schedules saveMaskImage 500 ms later. If writing throws, the stack trace is
     * printed and the chain stops there, leaving the processing dialog open.
     */
    private void saveMainImage(Bitmap bitmap) {
        String filename = "main.png";
        // The private files directory; because the file names are fixed, each run overwrites the
        // previous run's files.
        File file = new File(getApplicationContext().getFilesDir().getAbsolutePath());

        mainImageFile = new File(file, filename);

        if (mainImageFile.exists()) {
            mainImageFile.delete();
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(mainImageFile);
            // PNG ignores the quality argument; 100 is passed because compress requires a value.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

            out.flush();
            out.close();

            // The mask save is chained from here, so mask.png is always written after main.png and
            // only when main.png was written without an exception.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveMaskImage(sharedMaskBitmap);
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes fixed design sizes for each control to ViewUtils; the numbers are interpreted by
     * ViewUtils against the window set up by setupWindow, which is called first.
     */
    private void scaleViews() {
        ViewUtils.setupWindow(this);
        ViewUtils.resizeView(binding.conTopBar, 1080, 150, true);
        ViewUtils.resizeView(binding.btnBack, 80, 80, true);
        ViewUtils.setSize(binding.conBottom, 1080, 267);
        ViewUtils.resizeView(binding.cardviewbrush, 280, 200, true);
        ViewUtils.resizeView(binding.imgcolor, 80, 80, true);

        ViewUtils.resizeView(binding.erasericon, 80, 80, true);
        ViewUtils.resizeView(binding.eraserr, 280, 200, true);

        ViewUtils.resizeView(binding.menuUndo, 152, 130, true);
        ViewUtils.resizeView(binding.menuRedo, 152, 130, true);
        ViewUtils.resizeView(binding.btnRemove, 650, 190, true);

        ViewUtils.resizeView(binding.imgEraser, 90, 90, true);
        ViewUtils.setSeekBarWidth(this, binding.eraserWidthSeekBar, 750);

    }

    /**
     * Writes the shared mask as PNG to mask.png, replacing any earlier file, then schedules
     * uploadMainImage 500 ms later; an exception prints the trace and stops the chain.
     */
    private void saveMaskImage(Bitmap bitmap) {
        String filename = "mask.png";
        File file = new File(getApplicationContext().getFilesDir().getAbsolutePath());

        maskFile = new File(file, filename);

        if (maskFile.exists()) {
            maskFile.delete();
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(maskFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

            out.flush();
            out.close();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploadMainImage();
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the drawing overlay from originalBitmap. Removing all children first keeps repeated
     * calls from stacking several MaskDrawViews in the frame.
     */
    private void setupMaskView() {
        binding.frameWrapper.removeAllViews();

        // Without a source bitmap no overlay is added, so maskView keeps any earlier value or
        // stays null, and the brush, eraser and seek bar handlers would then use that.
        if (originalBitmap == null) {
            Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
            return;
        }

        // Copies are mutable, so drawing on the overlay never changes originalBitmap itself.
        Bitmap bitmapCopy = originalBitmap.copy(originalBitmap.getConfig(), true);
        maskBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

        maskView = new MaskDrawView(this, bitmapCopy, originalBitmap);
        maskView.setStrokeWidth(strokeWidth);
        binding.frameWrapper.addView(maskView);
    }


    /**
     * Builds the screen, shows a loading dialog, and delays image setup by one second; the brush,
     * eraser and width controls all act on maskView, which exists only after that delayed setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RemoveObjectActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Please Wait");
        loadingDialog.show();
        prefs = getSharedPreferences("preference", MODE_PRIVATE);
        scaleViews();
        // The bitmap picked on the main screen is read through a static field, so it must be set
        // before this activity starts.
        originalBitmap = MainActivity.selectedBitmap;

        // Starts the ads SDK early so a rewarded ad can be loaded when the user runs removal; the
        // completion callback does nothing.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initImageView();
            }
        }, 1000);
        brushState = new BrushState();

        // Highlights the brush tab, dims the eraser tab, and switches the overlay to paint mode.
        binding.menuBrush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    binding.menuEraser.setBackgroundResource(R.drawable.remove_background_unpress);
                    binding.menuBrush.setBackgroundResource(R.drawable.remove_background_press);
                    binding.txtFreeHand.setTextColor(getResources().getColor(R.color.primarycolor));
                    binding.txtEraser.setTextColor(getResources().getColor(R.color.white));

                    brushBtnClicked(v);
                } catch (NullPointerException e) {
                    Log.e("Error", "" + e);
                }
            }
        });

        // Mirror of the brush handler: highlights the eraser tab and switches the overlay to erase
        // mode.
        binding.menuEraser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    binding.menuEraser.setBackgroundResource(R.drawable.remove_background_press);
                    binding.menuBrush.setBackgroundResource(R.drawable.remove_background_unpress);
                    binding.txtFreeHand.setTextColor(getResources().getColor(R.color.white));
                    binding.txtEraser.setTextColor(getResources().getColor(R.color.primarycolor));
                    eraserBtnClicked(v);
                } catch (NullPointerException e) {
                    Log.e("Error", "" + e);
                }
            }
        });

        // Width range 0 to 200 with 50 as the start; the overlay itself starts at strokeWidth 55
        // until the bar is moved.
        binding.eraserWidthSeekBar.setMax(200);
        binding.eraserWidthSeekBar.setProgress(50);

        binding.eraserWidthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The raw progress value is used as the stroke width in pixels, and it is also
                // stored under "eraser" in preferences.
                maskView.setStrokeWidth(progress);
                prefs.edit().putInt("eraser", progress).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Forwards the resume event to the GL surface view so it can restore its rendering state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (this.binding.mainImageView != null) {
                this.binding.mainImageView.onResume();
            } else {
                Log.e("Error", "Image not laoded");
            }
        } catch (NullPointerException e) {
            Log.e("Error", "" + e);
        }
    }

    /**
     * Puts the overlay in paint mode so strokes add to the mask.
     */
    public void brushBtnClicked(View v) {
        maskView.setBrush(true);
    }

    /**
     * Puts the overlay in erase mode so strokes remove from the mask.
     */
    public void eraserBtnClicked(View v) {
        maskView.setBrush(false);
    }

    /**
     * Starts one removal run. Offline, it shows a no-internet dialog and does nothing else;
     * online, it shows a non-cancelable processing dialog that every later error path must
     * dismiss, then reads the config document.
     */
    public void runBtnClicked(View v) {

        if (isNetworkAvailable()) {
            // Both flags are reset so a result or ad dismissal left over from an earlier run
            // cannot open the result screen.
            adDismissed = false;
            resultReady = false;
            processingDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            processingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            processingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            processingBinding = PleaseWaitDialogBinding.inflate(getLayoutInflater());
            processingDialog.setContentView(processingBinding.getRoot());
            processingDialog.setCancelable(false);
            processingBinding.creatingText.setText(getResources().getString(R.string.processing_to_object_remove));
            Glide.with(this).load(R.drawable.pls_wait_gif).into(processingBinding.imgPlsWaitGIF);

            ViewUtils.resizeView(processingBinding.conPopBg, 900, 500, true);
            ViewUtils.resizeView(processingBinding.imgPlsWaitGIF, 150, 150, true);

            processingDialog.show();

            firestore = FirebaseFirestore.getInstance();
            firestore.collection("ads_colletion")
                    .document("id")
                    .get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(Task<DocumentSnapshot> task) {
                            Log.d("TAG", "onComplete:KeyImage " + (task.isSuccessful() ? task.getResult() : null));
                            if (task.isSuccessful()) {
                                DocumentSnapshot documentSnapshot = task.getResult();
                                if (documentSnapshot != null) {
                                    // The ad unit id is stored in a static constant that
                                    // loadRewardedAd reads later.
                                    AppConstants.adsId = documentSnapshot.getString("ads_id");
                                    imageKey = documentSnapshot.getString("image_key");

                                    String tempVersionCode = documentSnapshot.getString("version_code");
                                    // A missing version_code counts as 0; a value that is not a
                                    // number makes parseInt throw inside this callback.
                                    int versionCode = tempVersionCode == null ? 0 : Integer.parseInt(tempVersionCode);
                                    // Example: version_code "12" gives 12, which is greater than
                                    // 11, so the run stops and the update dialog is shown; "11" or
                                    // a missing value continues.
                                    if (versionCode > 11) {
                                        processingDialog.dismiss();
                                        updateDialog = new Dialog(RemoveObjectActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                                        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        updateBinding = UpdateDialogBinding.inflate(getLayoutInflater());
                                        updateDialog.setContentView(updateBinding.getRoot());
                                        updateDialog.setCancelable(false);

                                        ViewUtils.setupWindow(RemoveObjectActivity.this);
                                        ViewUtils.resizeView(updateBinding.popupBg, 758, 918, true);
                                        ViewUtils.resizeView(updateBinding.imgReg, 758, 459, true);
                                        ViewUtils.resizeView(updateBinding.updateIcon, 200, 146, true);
                                        ViewUtils.resizeView(updateBinding.okUpdate, 339, 100, true);
                                        updateDialog.show();

                                        updateBinding.okUpdate.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                                                    return;
                                                }
                                                lastClickTime = SystemClock.elapsedRealtime();
                                                updateDialog.dismiss();
                                                try {
                                                    // Tries the store app's market URI first and falls
                                                    // back to the web listing when no activity handles
                                                    // it.
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                                                } catch (ActivityNotFoundException e) {
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                                }
                                            }
                                        });
                                        return;
                                    } else {
                                        // Both values are needed later: the ad id to load an ad
                                        // and imageKey to find the balance document.
                                        if (AppConstants.adsId != null && imageKey != null) {
                                            // The one-second delay happens before the mask is
                                            // read; any exception inside is caught below, which
                                            // ends the run with an error toast.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // maskBitmap is non-null only after setupMaskView
                                                        // ran with a source image, so this stands for "no
                                                        // image loaded yet".
                                                        if (maskBitmap == null) {
                                                            Toast.makeText(RemoveObjectActivity.this, getResources().getString(R.string.pls_choose_image), Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            sourceBitmap = originalBitmap;
                                                            Log.d("PhotoActivity", "runBtnClicked: " + maskView.getMask() + "::" + originalBitmap);
                                                            Log.d("PhotoActivity", "runBtnClicked:width " + maskView.getDrawingCache().getWidth() + "::" + originalBitmap.getWidth());
                                                            Log.d("PhotoActivity", "runBtnClicked:Height " + maskView.getDrawingCache().getHeight() + "::" + originalBitmap.getHeight());
                                                            // The mask is read now, before any ad is shown, so
                                                            // strokes drawn later do not change this run.
                                                            sharedMaskBitmap = maskView.getMask();


                                                            // When the configured ad id equals "11" no ad is
                                                            // shown: adDismissed is set true right away so the
                                                            // download step can open the result screen on its
                                                            // own.
                                                            if (AppConstants.adsId.equalsIgnoreCase("11")) {
                                                                adDismissed = true;
                                                                saveSourceImage();
                                                            } else {
                                                                loadRewardedAd();
                                                            }
                                                        }

                                                    } catch (Exception e) {
                                                        processingDialog.dismiss();
                                                        Toast.makeText(RemoveObjectActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                                                        Log.e("PhotoActivity", Log.getStackTraceString(e));
                                                    }
                                                }
                                            }, 1000);
                                        } else {
                                            processingDialog.dismiss();
                                            Toast.makeText(RemoveObjectActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    processingDialog.dismiss();
                                    Log.d("AiEnhance", "onComplete:1 error2");
                                    Toast.makeText(RemoveObjectActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                processingDialog.dismiss();
                                Log.d("AiEnhance", "onComplete:1 error3");
                                Toast.makeText(RemoveObjectActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            // The dialog cannot be canceled by back; only its OK button closes it, with the same
            // debounce as the update dialog.
            noInternetDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            noInternetBinding = NoInternetDialogBinding.inflate(getLayoutInflater());
            noInternetDialog.setContentView(noInternetBinding.getRoot());
            noInternetDialog.setCancelable(false);

            ViewUtils.setupWindow(RemoveObjectActivity.this);
            ViewUtils.resizeView(noInternetBinding.popupBg, 758, 918, true);
            ViewUtils.resizeView(noInternetBinding.imgReg, 758, 459, true);
            ViewUtils.resizeView(noInternetBinding.netIcon, 228, 228, true);
            ViewUtils.resizeView(noInternetBinding.okImg, 339, 100, true);
            noInternetDialog.show();
            noInternetBinding.okImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    noInternetDialog.dismiss();
                }
            });
        }


    }

    /**
     * Decodes the file at the path and re-encodes it as JPEG at quality 100. NO_WRAP keeps the
     * base64 text on one line, which matters because it is placed inside a JSON string; a file
     * that cannot be decoded makes bm null and compress throw.
     */
    public String encodeImageBase64(String imagePath) {
        Bitmap bm = BitmapFactory.decodeFile(imagePath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos); // bm is the bitmap object
        byte[] b = baos.toByteArray();

        return Base64.encodeToString(b, Base64.NO_WRAP);
    }

    /**
     * Uploads main.png as a multipart form field named "file" to the temporary-file host and turns
     * the returned page URL into a direct download URL stored in imageUrl.
     */
    public class ImageUploadTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            // Each of connect, read and write gets one minute before the call fails with an
            // IOException.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .build();
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", mainImageFile.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), mainImageFile))
                    .build();

            Request request = new Request.Builder()
                    .url(AppConstants.tmpFilesHost + "/api/v1/upload")
                    .post(requestBody)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                // The exception message is returned in place of a body; text that is not a JSON
                // object then makes the parse in onPostExecute throw and take the error path.
                return e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    String url = dataObject.getString("url");

                    // The last two path segments are the file name and the id. Example: a URL
                    // ending in "/123/Main.png" gives tmpFilesHost + "/dl/123/main.png"; a URL
                    // with fewer than two segments throws an ArrayIndexOutOfBoundsException, which
                    // this catch does not handle.
                    String[] parts = url.split("/");
                    String fileName = parts[parts.length - 1];
                    String id = parts[parts.length - 2];

                    imageUrl = AppConstants.tmpFilesHost + "/dl/" + id + "/" + fileName.toLowerCase();
                    Log.d("ImageUrl", imageUrl);

                    // Encoding the mask starts only after imageUrl is set, because
                    // RemoveObjectTask needs both values.
                    new ImageEncodeTask().execute();

                } catch (JSONException e) {
                    e.printStackTrace();
                    processingDialog.dismiss();
                    Toast.makeText(RemoveObjectActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                }
            } else {
                processingDialog.dismiss();
                Toast.makeText(RemoveObjectActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Reads mask.png from disk off the main thread and turns it into the data URL used in the
     * removal request.
     */
    private class ImageEncodeTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... paths) {
            try {
                String encodedData = encodeImageBase64(maskFile.getAbsolutePath());
                // Any failure, including a missing or undecodable file, returns null.
                return encodedData.trim();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String encodedData) {
            Log.d("Tester", "onPostExecute: " + encodedData);
            // A null result is concatenated as the text "null", and the chain continues
            // regardless.
            maskDataUrl = "data:image/jpeg;base64," + encodedData;
            Log.d("TAG", "onPostExecute:base " + maskDataUrl);
            new MaskUploadTask().execute();
        }
    }

    /**
     * Uploads mask.png to the same host the same way as ImageUploadTask, stores the rewritten URL
     * in maskUrl, and then moves on to fetchBalance.
     */
    public class MaskUploadTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .build();
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", maskFile.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), maskFile))
                    .build();

            Request request = new Request.Builder()
                    .url(AppConstants.tmpFilesHost + "/api/v1/upload")
                    .post(requestBody)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                return e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    String url = dataObject.getString("url");

                    String[] parts = url.split("/");
                    String fileName = parts[parts.length - 1];
                    String id = parts[parts.length - 2];

                    // Same rewrite as for the main image: the last two segments become "/dl/" + id
                    // + "/" + lower-cased file name.
                    maskUrl = AppConstants.tmpFilesHost + "/dl/" + id + "/" + fileName.toLowerCase();
                    Log.d("MaskImageUrl", maskUrl);
                    fetchBalance();
                } catch (JSONException e) {
                    e.printStackTrace();
                    processingDialog.dismiss();
                    Toast.makeText(RemoveObjectActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                }
            } else {
                processingDialog.dismiss();
                Toast.makeText(RemoveObjectActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Reads the balance document for imageKey, picks the first key whose balance is at least 2,
     * writes the balance minus 2 back, stores the matching key in AppConstants.apiKey and starts
     * RemoveObjectTask. Any other outcome dismisses the processing dialog and shows an error
     * toast.
     */
    public void fetchBalance() {
        firestore = FirebaseFirestore.getInstance();
        firestore.collection("image_collection")
                .document("image_key_" + imageKey)
                .get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot documentSnapshot = task.getResult();
                            if (documentSnapshot != null && documentSnapshot.exists()) {
                                //Balance system
                                int size = documentSnapshot.getData().size() / 2;
                                Log.d("AiEnhance", "onComplete:Size " + size);
                                if (size != 0) {
                                    Log.d("AiEnhance", "onComplete: " + documentSnapshot.getData());
                                    boolean balanceFound = false;
                                    // Example: bal_1 = "1", key_1, bal_2 = "5", key_2 gives size
                                    // 2; bal_1 is skipped because 1 < 2, bal_2 is chosen, and "3"
                                    // is written back to bal_2.
                                    for (int i = 1; i <= size; i++) {
                                        // A missing bal_i makes getString return null and parseInt
                                        // throw inside this callback, which is not caught here.
                                        balance = Integer.parseInt(documentSnapshot.getString("bal_" + i));
                                        Log.d("AiEnhance", "onComplete:bal " + balance);
                                        if (balance >= 2) {
                                            balanceKeyIndex = i;
                                            newBalance = balance - 2;
                                            balanceFound = true;
                                            break;
                                        }
                                    }

                                    // The debit is written without waiting for the update to
                                    // finish, and the request starts at once; when no balance
                                    // reaches 2, the code falls through to the error toast below.
                                    if (balanceFound) {
                                        //Balance calculation
                                        firestore.collection("image_collection")
                                                .document("image_key_" + imageKey)
                                                .update("bal_" + balanceKeyIndex, String.valueOf(newBalance));


                                        Log.d("AiEnhance", "onComplete:key " + balanceKeyIndex);
                                        // The key for the chosen index is kept in a static
                                        // constant that RemoveObjectTask sends as the x-api-key
                                        // header.
                                        AppConstants.apiKey = documentSnapshot.getString("key_" + balanceKeyIndex);
                                        new RemoveObjectTask().execute();
                                        return;
                                    }

                                }
                                processingDialog.dismiss();
                                Toast.makeText(RemoveObjectActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();

                            } else {
                                Log.d("AiEnhance", "onComplete:1 error2");
                                processingDialog.dismiss();
                                Toast.makeText(RemoveObjectActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Log.d("AiEnhance", "onComplete:1 error3");
                            processingDialog.dismiss();
                            Toast.makeText(RemoveObjectActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Sends the main image URL and the mask data URL to the removal service and, on success,
     * starts downloading the first output image. Every failure adds the 2 debited units back to
     * the same bal_i field before ending the run.
     */
    public class RemoveObjectTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .build();

            MediaType mediaType = MediaType.parse("application/json");
            // The JSON body is built by string concatenation around imageUrl and maskDataUrl, with
            // a fixed file_name value.
            RequestBody body = RequestBody.create(mediaType, "{\r\n    \"input_image_link\": \"" + imageUrl + "\",\r\n    \"file_name\": \"1.sm.png\",\r\n    \"mask_image\": \"" + maskDataUrl + "\"\r\n}");
            Request request = new Request.Builder()
                    .url(AppConstants.photAiHost + "/external/api/v2/user_activity/object-replacer")
                    .method("POST", body)
                    .addHeader("x-api-key", AppConstants.apiKey)
                    .addHeader("Content-Type", "application/json")
                    .build();

            try {
                Response response = client.newCall(request).execute();
                Log.d("Tester Response", "doInBackground:111 " + response);
                // A non-2xx status returns null, which onPostExecute treats as a failure and
                // refunds.
                if (response.isSuccessful()) {
                    return response.body().string();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // fails with JSONException when the status code is missing
                    jsonObject.getString("order_status_code");
                    JSONArray outputUrlsArray = jsonObject.getJSONArray("output_urls");
                    // Only the first URL in output_urls is used; an empty array also throws
                    // JSONException and is refunded.
                    outputUrl = outputUrlsArray.getString(0);
                    new ResultDownloadTask().execute();

                    Log.d("TAG", "Output URL: " + s + "::" + outputUrl);
                } catch (JSONException e) {
                    // Refund example: a debited balance of 3 is written back as "5", the value
                    // read in fetchBalance.
                    newBalance = newBalance + 2;
                    firestore.collection("image_collection")
                            .document("image_key_" + imageKey)
                            .update("bal_" + balanceKeyIndex, String.valueOf(newBalance));
                    processingDialog.dismiss();
                    e.printStackTrace();
                    Toast.makeText(RemoveObjectActivity.this, "Error parsing JSON", Toast.LENGTH_SHORT).show();
                }
            } else {
                //Balance calculation
                newBalance = newBalance + 2;
                firestore.collection("image_collection")
                        .document("image_key_" + imageKey)
                        .update("bal_" + balanceKeyIndex, String.valueOf(newBalance));
                processingDialog.dismiss();
                Toast.makeText(RemoveObjectActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Shows the loaded ad and handles its lifecycle. The impression starts the save chain, so
     * uploading and processing run while the ad is on screen; dismissal opens the result screen
     * only if the download has already finished.
     */
    private void showRewardedAd() {

        rewardedAd.show(this, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.d("isloaded","first");
            }
        });
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            /** Called when fullscreen content is shown. */
            @Override
            public void onAdShowedFullScreenContent() {
                Log.d("isloaded", "Ad showed fullscreen content.");
            }

            /** Called when ad fails to show. */
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                processingDialog.dismiss();
                Toast.makeText(RemoveObjectActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
            }

            /** Called when an impression is recorded for an ad. */
            @Override
            public void onAdImpression() {
                // Starting the chain on impression rather than on reward means the work begins as
                // soon as the ad is counted, whether or not the reward is earned.
                saveSourceImage();
                Log.d("isloaded", "Ad recorded an impression.");
            }

            /** Called when ad is dismissed. */
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d("isloaded", "Ad dismissed fullscreen content.");
                adDismissed = true;
                // If the result is not ready yet, ResultDownloadTask sees adDismissed true later
                // and opens the result screen itself.
                if (resultReady) {
                    processingDialog.dismiss();
                    startActivity(new Intent(RemoveObjectActivity.this, ResultShowRemoveObjectActivity.class)
                            .putExtra("ResultActivity", AppConstants.removeObjectResult));
                    finish();
                }
            }

            /** Called when a click is recorded for an ad. */
            @Override
            public void onAdClicked() {
                Log.d("isloaded", "Ad was clicked.");
            }
        });
    }

    /**
     * Downloads the output URL from RemoveObjectTask and decodes it to a bitmap; on success it
     * hands off to the result screen once the ad has also closed.
     */
    public class ResultDownloadTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            try {
                URL url = new URL(outputUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream returns null for data that is not an image, and any exception
                // leaves bitmap null; both lead to the error toast in onPostExecute.
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                resultBitmap = bitmap;
                resultReady = true;
                // When the ad is still showing, the processing dialog stays up and the ad's
                // dismiss callback does the navigation instead.
                if (adDismissed) {
                    processingDialog.dismiss();
                    startActivity(new Intent(RemoveObjectActivity.this, ResultShowRemoveObjectActivity.class)
                            .putExtra("ResultActivity", AppConstants.removeObjectResult));
                    finish();
                }
            } else {
                processingDialog.dismiss();
                Toast.makeText(RemoveObjectActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reports whether an active network exists and is connected; it does not check that the remote
     * hosts can be reached.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
