/*
 * Runs an image-enhance flow for the bitmap and file picked in MainActivity: a click checks
 * connectivity and reads a Firestore config document, then either shows an update prompt or, after
 * a rewarded ad (or directly when the ads id is 11), uploads the file to the tmpFilesHost service.
 * The upload's download link and a per-key credit balance from Firestore feed an enhancement
 * request, whose 4k result URL is downloaded into a static bitmap. The adDismissed and resultReady
 * flags let the ad dismissal and the finished download arrive in either order; whichever comes
 * second opens the result screen and finishes this activity.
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

import app.binding.AiEnhanceBinding;
import app.binding.NoInternetDialogBinding;
import app.binding.PleaseWaitDialogBinding;
import app.binding.UpdateDialogBinding;

import com.callerex.imagescrub.MainActivity;
import com.callerex.imagescrub.R;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import utils.AppConstants;
import utils.ViewUtils;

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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;

import com.bumptech.glide.Glide;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

/**
 * Holds the flow's state across nested listeners and three AsyncTask inner classes, which read and
 * write these fields from their callbacks and from onPostExecute.
 */
public class AiEnhanceActivity extends BaseActivity {
    /**
     * Set by the load callback and set to null after a failed load; showRewardedAd is only called
     * from onAdLoaded, so the field is set whenever it runs.
     */
    public RewardedAd rewardedAd;
    AiEnhanceBinding binding;
    /**
     * Built anew on each enhance click and dismissed on every failure branch and before the result
     * screen opens; the ad and task callbacks dismiss it, so they rely on a click having created
     * it first.
     */
    Dialog processingDialog;
    PleaseWaitDialogBinding processingBinding;
    Dialog noInternetDialog;
    NoInternetDialogBinding noInternetBinding;
    Dialog updateDialog;
    UpdateDialogBinding updateBinding;
    FirebaseFirestore firestore;
    /**
     * Read from the config document and used to name the image_key_<imageKey> balance document, so
     * it must be set before fetchBalance runs.
     */
    String imageKey;
    /**
     * Index N of the bal_N field charged for the current request, together with the value read and
     * the reduced value written back; EnhanceTask uses the index and updatedBalance to add the 2
     * credits back when the request fails.
     */
    int balanceIndex;
    int balance;
    int updatedBalance;
    /**
     * Static so ResultShowRemoveObjectActivity can read it after this activity finishes; it is
     * only set when the download decoded a bitmap.
     */
    public static Bitmap resultBitmap;
    /**
     * The 4k output URL from EnhanceTask, read by DownloadResultTask on its background thread.
     */
    public String resultUrl;
    /**
     * Two-way handshake: the ad-dismiss callback and DownloadResultTask each set their own flag
     * and check the other's. Example: if the download finishes first it sets resultReady and
     * waits, and the later dismissal sees true and navigates. Both flags are reset on every
     * enhance click.
     */
    boolean adDismissed = false;
    boolean resultReady = false;
    /**
     * Shared by the update and no-internet OK buttons; a tap within 1000 ms of the last accepted
     * tap is ignored.
     */
    private long lastClickTime = 0;

    /**
     * Starts the upload on AsyncTask's executor; it is reached from the ad impression callback, or
     * directly when the ad step is skipped.
     */
    private void uploadImage() {
        new UploadImageTask().execute();
    }

    /**
     * Loads with AppConstants.adsId, so it must run after the config document has set that id. A
     * loaded ad is shown at once; a failed load ends the flow with the generic error toast.
     */
    private void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, AppConstants.adsId, adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        rewardedAd = null;
                        Log.d("isloaded", loadAdError.toString());

                        processingDialog.dismiss();
                        Toast.makeText(AiEnhanceActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        // Stored before showRewardedAd is called, because that method reads the
                        // field instead of taking the ad as an argument.
                        rewardedAd = ad;
                        showRewardedAd();
                        Log.d("isloaded", "Ad was loaded.");
                    }
                }
        );
    }


    /**
     * Inflates and scales the layout, starts Mobile Ads, shows the selected bitmap and wires the
     * enhance and back buttons. MainActivity.selectedBitmap must be non-null here, since its
     * height and width are read for the log.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AiEnhanceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        scaleLayoutImages();
        // The completion callback is empty, so nothing in this flow waits for initialization to
        // finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        binding.imgSelect.setImageBitmap(MainActivity.selectedBitmap);
        Log.d("AgastSize", "onCreate: " +
                MainActivity.selectedBitmap.getHeight() + "::" +
                MainActivity.selectedBitmap.getWidth());

        binding.conEnhance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection the flow stops at the no-internet dialog; otherwise both
                // flags are cleared so that a previous attempt's state cannot trigger navigation.
                if (isNetworkAvailable()) {
                    adDismissed = false;
                    resultReady = false;
                    // Full-screen, non-cancelable wait dialog that stays up through the ad,
                    // upload, enhance and download steps.
                    processingDialog = new Dialog(AiEnhanceActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    processingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    processingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    processingBinding = PleaseWaitDialogBinding.inflate(getLayoutInflater());
                    processingDialog.setContentView(processingBinding.getRoot());
                    processingDialog.setCancelable(false);
                    processingBinding.creatingText.setText(getResources().getString(R.string.processing_to_image_enhance));
                    Glide.with(AiEnhanceActivity.this)
                            .load(R.drawable.pls_wait_gif)
                            .into(processingBinding.imgPlsWaitGIF);
                    ViewUtils.setSize(processingBinding.conPopBg, 900, 500);
                    ViewUtils.setSize(processingBinding.imgPlsWaitGIF, 150, 150);
                    processingDialog.show();
                    firestore = FirebaseFirestore.getInstance();
                    // The config document supplies the ad unit id, the image key and a version
                    // code; the collection and document names must match the stored ones exactly
                    // as spelled.
                    firestore.collection("ads_colletion").document("id").get()
                            .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                @Override
                                public void onComplete(Task<DocumentSnapshot> task) {
                                    Log.d("TAG", "onComplete:KeyImage " + (task.isSuccessful() ? task.getResult() : null));
                                    if (task.isSuccessful()) {

                                        DocumentSnapshot documentSnapshot = task.getResult();
                                        if (documentSnapshot != null) {
                                            AppConstants.adsId = documentSnapshot.getString("ads_id");
                                            imageKey = documentSnapshot.getString("image_key");
                                            String versionCode = documentSnapshot.getString("version_code");
                                            // A version_code above 11 replaces the flow with a
                                            // non-cancelable update dialog, while a null one
                                            // continues. Example: "12" shows the prompt and "11"
                                            // continues; a non-numeric value makes parseInt throw.
                                            if (versionCode != null && Integer.parseInt(versionCode) > 11) {
                                                processingDialog.dismiss();
                                                updateDialog = new Dialog(AiEnhanceActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                                                updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                updateBinding = UpdateDialogBinding.inflate(getLayoutInflater());
                                                updateDialog.setContentView(updateBinding.getRoot());
                                                updateDialog.setCancelable(false);
                                                ViewUtils.setupWindow(AiEnhanceActivity.this);
                                                ViewUtils.resizeView(updateBinding.popupBg, 758, 918, true);
                                                ViewUtils.resizeView(updateBinding.imgReg, 758, 459, true);
                                                ViewUtils.resizeView(updateBinding.updateIcon, 200, 146, true);
                                                ViewUtils.resizeView(updateBinding.okUpdate, 339, 100, true);
                                                updateDialog.show();
                                                // OK opens the store page through the market scheme
                                                // and falls back to the web URL when no app can
                                                // handle that intent.
                                                updateBinding.okUpdate.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                                                            return;
                                                        }
                                                        lastClickTime = SystemClock.elapsedRealtime();
                                                        updateDialog.dismiss();
                                                        try {
                                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                                                        } catch (ActivityNotFoundException anfe) {
                                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                                        }
                                                    }
                                                });
                                            } else {
                                                // Both values must be present. An ads id of 11 sets
                                                // adDismissed up front, so the finished download
                                                // alone triggers navigation with no ad; any other id
                                                // loads a rewarded ad.
                                                if (AppConstants.adsId != null && imageKey != null) {
                                                    if (AppConstants.adsId.equalsIgnoreCase("11")) {
                                                        adDismissed = true;
                                                        uploadImage();
                                                    } else {
                                                        loadRewardedAd();
                                                    }
                                                } else {
                                                    processingDialog.dismiss();
                                                    Toast.makeText(AiEnhanceActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        } else {
                                            // A null snapshot and a failed task end with the same
                                            // toast; only the log message differs.
                                            processingDialog.dismiss();
                                            Log.d("AiEnhance", "onComplete:1 error2");
                                            Toast.makeText(AiEnhanceActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        processingDialog.dismiss();
                                        Log.d("AiEnhance", "onComplete:1 error3");
                                        Toast.makeText(AiEnhanceActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                } else {
                    // Informational only: OK just dismisses it, and the user must tap enhance
                    // again once connected.
                    noInternetDialog = new Dialog(AiEnhanceActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    noInternetBinding = NoInternetDialogBinding.inflate(getLayoutInflater());
                    noInternetDialog.setContentView(noInternetBinding.getRoot());
                    noInternetDialog.setCancelable(false);
                    ViewUtils.setupWindow(AiEnhanceActivity.this);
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
        // Routes to onBackPressed, which finishes the activity.
        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Follows the same setupWindow-then-resizeView order that the dialogs use for their views.
     */
    private void scaleLayoutImages() {
        ViewUtils.setupWindow(this);
        ViewUtils.resizeView(binding.conTopBar, 1080, 150, true);
        ViewUtils.resizeView(binding.btnBack, 80, 80, true);
        ViewUtils.resizeView(binding.conEnhance, 700, 190, true);
    }

    /**
     * The reward callback only logs; the enhance work is not gated on the reward but begins at the
     * ad's impression.
     */
    private void showRewardedAd() {
        rewardedAd.show(AiEnhanceActivity.this, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.d("isloaded", "first");
            }
        });
        // The content callback is attached after show is called, and it drives the rest of the ad
        // path.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                Log.d("isloaded", "Ad was clicked.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad dismissed fullscreen content.
                Log.d("isloaded", "Ad dismissed fullscreen content.");

                // Marks the ad as finished and, if the download already completed, closes the wait
                // dialog and opens the result screen; otherwise DownloadResultTask navigates when
                // it finishes.
                adDismissed = true;
                if (resultReady) {
                    processingDialog.dismiss();
                    startActivity(new Intent(AiEnhanceActivity.this, ResultShowRemoveObjectActivity.class).putExtra("ResultActivity", AppConstants.aiEnhanceResult));
                    finish();
                }

            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                processingDialog.dismiss();
                // A failed show ends the flow without uploading, since on this path uploadImage is
                // only reached from onAdImpression.
                Toast.makeText(AiEnhanceActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();

            }

            // The upload starts here, so the network work overlaps the time the ad is on screen.
            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.

                uploadImage();

                Log.d("isloaded", "Ad recorded an impression.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.

                Log.d("isloaded", "Ad showed fullscreen content.");
            }
        });

    }


    /**
     * Finishes directly without calling super; the back button also ends up here.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * Posts MainActivity.selectedFile as the multipart form field file to the tmpFilesHost upload
     * endpoint, then turns the returned link into the direct-download sourceUrl.
     */
    public class UploadImageTask extends AsyncTask<Void, Void, String> {
        @Override
        public String doInBackground(Void... voids) {
            // One-minute connect, read and write timeouts; each task builds its own client with
            // the same settings.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .build();

            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", MainActivity.selectedFile.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), MainActivity.selectedFile))
                    .build();

            Request request = new Request.Builder()
                    .url(AppConstants.tmpFilesHost + "/api/v1/upload")
                    .method("POST", requestBody)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                // The body is returned whatever the HTTP status; a non-JSON error body then fails
                // in onPostExecute's JSON parsing.
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                // The exception message is returned as if it were a response: a non-JSON message
                // lands in the JSONException branch, and a null message lands in the null branch.
                return e.getMessage();
            }
        }

        @Override
        public void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response != null) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject data = json.getJSONObject("data");
                    String url = data.getString("url");
                    // Takes the last two path segments of the returned URL. Example: a URL ending
                    // in /abc123/Photo.PNG gives id "abc123" and sourceUrl tmpFilesHost +
                    // "/dl/abc123/photo.png", with the file name lowercased.
                    String[] urlParts = url.split("/");
                    String fileName = urlParts[urlParts.length - 1];
                    String id = urlParts[urlParts.length - 2];
                    // Direct download link of the uploaded file
                    AppConstants.sourceUrl = AppConstants.tmpFilesHost + "/dl/" + id + "/" + fileName.toLowerCase();
                    Log.d("MaskImageUrl", AppConstants.sourceUrl);

                    // The balance lookup starts only after sourceUrl is set, because EnhanceTask
                    // sends that URL.
                    fetchBalance();
                } catch (JSONException e) {
                    e.printStackTrace();
                    processingDialog.dismiss();
                    Toast.makeText(AiEnhanceActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                }
            } else {
                processingDialog.dismiss();
                Toast.makeText(AiEnhanceActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Reads image_key_<imageKey>, picks the first bal_N holding at least 2 credits, writes the
     * reduced balance back, stores key_N as the API key and starts EnhanceTask; every other
     * outcome dismisses the dialog with the error toast.
     */
    public void fetchBalance() {
        firestore = FirebaseFirestore.getInstance();
        firestore.collection("image_collection").document("image_key_" + imageKey).get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if (document != null && document.exists()) {
                                // The document holds pairs of bal_N and key_N fields
                                int size = document.getData().size() / 2;
                                Log.d("AiEnhance", "onComplete:Size " + size);
                                if (size != 0) {
                                    Log.d("AiEnhance", "onComplete: " + document.getData());
                                    for (int i = 1; i <= size; i++) {
                                        // Balances are stored as strings; a missing bal_N makes
                                        // getString return null, which parseInt rejects by
                                        // throwing.
                                        balance = Integer.parseInt(document.getString("bal_" + i));
                                        Log.d("AiEnhance", "onComplete:bal " + balance);
                                        // Example: bal_1 "1" is skipped and bal_2 "5" is chosen,
                                        // so "3" is written back before the request is sent.
                                        if (balance >= 2) {
                                            balanceIndex = i;
                                            updatedBalance = balance - 2;
                                            // The update is started without waiting for its
                                            // result, and it writes the absolute value computed
                                            // from this read, not a relative decrement.
                                            firestore.collection("image_collection").document("image_key_" + imageKey).update("bal_" + balanceIndex, String.valueOf(updatedBalance));
                                            Log.d("AiEnhance", "onComplete:key " + document.getString("key_" + i));
                                            AppConstants.apiKey = document.getString("key_" + i);

                                            new EnhanceTask().execute();
                                            // Returning here charges only one key per request and
                                            // skips the no-balance error below.
                                            return;
                                        }
                                    }
                                }
                                // No key has the 2 credits a request takes
                                processingDialog.dismiss();
                                Toast.makeText(AiEnhanceActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                            } else {
                                processingDialog.dismiss();
                                Log.d("AiEnhance", "onComplete:1 error2");
                                Toast.makeText(AiEnhanceActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            processingDialog.dismiss();
                            Log.d("AiEnhance", "onComplete:1 error3");
                            Toast.makeText(AiEnhanceActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Sends sourceUrl to the photAiHost 4k enhancer endpoint with the chosen key in the x-api-key
     * header; on failure it writes back the balance plus 2, which is the value read before
     * charging.
     */
    public class EnhanceTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .build();
            // The JSON is built by string concatenation, so sourceUrl is inserted as is; fileName
            // is always final.png.
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), "{\r\n" +
                    "     \"sourceUrl\": \"" + AppConstants.sourceUrl + "\",\r\n" +
                    "     \"fileName\" : \"final.png\"\r\n" +
                    "}");
            Request request = new Request.Builder()
                    .url(AppConstants.photAiHost + "/external/api/v2/user_activity/create-enhancer-4k")
                    .method("POST", body)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("x-api-key", AppConstants.apiKey)
                    .build();
            // try-with-resources closes the response, so the body is read inside the block; a
            // non-2xx status and an IOException both return null.
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    return response.body().string();
                } else {
                    Log.e("TAG", "Unsuccessful response: " + response.message());
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("TAG1", "Unsuccessful response: " + e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response != null) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject data = json.getJSONObject("data");
                    // Expects the path data, 4k, url; a missing level throws JSONException, which
                    // refunds the credits just like a failed request.
                    JSONObject fourK = data.getJSONObject("4k");
                    resultUrl = fourK.getString("url");
                    new DownloadResultTask().execute();
                    Log.d("TAG", "Output URL: " + resultUrl);
                } catch (JSONException e) {
                    // Restores the balance read in fetchBalance: for example, 3 becomes 5 again.
                    updatedBalance = updatedBalance + 2;
                    firestore.collection("image_collection").document("image_key_" + imageKey).update("bal_" + balanceIndex, String.valueOf(updatedBalance));
                    processingDialog.dismiss();
                    e.printStackTrace();
                    Toast.makeText(AiEnhanceActivity.this, "Error parsing JSON", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Give back the balance taken for this request
                updatedBalance = updatedBalance + 2;
                firestore.collection("image_collection").document("image_key_" + imageKey).update("bal_" + balanceIndex, String.valueOf(updatedBalance));
                processingDialog.dismiss();
                Toast.makeText(AiEnhanceActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * GETs resultUrl and decodes the body into a bitmap; null covers a non-2xx status, an
     * IOException, and a body BitmapFactory cannot decode.
     */
    public class DownloadResultTask extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .build();
            Request request = new Request.Builder()
                    .url(resultUrl)
                    .method("GET", null)
                    .build();
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    InputStream inputStream = response.body().byteStream();
                    // Decoding happens inside the try block because the stream is closed along
                    // with the response.
                    return BitmapFactory.decodeStream(inputStream);
                } else {
                    Log.e("TAG", "Unsuccessful response: " + response.message());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // No refund happens on this path: the credits stay spent even when the download fails.
            if (bitmap != null) {
                resultReady = true;
                resultBitmap = bitmap;
                // Navigates only if the ad was already dismissed or skipped; otherwise the dismiss
                // callback navigates once it sees resultReady.
                if (adDismissed) {
                    processingDialog.dismiss();
                    startActivity(new Intent(AiEnhanceActivity.this, ResultShowRemoveObjectActivity.class).putExtra("ResultActivity", AppConstants.aiEnhanceResult));
                    finish();
                }
            } else {
                processingDialog.dismiss();
                Toast.makeText(AiEnhanceActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * True only when an active network exists and reports itself connected; this checks the
     * connection state, not whether the hosts can be reached.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager mgr = (ConnectivityManager) this.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mgr.getActiveNetworkInfo();
        return (info != null && info.isConnected());
    }

}
