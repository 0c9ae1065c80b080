/*
 * Turns the image picked in MainActivity into a bitmap with its background removed, gated by a
 * remote config read and usually a rewarded ad. A tap on the remove button checks connectivity,
 * shows a blocking loading dialog and reads one Firestore document for the ad unit id, the service
 * key and a version code. From those values it shows an update dialog, starts the upload directly,
 * or loads and shows a rewarded ad whose impression starts the upload. The adDismissed and
 * processingDone flags join the ad and the RemoveBgTask result. Whichever of the two finishes
 * second opens ResultBgRemoveActivity, with the bitmap left in the static resultBitmap, and
 * finishes this screen.
 */
package com.callerex.imagescrub.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import app.binding.AiRemoveBgBinding;
import app.binding.NoInternetDialogBinding;
import app.binding.PleaseWaitDialogBinding;
import app.binding.UpdateDialogBinding;

import com.callerex.imagescrub.MainActivity;
import com.callerex.imagescrub.R;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import base.BaseActivity;

import com.bumptech.glide.Glide;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import utils.AppConstants;
import utils.ViewUtils;

public class AiRemoveBGActivity extends BaseActivity {
    /**
     * Time of the last accepted tap on the update or no-internet dialog button. Taps within 1000
     * ms of it are ignored, and both buttons share this one value.
     */
    private long lastClickTime = 0;

    AiRemoveBgBinding binding;
    FirebaseFirestore firestore;

    /**
     * Each dialog is built anew whenever it is needed rather than reused. loadingDialog is not
     * cancelable, so it stays on screen until one of the callbacks below dismisses it.
     */
    Dialog loadingDialog, upgradeDialog, noInternetDialog;
    UpdateDialogBinding upgradeBinding;
    PleaseWaitDialogBinding loadingBinding;
    NoInternetDialogBinding noInternetBinding;

    /**
     * Holds the decoded result. It is public and static, so it outlives this activity after
     * finish(). It is set only in onPostExecute, just before ResultBgRemoveActivity is started.
     */
    public static Bitmap resultBitmap;

    /**
     * Join flags for the two halves of a removal: the ad reaching dismissal and the upload
     * returning a bitmap. Trace: if the bitmap arrives first, processingDone becomes true while
     * adDismissed is false, so nothing happens yet; the later dismissal sees processingDone and
     * starts the result screen. If the ad closes first, the same hand-off is started from
     * onPostExecute instead.
     */
    boolean adDismissed = false;
    boolean processingDone = false;

    /**
     * Set only by a successful load and nulled by a failed one. showRewardedAd dereferences it.
     */
    public RewardedAd rewardedAd;

    /**
     * Creates a new RemoveBgTask on every call, because an AsyncTask instance can be executed only
     * once. It is called from the ad-skip branch and from onAdImpression.
     */
    private void removeBackground() {
        RemoveBgTask removeBgTask = new RemoveBgTask();
        removeBgTask.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding must be set before setupImages runs, since that method resizes the binding's
        // views.
        binding = AiRemoveBgBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupImages();
        // The initialization result is ignored. The rewarded ad is loaded only later, after a tap
        // and the config read.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // The preview shows MainActivity.selectedBitmap, while RemoveBgTask uploads the file at
        // MainActivity.selectedImagePath. The two statics are read independently.
        binding.imgSelect.setImageBitmap(MainActivity.selectedBitmap);
        Log.d("JordanSize", "onCreate: " + MainActivity.selectedBitmap.getHeight() + "::" + MainActivity.selectedBitmap.getWidth());
        binding.conRemoveBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no active connection, none of the Firestore read, the ad or the upload
                // runs; the no-internet dialog is shown instead.
                if (isNetworkAvailable()) {
                    // Each tap starts a new hand-off.
                    adDismissed = false;
                    processingDone = false;
                    // This dialog is the shared wait indicator for the Firestore read, the ad and
                    // the upload.
                    loadingDialog = new Dialog(AiRemoveBGActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    loadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    loadingBinding = PleaseWaitDialogBinding.inflate(getLayoutInflater());
                    loadingDialog.setContentView(loadingBinding.getRoot());
                    loadingDialog.setCancelable(false);
                    loadingBinding.creatingText.setText(getResources().getString(R.string.processing_to_bg_remove));
                    Glide.with(AiRemoveBGActivity.this).load(R.drawable.pls_wait_gif).into(loadingBinding.imgPlsWaitGIF);
                    ViewUtils.setSize(loadingBinding.conPopBg, 900, 500);
                    ViewUtils.setSize(loadingBinding.imgPlsWaitGIF, 150, 150);
                    loadingDialog.show();

                    // The config document is read on every tap, so server changes to the ad id,
                    // key or version apply from the next attempt.
                    firestore = FirebaseFirestore.getInstance();
                    firestore.collection("ads_colletion")
                            .document("id")
                            .get()
                            .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                @Override
                                public void onComplete(Task<DocumentSnapshot> task) {
                                    Log.d("TAG", "onComplete:KeyImage " + (task.isSuccessful() ? task.getResult() : null));
                                    if (task.isSuccessful()) {
                                        DocumentSnapshot documentSnapshot = task.getResult();

                                        if (documentSnapshot != null) {
                                            // Stored globally: the ad load reads adsId, and
                                            // RemoveBgTask sends removeBgKey as a request header.
                                            AppConstants.adsId = documentSnapshot.getString("ads_id");
                                            AppConstants.removeBgKey = documentSnapshot.getString("remove_bg");
                                            // A missing version_code means no update. Other text
                                            // than a number makes parseInt throw inside this callback.
                                            String versionCode = documentSnapshot.getString("version_code");

                                            // A version code above 11 on the server shows the update dialog.
                                            if (versionCode != null && Integer.parseInt(versionCode) > 11) {
                                                // The loading dialog closes before the update dialog
                                                // appears, and no removal starts on this path. For
                                                // example, a server value of "12" shows the update
                                                // dialog, while "11" or a missing value continues to
                                                // the removal.
                                                loadingDialog.dismiss();

                                                upgradeDialog = new Dialog(AiRemoveBGActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                                                upgradeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                upgradeBinding = UpdateDialogBinding.inflate(getLayoutInflater());
                                                upgradeDialog.setContentView(upgradeBinding.getRoot());
                                                upgradeDialog.setCancelable(false);

                                                ViewUtils.setupWindow(AiRemoveBGActivity.this);
                                                ViewUtils.resizeView(upgradeBinding.popupBg, 758, 918, true);
                                                ViewUtils.resizeView(upgradeBinding.imgReg, 758, 459, true);
                                                ViewUtils.resizeView(upgradeBinding.updateIcon, 200, 146, true);
                                                ViewUtils.resizeView(upgradeBinding.okUpdate, 339, 100, true);
                                                upgradeDialog.show();

                                                upgradeBinding.okUpdate.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // A second tap within 1000 ms of the last accepted
                                                        // one is dropped, so a double tap cannot fire two
                                                        // store intents.
                                                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                                                            return;
                                                        }
                                                        lastClickTime = SystemClock.elapsedRealtime();
                                                        upgradeDialog.dismiss();
                                                        try {
                                                            // Tries the store app scheme first. If no activity
                                                            // handles it, the ActivityNotFoundException falls
                                                            // back to opening the web details page for the same
                                                            // package.
                                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                                                        } catch (ActivityNotFoundException anfe) {
                                                            startActivity(new Intent(Intent.ACTION_VIEW,
                                                                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                                        }
                                                    }
                                                });
                                            } else {

                                                // If either field is null, the loading dialog closes
                                                // with the error toast.
                                                if (AppConstants.adsId != null && AppConstants.removeBgKey != null) {
                                                    // An ad id of "11" skips the rewarded ad.
                                                    if (AppConstants.adsId.equalsIgnoreCase("11")) {
                                                        // adDismissed is preset because no ad will be shown.
                                                        // onPostExecute alone then decides, and any non-null
                                                        // bitmap goes straight to the result screen.
                                                        adDismissed = true;
                                                        removeBackground();
                                                    } else {
                                                        // The upload is not started here; it starts from
                                                        // onAdImpression once the ad is on screen.
                                                        loadRewardedAd();
                                                    }

                                                } else {
                                                    // Each error path closes the loading dialog and
                                                    // shows the same toast, leaving the remove button
                                                    // ready for another tap.
                                                    loadingDialog.dismiss();
                                                    Toast.makeText(AiRemoveBGActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                        } else {
                                            loadingDialog.dismiss();
                                            Log.d("AiEnhance", "onComplete:1 error2");
                                            Toast.makeText(AiRemoveBGActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        loadingDialog.dismiss();
                                        Log.d("AiEnhance", "onComplete:1 error3");
                                        Toast.makeText(AiRemoveBGActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();

                                    }
                                }
                            });

                } else {
                    // Not cancelable, so only its ok button closes it.
                    noInternetDialog = new Dialog(AiRemoveBGActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    noInternetBinding = NoInternetDialogBinding.inflate(getLayoutInflater());
                    noInternetDialog.setContentView(noInternetBinding.getRoot());
                    noInternetDialog.setCancelable(false);

                    ViewUtils.setupWindow(AiRemoveBGActivity.this);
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
        });

        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Checks only that an active network reports itself connected. Whether the remote services can
     * be reached is not tested here.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Runs after setContentView so the binding's views exist. It sizes the top bar, the back
     * button and the remove button through ViewUtils after its setupWindow call.
     */
    private void setupImages() {
        ViewUtils.setupWindow(this);
        ViewUtils.resizeView(binding.conTopBar, 1080, 150, true);
        ViewUtils.resizeView(binding.btnBack, 80, 80, true);
        ViewUtils.resizeView(binding.conRemoveBg, 700, 190, true);
    }

    /**
     * The failure callback clears the ad, closes the loading dialog and shows the error toast.
     * Removal is never started from it.
     */
    private void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // Loads with the ad id just read from Firestore, which was checked for null before this
        // call. A successful load shows the ad at once, so each removal loads its own ad.
        RewardedAd.load(AiRemoveBGActivity.this,
                AppConstants.adsId,
                adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        rewardedAd = null;
                        Log.d("isloaded", loadAdError.toString());
                        loadingDialog.dismiss();
                        Toast.makeText(AiRemoveBGActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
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
     * Called only after rewardedAd is assigned; the load callback calls it right after setting
     * the field.
     */
    private void showRewardedAd() {
        // The reward listener only logs. Removal depends on the impression and dismissal callbacks
        // below, not on the reward being earned.
        rewardedAd.show(AiRemoveBGActivity.this, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.d("isloaded", "first");
            }
        });
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                Log.d("isloaded", "Ad was clicked.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d("isloaded", "Ad dismissed fullscreen content.");
                // Marks the ad half as done. If the upload has already produced a bitmap, this is
                // the second arrival, and it opens the result screen.
                adDismissed = true;
                if (processingDone) {
                    loadingDialog.dismiss();
                    // AppConstants.removeBgResult travels as the ResultActivity extra; the bitmap
                    // itself is passed through the static resultBitmap.
                    startActivity(new Intent(AiRemoveBGActivity.this, ResultBgRemoveActivity.class)
                            .putExtra("ResultActivity", AppConstants.removeBgResult));
                    finish();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // When the ad cannot be shown, no impression follows, so the upload never starts
                // and the wait ends with the error toast.
                loadingDialog.dismiss();
                Toast.makeText(AiRemoveBGActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdImpression() {

                // The upload starts only once the ad records an impression, so it runs while the
                // user watches the ad.
                removeBackground();

                Log.d("isloaded", "Ad recorded an impression.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.d("isloaded", "Ad showed fullscreen content.");

            }
        });

    }


    @Override
    public void onBackPressed() {
        // Closes this screen without calling the superclass method.
        finish();

    }

    /**
     * Uploads the selected image file off the main thread and decodes the reply as a bitmap, then
     * hands the result to the join flags in onPostExecute. A null result stands for either an I/O
     * failure or a reply body that BitmapFactory cannot decode.
     */
    public class RemoveBgTask extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Bitmap doInBackground(Void... voids) {

            // A new client is built for each run, with one-minute connect, read and write
            // timeouts. A slower reply raises an IOException and gives a null result.
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .build();
            // The image part uses the full local path as its filename and the raw file bytes as
            // octet-stream. It is followed by a mode field set to transparent.
            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("image", MainActivity.selectedImagePath, RequestBody.create(
                            MediaType.parse("application/octet-stream"), new File(MainActivity.selectedImagePath)))
                    .addFormDataPart("mode", "transparent")
                    .build();
            // The key read from Firestore goes in a request header. The endpoint is
            // AppConstants.dezgoHost plus /remove-background.
            Request request = new Request.Builder().url(AppConstants.dezgoHost + "/remove-background").post(requestBody)
                    .addHeader("X-Dezgo-key", AppConstants.removeBgKey)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded").build();
            // try-with-resources closes the response after decoding. Any status is decoded the
            // same way, and a body that is not an image makes decodeStream return null.
            try (Response response = client.newCall(request).execute()) {

                InputStream inputStream = response.body().byteStream();
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                Log.d("TAGResponse", "doInBackground: " + response.message());

                return bitmap;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);


            // Only a non-null bitmap counts as done. Setting processingDone before the check lets
            // whichever half arrives second start the result screen.
            if (bitmap != null) {
                processingDone = true;
                resultBitmap = bitmap;
                Log.d("TAG", "onPostExecute: " + resultBitmap);
                // While the ad is still showing, adDismissed is false, so this waits for
                // onAdDismissedFullScreenContent. If the ad was skipped or has already closed, it
                // proceeds now.
                if (adDismissed && processingDone) {
                    loadingDialog.dismiss();
                    startActivity(new Intent(AiRemoveBGActivity.this, ResultBgRemoveActivity.class)
                            .putExtra("ResultActivity", AppConstants.removeBgResult));
                    finish();
                }
            } else {
                // A failed upload ends the wait with the error toast. processingDone stays false,
                // so a later ad dismissal does not open the result screen.
                loadingDialog.dismiss();
                Toast.makeText(AiRemoveBGActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
