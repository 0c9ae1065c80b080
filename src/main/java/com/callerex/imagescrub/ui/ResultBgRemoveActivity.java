/*
 * Shows a background-removed bitmap, read from a static field of AiRemoveBGActivity, and lets the
 * user save it, open it in the editor, or return to the main screen. The first download goes
 * through a rewarded ad. The tap shows a progress dialog, may fetch the ad id and an image key
 * from Firestore, loads the ad and shows it as soon as it loads. Dismissing the ad then runs the
 * save, or a share when action is "share". The fields adDismissed and downloaded carry state
 * across taps, and the shared loadingDialog is dismissed when the save ends or a step fails.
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

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import base.BaseActivity;

import com.callerex.imagescrub.MainActivity;
import com.callerex.imagescrub.R;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import app.binding.ResultBgRemoveActivityBinding;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.initialization.InitializationStatus;

import java.io.File;
import java.io.FileOutputStream;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnCompleteListener;

import toast.CustomToast;

import utils.AppConstants;
import utils.ViewUtils;

public class ResultBgRemoveActivity extends BaseActivity {


    ResultBgRemoveActivityBinding binding;
    /**
     * Holds the most recently loaded ad; a load failure sets it back to null.
     */
    public RewardedAd rewardedAd;
    /**
     * Chooses what dismissing the ad does: "share" shares the bitmap and any other value saves it.
     * The download button here only ever sets "download".
     */
    public String action;
    ProgressDialog loadingDialog;
    /**
     * Becomes true once any rewarded ad has been dismissed, after which download taps save
     * directly without another ad.
     */
    boolean adDismissed;
    Bitmap resultBitmap;
    FirebaseFirestore firestore;
    /**
     * Read from Firestore together with the ad id; it is only checked for null before an ad is
     * loaded.
     */
    String imageKey;
    /**
     * Set only after a successful write, so a failed save leaves the button usable for a retry.
     */
    boolean downloaded = false;

    /**
     * Writes the bitmap as a quality-100 JPEG under Downloads/ImageScrub/Image. It then asks the
     * media scanner to index the file so gallery apps list it. The caller must already have
     * created loadingDialog, since the write dismisses it. On an exception the error toast is
     * shown and downloaded stays false, so another tap tries again.
     */
    private void saveImageToDownloads(Bitmap bmp) {
        String directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

        // mkdirs returns false when the folders already exist; the result is ignored, and a real
        // failure shows up as an exception when the stream opens below.
        File dir = new File(directory + "/ImageScrub/Image");
        dir.mkdirs();
        // Math.random() gives a value in [0, 1), so a name looks like Image-0.4127...jpg; the
        // delete below only matters if a name repeats.
        String fileName = "Image-" + (Math.random()) + ".jpg";
        File file = new File(dir, fileName);
        if (file.exists()) file.delete();
        // Try-with-resources closes the stream even when compress or flush throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            // Set before the button restyle, so any later tap shows the already-downloaded toast
            // instead of saving again.
            downloaded = true;
            binding.btnDownload.setBackgroundResource(R.drawable.remove_background_press);
            binding.txtSave.setTextColor(getResources().getColor(R.color.black));
            loadingDialog.dismiss();
            // The success toast is posted 500 ms later, after the progress dialog has closed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CustomToast.make(ResultBgRemoveActivity.this, getResources().getString(R.string.image_downloaded), Toast.LENGTH_LONG, true).show();
                }
            }, 500);

            Log.d("TAG", "onActivityResult:3 " + out + "::" + file);

        } catch (Exception e) {
            Log.d("TAG", "onActivityResult: " + e.getMessage());
            e.printStackTrace();
            loadingDialog.dismiss();
            Toast.makeText(ResultBgRemoveActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
        }
        // Runs after the try block whether or not the write succeeded; the callback only logs the
        // scanned path and uri.
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Log.i("ExternalStorage", "Scanned " + path + ":");
                Log.i("ExternalStorage", "-> uri=" + uri);
            }
        });
    }
    private static void logReviewSuccess(Task task) {
        Log.i("inAppReview", "launchReviewFlow: Success ");
    }

    private static void logReviewFailure(Exception e) {
        Log.i("inAppReview", "launchReviewFlow: Failed ");
    }

    /**
     * Handles the task from requestReviewFlow in onCreate. On success it launches the review flow
     * with the returned ReviewInfo; otherwise it logs the ReviewException message. The catch also
     * turns a failed cast, or a null exception in the failure branch, into a log line.
     */
    private void requestReviewFlow(ReviewManager reviewManager, Task task) {
        try {
            if (task.isSuccessful()) {
                Log.i("inAppReview", "requestReviewFlow: Success ");
                ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
                Task flow = reviewManager.launchReviewFlow(ResultBgRemoveActivity.this, reviewInfo);
                // Both listeners only log, so the outcome of the review flow never changes this
                // screen.
                flow.addOnCompleteListener(result -> logReviewSuccess(result)).addOnFailureListener(error -> logReviewFailure(error));
            } else {
                ReviewException reviewErrorCode = (ReviewException) task.getException();
                Log.i("inAppReview", "launchReviewFlow: Failed " + reviewErrorCode.getMessage());
            }

        } catch (Exception e) {
            Log.i("inAppReview", "requestReviewFlow Exception: " + e);
        }

    }

    private static void logReviewRequestError(Exception e) {
        Log.i("inAppReview", "requestReviewFlow Exception: " + e);
    }

    /**
     * Loads a rewarded ad for AppConstants.adsId. loadingDialog must already be showing, since
     * both callbacks use it. A failure closes the dialog with the error toast and leaves
     * adDismissed false, so the next tap tries again. A success stores the ad and shows it at
     * once.
     */
    private void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, AppConstants.adsId,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        rewardedAd = null;
                        Log.d("isloaded", loadAdError.toString());
                        loadingDialog.dismiss();
                        Toast.makeText(ResultBgRemoveActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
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
     * Only called from onAdLoaded, so rewardedAd is non-null here.
     */
    private void showRewardedAd() {
        // The reward callback only logs; the save or share runs on dismissal instead, so it
        // happens however the ad is closed.
        rewardedAd.show(ResultBgRemoveActivity.this, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.d("isloaded", "first");
            }
        });
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                // Called when ad is clicked.
                Log.d("isloaded", "Ad was clicked.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                Log.d("isloaded", "Ad dismissed fullscreen content.");
                // Both branches set adDismissed first, so once this screen has shown one ad, later
                // downloads skip the ad step.
                if (action.equalsIgnoreCase("share")) {
                    adDismissed = true;
                    loadingDialog.dismiss();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND).setType("image/*");
                    // Inserting the bitmap into the shared image store yields a content uri that
                    // the share target can read.
                    Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), resultBitmap, "tempimage", null));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(shareIntent);
                } else {
                    adDismissed = true;
                    // saveImageToDownloads dismisses loadingDialog itself, on success and on
                    // error.
                    saveImageToDownloads(resultBitmap);
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                loadingDialog.dismiss();
                Toast.makeText(ResultBgRemoveActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                Log.d("isloaded", "Ad recorded an impression.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                Log.d("isloaded", "Ad showed fullscreen content.");
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ResultBgRemoveActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Set explicitly on each create, so a recreated activity asks for the ad again.
        adDismissed = false;
        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The result comes through a static field, not the intent. If it is null the preview stays
        // empty, and a download tap shows the error and closes the screen.
        resultBitmap = AiRemoveBGActivity.resultBitmap;
        Log.d("TAGBgRemove", "onCreate: " + resultBitmap);
        if (resultBitmap != null) {
            binding.finalImage.setImageBitmap(resultBitmap);
        }
        binding.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the editor tagged with AppConstants.resultBgRemove and finishes this screen,
                // so it is removed from the back stack.
                startActivity(new Intent(ResultBgRemoveActivity.this, EditImageActivity.class).putExtra("ResultActivity", AppConstants.resultBgRemove));
                finish();
            }
        });
        binding.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // downloaded is checked first, so after a successful save the ad and dialog steps
                // never run again for this screen.
                if (downloaded) {
                    CustomToast.make(ResultBgRemoveActivity.this, getResources().getString(R.string.already_downloaded), Toast.LENGTH_SHORT, true).show();
                } else {
                    if (resultBitmap != null) {
                        if (adDismissed) {
                            action = "download";
                            // Each tap builds a new non-cancelable dialog and stores it in
                            // loadingDialog, which the save or ad callbacks later dismiss.
                            loadingDialog = new ProgressDialog(ResultBgRemoveActivity.this, R.style.MyProgressDialog);
                            loadingDialog.setCancelable(false);
                            loadingDialog.setMessage(getResources().getString(R.string.image_downloading));
                            loadingDialog.show();
                            saveImageToDownloads(resultBitmap);
                        } else {
                            action = "download";
                            loadingDialog = new ProgressDialog(ResultBgRemoveActivity.this, R.style.MyProgressDialog);
                            loadingDialog.setCancelable(false);
                            loadingDialog.setMessage(getResources().getString(R.string.image_downloading));
                            loadingDialog.show();
                            // When AppConstants.adsId equals "11", the ad id and image key are
                            // first read from the "id" document of "ads_colletion". Any other
                            // value is used as the ad id directly.
                            if ("11".equalsIgnoreCase(AppConstants.adsId)) {
                                firestore = FirebaseFirestore.getInstance();
                                firestore.collection("ads_colletion").document("id").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                    @Override
                                    public void onComplete(Task<DocumentSnapshot> task) {
                                        Log.d("TAG", "onComplete:KeyImage " + (task.isSuccessful() ? task.getResult() : null));
                                        if (task.isSuccessful()) {
                                            DocumentSnapshot documentSnapshot = task.getResult();

                                            if (documentSnapshot != null) {
                                                // Overwrites the shared AppConstants.adsId, so once
                                                // a value other than "11" is stored, later taps go
                                                // straight to loadRewardedAd.
                                                AppConstants.adsId = documentSnapshot.getString("ads_id");
                                                imageKey = documentSnapshot.getString("image_key");
                                                // Both fields must be present; a document missing
                                                // either ends with the dialog closed and the error
                                                // toast.
                                                if (AppConstants.adsId != null && imageKey != null) {
                                                    loadRewardedAd();
                                                } else {
                                                    loadingDialog.dismiss();
                                                    Toast.makeText(ResultBgRemoveActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                loadingDialog.dismiss();
                                                Log.d("AiEnhance", "onComplete:1 error2");
                                                Toast.makeText(ResultBgRemoveActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();

                                            }

                                        } else {
                                            loadingDialog.dismiss();
                                            Log.d("AiEnhance", "onComplete:1 error3");
                                            Toast.makeText(ResultBgRemoveActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            } else {
                                loadRewardedAd();
                            }
                        }
                    } else {
                        // With no bitmap there is nothing to save, so the error is shown and the
                        // screen closes.
                        Toast.makeText(ResultBgRemoveActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }
        });
        ViewUtils.setupWindow(this);
        ViewUtils.resizeView(binding.btnDownload, 700, 190, true);
        ViewUtils.resizeView(binding.conTopBar, 1080, 150, true);
        ViewUtils.resizeView(binding.btnBack, 80, 80, true);
        // A review request starts on every create; requestReviewFlow handles the result, and a
        // failed request is only logged.
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> requestReviewFlow(manager, task)).addOnFailureListener(error -> logReviewRequestError(error));
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and finishes this screen, instead of returning to
        // whatever started it.
        startActivity(new Intent(ResultBgRemoveActivity.this, MainActivity.class));
        finish();
    }
}
