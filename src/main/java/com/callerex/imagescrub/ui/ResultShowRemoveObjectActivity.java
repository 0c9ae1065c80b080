/*
 * Shows a finished image taken from the static bitmap of one of four editing screens, and lets the
 * user share it or save it as a JPEG under the public Downloads folder. Sharing goes straight to
 * the system chooser. Saving first needs a rewarded ad: the click opens a progress dialog, may
 * fetch the ad unit id from Firestore, loads the ad and shows it, and the save runs when the ad is
 * dismissed. The fields action, adShown, downloaded and progressDialog carry state across these
 * async callbacks. Every onCreate also requests the Play in-app review flow.
 */
package com.callerex.imagescrub.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.callerex.imagescrub.MainActivity;
import com.callerex.imagescrub.R;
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
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.File;
import java.io.FileOutputStream;

import toast.CustomToast;

import app.binding.ResultShowRemoveBinding;

import base.BaseActivity;

import utils.AppConstants;
import utils.ViewUtils;

public class ResultShowRemoveObjectActivity extends BaseActivity {

    ResultShowRemoveBinding binding;
    /**
     * Holds the source screen's static bitmap itself, picked in onCreate. It stays null when the
     * extra matches none of the four constants, which leaves the image empty and makes both
     * buttons show an error and finish.
     */
    Bitmap resultBitmap;

    /**
     * Set true only after the JPEG write finishes without an exception. From then on the download
     * button only shows the "already downloaded" toast.
     */
    boolean downloaded = false;
    /**
     * Set true when a rewarded ad is dismissed. Once it is true, later download clicks in this
     * instance save at once without loading another ad.
     */
    boolean adShown;

    /**
     * The most recently loaded ad. It is set to null when a load fails and is only shown from
     * onAdLoaded.
     */
    public RewardedAd rewardedAd;
    /**
     * Created anew on each download click that gets past the checks. Whichever callback ends the
     * flow dismisses it: the save, a Firestore failure, a load failure or a show failure.
     */
    ProgressDialog progressDialog;
    FirebaseFirestore firestore;
    /**
     * Either "share" or "download". onAdDismissedFullScreenContent reads it to choose what happens
     * after the ad.
     */
    public String action;

    /**
     * Read from the Firestore document only so that the ad is loaded just when both fields are
     * present.
     */
    String imageKey;

    @Override
    public void onBackPressed() {

        // Starts MainActivity as a new screen instead of returning to the previous one, then
        // finishes this one.
        startActivity(new Intent(ResultShowRemoveObjectActivity.this, MainActivity.class));
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ResultShowRemoveBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The completion callback is empty, and loadRewardedAd does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adShown = false;

        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The "ResultActivity" extra picks the screen whose bitmap is shown, compared without
        // regard to case. The extra must be present, since equalsIgnoreCase is called on it.
        if (getIntent().getStringExtra("ResultActivity").equalsIgnoreCase(AppConstants.editImageResult)) {
            // Logged before the assignment, so this prints the field's previous value.
            Log.d("TAGBgRemove", "onCreate: " + resultBitmap);
            resultBitmap = EditImageActivity.resultBitmap;

        } else if (getIntent().getStringExtra("ResultActivity").equalsIgnoreCase(AppConstants.removeObjectResult)) {
            resultBitmap = RemoveObjectActivity.resultBitmap;

        } else if (getIntent().getStringExtra("ResultActivity").equalsIgnoreCase(AppConstants.aiEnhanceResult)) {
            resultBitmap = AiEnhanceActivity.resultBitmap;

        } else if (getIntent().getStringExtra("ResultActivity").equalsIgnoreCase(AppConstants.aiPhotoRestoreResult)) {
            resultBitmap = AiPhotoRestoreActivity.resultBitmap;

        }
        Log.d("TAGBgRemove11", "onCreate: " + resultBitmap);
        if (resultBitmap != null) {
            binding.finalImage.setImageBitmap(resultBitmap);
        }


        binding.btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (resultBitmap != null) {
                    // The share button never loads an ad.
                    action="share";
                    Intent share = new Intent(Intent.ACTION_SEND).setType("image/*");
                    // Each share inserts a new "tempimage" entry into the media store and shares
                    // the Uri parsed from the returned string. A failed insert gives the error toast.
                    String path = MediaStore.Images.Media.insertImage(getContentResolver(), resultBitmap, "tempimage", null);
                    if (path == null) {
                        Toast.makeText(ResultShowRemoveObjectActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
                    startActivity(share);
                } else {
                    Toast.makeText(ResultShowRemoveObjectActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                    finish();
                }

            }
        });
        binding.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once a save has succeeded, no new file is written.
                if (downloaded) {
                    CustomToast.make(ResultShowRemoveObjectActivity.this, getResources().getString(R.string.already_downloaded), Toast.LENGTH_SHORT, true).show();
                } else {


                    if (resultBitmap != null) {
                        action="download";
                        // After an ad has been dismissed once, the save happens without another
                        // ad, but the same dialog is still shown and saveBitmapToDownloads
                        // dismisses it.
                        if (adShown) {

                            progressDialog = new ProgressDialog(ResultShowRemoveObjectActivity.this,R.style.MyProgressDialog);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage(getResources().getString(R.string.image_downloading));
                            progressDialog.show();

                            saveBitmapToDownloads(resultBitmap);

                        } else {
                            progressDialog = new ProgressDialog(ResultShowRemoveObjectActivity.this,R.style.MyProgressDialog);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage(getResources().getString(R.string.image_downloading));
                            progressDialog.show();

                            // The ad unit id is fetched from document "id" in collection
                            // "ads_colletion" only when AppConstants.adsId equals "11". Any other
                            // value is passed directly to loadRewardedAd.
                            if ("11".equalsIgnoreCase(AppConstants.adsId)) {

                                firestore = FirebaseFirestore.getInstance();

                                firestore.collection("ads_colletion")
                                        .document("id")
                                        .get()
                                        .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {

                                                Log.d("TAG", "onComplete:KeyImage " + (task.isSuccessful() ? task.getResult() : null));
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot data = task.getResult();
                                                    if (data != null) {

                                                        // This overwrites the shared AppConstants.adsId.
                                                        // Later clicks, here or on any screen that checks
                                                        // it, then skip the Firestore fetch unless the
                                                        // stored value is "11" again.
                                                        AppConstants.adsId = data.getString("ads_id");
                                                        imageKey = data.getString("image_key");
                                                        // Both fields must be non-null. Otherwise the flow
                                                        // ends with the dialog dismissed and an error toast.
                                                        if (AppConstants.adsId!=null&& imageKey!=null) {

                                                            loadRewardedAd();
                                                        } else {
                                                            progressDialog.dismiss();
                                                            Toast.makeText(ResultShowRemoveObjectActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                                                        }


                                                    } else {
                                                        progressDialog.dismiss();
                                                        Log.d("AiEnhance", "onComplete:1 error2");
                                                        Toast.makeText(ResultShowRemoveObjectActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    progressDialog.dismiss();
                                                    Log.d("AiEnhance", "onComplete:1 error3");
                                                    Toast.makeText(ResultShowRemoveObjectActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                            }else{
                                loadRewardedAd();
                            }



                        }

                    } else {
                        Toast.makeText(ResultShowRemoveObjectActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                        // With no bitmap there is nothing to save, so the screen closes.
                        finish();
                    }
                }

            }
        });

        // The sizes are passed to ViewUtils as they stand. The download button gets a 700 by 190
        // box and the top bar 1080 by 150.
        ViewUtils.setupWindow(this);
        ViewUtils.resizeView(binding.btnshare, 60, 60, true);
        ViewUtils.resizeView(binding.btnDownload, 700, 190, true);
        ViewUtils.resizeView(binding.conTopBar, 1080, 150, true);
        ViewUtils.resizeView(binding.btnBack, 80, 80, true);


        // The review flow is requested each time this screen is created. Every outcome is only
        // logged and does not affect the share or save buttons.
        ReviewManager manager = ReviewManagerFactory.create(ResultShowRemoveObjectActivity.this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task ->
                {

                    try {
                        if (task.isSuccessful()) {
                            Log.i("inAppReview", "requestReviewFlow: Success ");
                            // We got the ReviewInfo object
                            ReviewInfo reviewInfo = task.getResult();
                            Task<Void> flow = manager.launchReviewFlow(ResultShowRemoveObjectActivity.this, reviewInfo);
                            flow.addOnCompleteListener(flowTask -> {
                                        Log.i("inAppReview", "launchReviewFlow: Success ");
                                    }
                            ).addOnFailureListener(object -> {
                                Log.i("inAppReview", "launchReviewFlow: Failed ");
                            });

                        } else {
                            //Task Failed
                            Log.i("inAppReview", "launchReviewFlow: Failed " + ((ReviewException) task.getException()).getMessage());

                        }
                    } catch (Exception e1) {
                        Log.i("inAppReview", "requestReviewFlow Exception: " + e1);
                    }
                }
        ).addOnFailureListener(object -> {
            Log.i("inAppReview", "requestReviewFlow Exception: " + object);
        });


    }


    //save bitmap as an image
    private void saveBitmapToDownloads(Bitmap bitmap) {
        // Files go under Downloads/ImageScrub/Image. The result of mkdirs is ignored, so an
        // existing folder is fine.
        String filepath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        File file = new File(filepath + "/ImageScrub/Image");
        file.mkdirs();

        // Math.random makes a name such as "Image-0.4821...jpg", so each save creates a new file
        // instead of overwriting the last one.
        String filename = "Image-" + Math.random() + ".jpg";

        File imageFile = new File(file, filename);
        // Removes any file that already has the same random name before writing.
        if (imageFile.exists()) imageFile.delete();
        try (FileOutputStream fos = new FileOutputStream(imageFile)) {

            // JPEG quality 100 is the encoder's highest setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();

            // The state and button look change only when compress and flush return without an
            // exception.
            downloaded = true;
            binding.btnDownload.setBackgroundResource(R.drawable.remove_background_press);
            binding.txtSave.setTextColor(getResources().getColor(R.color.black));
            progressDialog.dismiss();
            // The toast and the share button appear 500 ms after the dialog closes. The Handler is
            // created on the main thread, so the runnable touches views there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    CustomToast.make(ResultShowRemoveObjectActivity.this, getResources().getString(R.string.image_downloaded), Toast.LENGTH_LONG, true).show();
                    binding.btnshare.setVisibility(View.VISIBLE);
                }
            }, 500);

            Log.d("TAG", "onActivityResult:3 " + fos + "::" + imageFile);
        } catch (Exception e) {
            Log.d("TAG", "onActivityResult: " + e.getMessage());
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(ResultShowRemoveObjectActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
        }

        // The scan runs whether or not the write succeeded, so a saved file becomes visible to
        // gallery apps. The callback only logs.
        MediaScannerConnection.scanFile(this, new String[]{imageFile.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });

    }

    /**
     * Loads a rewarded ad for AppConstants.adsId and shows it as soon as it arrives. A load
     * failure dismisses the dialog and shows the error toast.
     */
    private void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, AppConstants.adsId, adRequest,
                new RewardedAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        rewardedAd = null;
                        Log.d("isloaded", adError.toString());
                        progressDialog.dismiss();
                        Toast.makeText(ResultShowRemoveObjectActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        showRewardedAd();
                        Log.d("isloaded", "Ad was loaded.");
                    }
                });
    }

    private void showRewardedAd() {
        // The reward callback only logs. The follow-up share or save is driven by dismissal, not
        // by whether a reward was earned.
        rewardedAd.show(this, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.d("isloaded", "first");
            }
        });

        // The content callback is attached after show is called, and it decides what happens once
        // the ad closes.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                Log.d("isloaded", "Ad was clicked.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d("isloaded", "Ad dismissed fullscreen content.");

                // The share branch inserts the bitmap into the media store like the share button
                // does, then opens the chooser.
                if (action.equalsIgnoreCase("share")) {
                    adShown = true;

                    progressDialog.dismiss();

                    Intent share = new Intent(Intent.ACTION_SEND).setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), resultBitmap, "tempimage", null)));
                    startActivity(share);


                }else{
                    adShown = true;
                    // adShown is set before saving so that the next download click skips the ad.
                    // The save also dismisses the dialog.
                    saveBitmapToDownloads(resultBitmap);
                }



            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A failure to show ends the flow without saving or sharing.
                progressDialog.dismiss();
                Toast.makeText(ResultShowRemoveObjectActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdImpression() {
                Log.d("isloaded", "Ad recorded an impression.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.d("isloaded", "Ad showed fullscreen content.");
            }


        });

    }
}
