/*
 * Restores an old photo through a remote service, gated by a rewarded ad and by a per-key credit
 * balance kept in Firestore. A tap on the restore button checks connectivity, shows a blocking
 * wait dialog and reads a config document that gives the ad unit id, the image key and a version
 * number; a higher version number shows an update prompt instead. Once the ad records an
 * impression, or at once when the ad is skipped, UploadImageTask uploads
 * MainActivity.selectedFile, deductBalanceAndRestore takes 2 credits from the first key that holds
 * enough, RestoreRequestTask asks for the restored image and DownloadResultTask fetches it into
 * resultBitmap. The result screen opens only when both adWatched and resultReady are true, by
 * whichever of the ad dismissal or the download finishes last. Each failure dismisses the wait
 * dialog and shows a toast, and a failed restore request adds the 2 credits back.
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

import androidx.annotation.NonNull;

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
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.binding.AiPhotoRestoreBinding;
import app.binding.NoInternetDialogBinding;
import app.binding.PleaseWaitDialogBinding;
import app.binding.UpdateDialogBinding;

import utils.AppConstants;
import utils.ViewUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;

public class AiPhotoRestoreActivity extends BaseActivity {
    AiPhotoRestoreBinding binding;
    /**
     * The dialogs are built anew on each tap. loadingDialog is shared by every async step, and
     * each step dismisses it on failure, so every step assumes the tap handler has already created
     * it.
     */
    Dialog noInternetDialog, loadingDialog, updateDialog;
    public RewardedAd rewardedAd;
    NoInternetDialogBinding noInternetBinding;
    UpdateDialogBinding updateBinding;

    PleaseWaitDialogBinding loadingBinding;
    /**
     * Read from the config document on each tap; it forms the Firestore document id "image_key_" +
     * imageKey, which is used both for the deduction and for the refund.
     */
    String imageKey;
    public String resultUrl;
    FirebaseFirestore firestore;
    /**
     * Kept between the deduction and RestoreRequestTask, so that a failed request can write
     * newBalance + 2 back into the same bal_N field.
     */
    int newBalance, balanceIndex;

    /**
     * Two-way handshake between the ad and the download: the side that sets its flag second opens
     * the result screen. Both flags are reset on each tap.
     */
    boolean adWatched=false,resultReady=false;
    /**
     * Shared by both dialog buttons; a click within 1000 ms of the previous accepted click is
     * ignored.
     */
    private long lastClickTime = 0;

    /**
     * Static so the result screen can read it; it is set here only after a download that decoded
     * successfully.
     */
    public static Bitmap resultBitmap;




    /**
     * AsyncTask instances can run only once, so each call creates a new task, and each call starts
     * a separate upload.
     */
    private void uploadImage() {
        new UploadImageTask().execute();
    }


    /**
     * Relies on AppConstants.adsId, which the config read sets just before. When the load fails,
     * the wait dialog closes and the upload never starts, because the upload is triggered only by
     * the ad's impression.
     */
    private void loadRewardedAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, AppConstants.adsId, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                rewardedAd=null;
                Log.d("isloaded", loadAdError.toString());
                loadingDialog.dismiss();

                Toast.makeText(AiPhotoRestoreActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {

                rewardedAd=ad;

                // The ad is shown as soon as it loads, while the wait dialog is still up behind
                // it.
                showRewardedAd();

                Log.d("isloaded", "Ad was loaded.");
            }
        });

    }


    private void setupLayoutSizes() {
        ViewUtils.setupWindow(this);

        ViewUtils.setSize(binding.conTopBar,1080,150);
        ViewUtils.resizeView(binding.btnBack, 80, 80, true);

        ViewUtils.resizeView(binding.conPhotoRestore, 700, 190, true);

    }



    /**
     * Expects rewardedAd to be non-null, which holds because this method is called only from
     * onAdLoaded. The reward listener only logs; the flow is driven by the content callback, so
     * dismissal counts as watched whether or not a reward was earned.
     */
    private void showRewardedAd() {

        rewardedAd.show(AiPhotoRestoreActivity.this, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        Log.d("isloaded",  "first");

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


                // Set on any dismissal, including one where the user closes the ad early.
                adWatched=true;

                // The download finished first, so this dismissal is the last event and opens the
                // result.
                if (resultReady) {

                    loadingDialog.dismiss();
                    startActivity(new Intent(AiPhotoRestoreActivity.this, ResultShowRemoveObjectActivity.class).putExtra("ResultActivity",AppConstants.aiPhotoRestoreResult));
                    finish();

                }

            }



            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {

                // The impression never happened, so no upload is running and nothing else is left
                // to clean up.
                loadingDialog.dismiss();

                Toast.makeText(AiPhotoRestoreActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
            }


            @Override
            public void onAdImpression() {


                // The upload starts on impression, so the network work runs while the ad is on
                // screen. A second impression would start a second upload.
                uploadImage();

                Log.d("isloaded", "Ad recorded an impression.");
            }

            @Override
            public void onAdShowedFullScreenContent() {

                Log.d("isloaded", "Ad showed fullscreen content.");
            }
        });





    }
    /**
     * Scans the key document for the first bal_N with at least 2 credits, writes the reduced
     * balance and sets AppConstants.apiKey from the matching key_N. Example: fields key_1, bal_1 =
     * "1", key_2, bal_2 = "5" give size 2; bal_1 is skipped, and bal_2 gives balanceIndex 2,
     * newBalance 3, "3" written, and key_2 used.
     */
    public void deductBalanceAndRestore() {

        firestore=FirebaseFirestore.getInstance();

        firestore.collection("image_collection")
                .document("image_key_"+imageKey)
                .get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                       DocumentSnapshot document = task.getResult();
                        if (document != null && document.exists()) {

                            // every api entry is stored as a key_N and a bal_N field
                            int size = document.getData().size()/2;
                            Log.d("AiEnhance", "onComplete:Size "+size);
                            if (size!=0) {
                                Log.d("AiEnhance", "onComplete: "+document.getData().keySet());


                                for (int i = 1; i <= size; i++) {
                                    // Balances are stored as decimal strings, not numbers, and are
                                    // written back the same way.
                                    int bal= Integer.parseInt(document.getString("bal_" + i));
                                    Log.d("AiEnhance", "onComplete:bal "+bal);
                                    // A restore costs 2 credits, and keys are tried from 1 upward,
                                    // so lower-numbered keys are drained first.
                                    if(bal>=2){

                                        balanceIndex=i;
                                        newBalance = bal - 2;

                                        // The write is not awaited, so the restore request below
                                        // starts whether or not this update has reached the
                                        // server.
                                        firestore.collection("image_collection").document("image_key_"+imageKey).update("bal_"+balanceIndex, String.valueOf(newBalance));
                                        Log.d("AiEnhance", "onComplete:key_"+i);
                                        AppConstants.apiKey=document.getString("key_"+i);

                                        new RestoreRequestTask().execute();

                                        // Stops the scan after the first usable key, so only one
                                        // key is charged, and skips the no-key toast below.
                                        return;

                                    }

                                }
                            }
                            // no key has the 2 credits a request takes
                            loadingDialog.dismiss();
                            Toast.makeText(AiPhotoRestoreActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();


                        } else {
                            loadingDialog.dismiss();
                            Log.d("AiEnhance", "onComplete:1 error2");
                            Toast.makeText(AiPhotoRestoreActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        loadingDialog.dismiss();
                        Log.d("AiEnhance", "onComplete:1 error3");
                        Toast.makeText(AiPhotoRestoreActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                    }
                });


    }
    /**
     * Reports only that the active network is connected, not that any of the servers used here can
     * be reached.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Fetches the restored image from resultUrl, which RestoreRequestTask sets. It yields null on
     * a non-2xx status, on an IOException, or when the bytes do not decode as an image.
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
            // Try-with-resources closes the response only after decodeStream has read the whole
            // body.
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {


                    return BitmapFactory.decodeStream(response.body().byteStream());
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


           if (bitmap!=null){


               // resultReady is set before adWatched is checked; if the ad is still on screen, its
               // dismissal callback opens the result later.
               resultReady=true;

                resultBitmap=bitmap;


               if (adWatched){
                   loadingDialog.dismiss();
                   startActivity(new Intent(AiPhotoRestoreActivity.this, ResultShowRemoveObjectActivity.class).putExtra("ResultActivity",AppConstants.aiPhotoRestoreResult));
                   finish();

               }


            } else {

                // Only RestoreRequestTask refunds credits, so on this path the 2 credits stay
                // deducted.
                loadingDialog.dismiss();

                Toast.makeText(AiPhotoRestoreActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
            }


        }
    }
    /**
     * Expects MainActivity.selectedBitmap and MainActivity.selectedFile to be set before this
     * screen opens; the bitmap is shown and its size is logged directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AiPhotoRestoreBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupLayoutSizes();
        // The completion callback is empty, and later ad loads do not wait for it.
        MobileAds.initialize(AiPhotoRestoreActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        binding.imgSelect.setImageBitmap(MainActivity.selectedBitmap);

        Log.d("CorvinSize", "onCreate: "+MainActivity.selectedBitmap.getHeight()+"::"+MainActivity.selectedBitmap.getWidth());



        binding.conPhotoRestore.setOnClickListener(v -> {

            if (isNetworkAvailable()){
                // Clears the previous run's handshake so that a stale flag cannot open the result
                // early.
                adWatched = false;
                resultReady = false;
                loadingDialog = new Dialog(AiPhotoRestoreActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                loadingBinding = PleaseWaitDialogBinding.inflate(getLayoutInflater());
                loadingDialog.setContentView(loadingBinding.getRoot());
                // Not cancelable, so it stays up until one of the async paths dismisses it.
                loadingDialog.setCancelable(false);

                loadingBinding.creatingText.setText(getResources().getString(R.string.processing_to_old_photo));


                Glide.with(AiPhotoRestoreActivity.this)
                        .load(R.drawable.pls_wait_gif)
                        .into(loadingBinding.imgPlsWaitGIF);

                ViewUtils.setSize(loadingBinding.conPopBg, 900, 500);
                ViewUtils.setSize(loadingBinding.imgPlsWaitGIF, 150, 150);

                loadingDialog.show();
                firestore = FirebaseFirestore.getInstance();

                // The config document is read on every tap, so the ad id, image key and version
                // always come from the latest server values.
                firestore.collection("ads_colletion")
                        .document("id")
                        .get()
                        .addOnCompleteListener(task -> {
                            Log.d("TAG", "onComplete:KeyImage " + (task.isSuccessful() ? task.getResult() : null));

                            if (task.isSuccessful()) {
                                DocumentSnapshot document = task.getResult();
                                if (document != null) {


                                    AppConstants.adsId = document.getString("ads_id");
                                    imageKey = document.getString("image_key");


                                    String versionCode = document.getString("version_code");
                                    // version_code is stored as a string. A value above 11 stops
                                    // the flow and shows the update prompt instead of restoring.
                                    if (versionCode != null && Integer.parseInt(versionCode) > 11) {
                                        loadingDialog.dismiss();

                                        updateDialog = new Dialog(AiPhotoRestoreActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                                        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        updateBinding = UpdateDialogBinding.inflate(getLayoutInflater());
                                        updateDialog.setContentView(updateBinding.getRoot());
                                        updateDialog.setCancelable(false);
                                        ViewUtils.setupWindow(AiPhotoRestoreActivity.this);
                                        ViewUtils.resizeView(updateBinding.popupBg, 758, 918, true);
                                        ViewUtils.resizeView(updateBinding.imgReg, 758, 459, true);
                                        ViewUtils.resizeView(updateBinding.updateIcon, 200, 146, true);
                                        ViewUtils.resizeView(updateBinding.okUpdate, 339, 100, true);
                                        updateDialog.show();

                                        updateBinding.okUpdate.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Debounce: a second tap within one second of the
                                                // last accepted tap does nothing.
                                                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                                                    return;
                                                }
                                                lastClickTime = SystemClock.elapsedRealtime();
                                                updateDialog.dismiss();
                                                // Tries the store app's scheme first, then falls
                                                // back to the store's web page when no app handles
                                                // it.
                                                try {
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                                                } catch (ActivityNotFoundException exception) {
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                                }

                                            }
                                        });

                                    } else if (AppConstants.adsId != null && imageKey != null) {

                                        // an ad id of "11" skips the ad and uploads right away
                                        if (AppConstants.adsId.equalsIgnoreCase("11")) {
                                            // Marks the ad as already watched, so the download
                                            // alone decides when the result opens.
                                            adWatched = true;
                                            uploadImage();
                                        } else {
                                            // The upload starts later, from the ad's impression
                                            // callback.
                                            loadRewardedAd();
                                        }
                                    } else {
                                        // The config lacks ads_id or image_key, so nothing can
                                        // proceed.
                                        loadingDialog.dismiss();
                                        Toast.makeText(AiPhotoRestoreActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                                    }

                                } else {


                                    loadingDialog.dismiss();

                                    Log.d("AiEnhance", "onComplete:1 error2");
                                    Toast.makeText(AiPhotoRestoreActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                                }
                            } else {

                                loadingDialog.dismiss();

                                Log.d("AiEnhance", "onComplete:1 error3");
                                Toast.makeText(AiPhotoRestoreActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                            }
                        });
            }else {
                // Offline: shows an informational dialog only, and no network work starts.
                noInternetDialog = new Dialog(AiPhotoRestoreActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                noInternetBinding = NoInternetDialogBinding.inflate(getLayoutInflater());
                noInternetDialog.setContentView(noInternetBinding.getRoot());
                noInternetDialog.setCancelable(false);
                ViewUtils.setupWindow(AiPhotoRestoreActivity.this);
                ViewUtils.resizeView(noInternetBinding.popupBg, 758, 918,true);
                ViewUtils.resizeView(noInternetBinding.imgReg, 758, 459,true);
                ViewUtils.resizeView(noInternetBinding.netIcon, 228, 228,true);
                ViewUtils.resizeView(noInternetBinding.okImg, 339, 100,true);
                noInternetDialog.show();
                noInternetBinding.okImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();
                        noInternetDialog.dismiss();
                    }
                });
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
     * Posts MainActivity.selectedFile as a multipart form field named "file" to
     * AppConstants.tmpFilesHost. It returns the response body or the exception message, and a
     * message that is not JSON ends in the JSONException branch with that message shown.
     */
    public class UploadImageTask extends AsyncTask<Void, Void, String> {


        @Override
        public String doInBackground(Void... voids) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .build();
            MediaType mediaType = MediaType.parse("application/octet-stream");
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", MainActivity.selectedFile.getName(),
                            RequestBody.create(mediaType, MainActivity.selectedFile))
                    .build();
            Request request = new Request.Builder()
                    .url(AppConstants.tmpFilesHost + "/api/v1/upload")
                    .method("POST", body)
                    .build();
            try {
                Response response = client.newCall(request).execute();

                // The body is returned whatever the HTTP status; a non-2xx body reaches the JSON
                // parse like any other.
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                // Returning the message rather than null means the null branch below is reached
                // only when getMessage itself is null.
                return e.getMessage();
            }
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    String url = data.getString("url");
                    // Example: a url ending in /AB12/Photo.JPG gives parts[length-2] = "AB12" and
                    // fileName "Photo.JPG", so the link becomes tmpFilesHost +
                    // "/dl/AB12/photo.jpg"; only the file name is lowercased.
                    String[] parts = url.split("/");
                    String fileName = parts[parts.length - 1];
                    // turn the page link into the direct download link
                    AppConstants.inputImageLink = AppConstants.tmpFilesHost + "/dl/" + parts[parts.length - 2] + "/" + fileName.toLowerCase();
                    Log.d("MaskImageUrl", AppConstants.inputImageLink);

                    // Credits are charged only after the upload has returned a usable link.
                    deductBalanceAndRestore();


                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    Toast.makeText(AiPhotoRestoreActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {

                loadingDialog.dismiss();
                Toast.makeText(AiPhotoRestoreActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts a JSON body naming the uploaded image link and the output name "final.png",
     * authenticated with the x-api-key header from AppConstants.apiKey chosen during the
     * deduction. It returns the body only on a 2xx status and null otherwise.
     */
    public class RestoreRequestTask extends AsyncTask<Void, Void, String> {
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
            MediaType mediaType = MediaType.parse("application/json");
            // The link is inserted into the JSON text as it stands, between quotes.
            RequestBody body = RequestBody.create(mediaType, "{\r\n    \"input_image_link\": \"" + AppConstants.inputImageLink + "\",\r\n    \"fileName\": \"final.png\"\r\n}");



            Request request = new Request.Builder()
                    .url(AppConstants.photAiHost + "/external/api/v2/user_activity/old-photos-restore-4k")
                    .method("POST", body)
                    .header("x-api-key", AppConstants.apiKey)
                    .header("Content-Type", "application/json")
                    .build();
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    return response.body().string();
                } else {
                    Log.e("TAG", "Unsuccessful response: " + response.message());
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("TAG1", "Unsuccessful response: " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The response must hold data.4k.url; any other shape throws JSONException and
                    // triggers the refund below.
                    JSONObject dataObject = jsonObject.getJSONObject("data").getJSONObject("4k");
                    resultUrl = dataObject.getString("url");
                    // From here, success or failure is handled by DownloadResultTask.
                    new DownloadResultTask().execute();
                    Log.d("TAG", "Output URL: " + resultUrl);
                } catch (JSONException e) {

                    // Refund: adds the 2 credits back to the value remembered at deduction; for
                    // example, 5 went to 3 and comes back to 5 in the same bal_N field.
                    newBalance = newBalance + 2;
                    firestore.collection("image_collection").document("image_key_" + imageKey).update("bal_" + balanceIndex, String.valueOf(newBalance));
                    loadingDialog.dismiss();
                    e.printStackTrace();
                    Toast.makeText(AiPhotoRestoreActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                }
            } else {


                // give back the deducted balance
                newBalance = newBalance + 2;


                firestore.collection("image_collection").document("image_key_" + imageKey).update("bal_" + balanceIndex, String.valueOf(newBalance));
                loadingDialog.dismiss();

                Toast.makeText(AiPhotoRestoreActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
            }
        }


    }


}
