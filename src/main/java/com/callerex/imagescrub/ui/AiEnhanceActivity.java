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
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import common.AppConstants;
import common.ViewUtils;

import o3.f_2;
import o3.l_2;
import o3.m_2;
import o3.q_2;

import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;

import r1.e_2;

import ta.b0_2;
import ta.c0_2;
import ta.d0_2;
import ta.x_2;
import ta.y_2;
import ta.z_2;

public class AiEnhanceActivity extends BaseActivity {
    public g4.c_2 interstitialAd;
    AiEnhanceBinding binding;
    Dialog processingDialog;
    PleaseWaitDialogBinding processingBinding;
    Dialog noInternetDialog;
    NoInternetDialogBinding noInternetBinding;
    Dialog updateDialog;
    UpdateDialogBinding updateBinding;
    FirebaseFirestore firestore;
    String imageKey;
    int balanceIndex;
    int balance;
    int updatedBalance;
    public static Bitmap resultBitmap;
    public String resultUrl;
    boolean adDismissed = false;
    boolean resultReady = false;
    private long lastClickTime = 0;

    private void uploadImage() {
        new UploadImageTask().execute();
    }

    private void loadInterstitialAd() {
        f_2 adRequest = new f_2.a_2().c();
        g4.c_2.b(this, AppConstants.adsId, adRequest,
                new g4.d_2() {
                    @Override
                    public void a(m_2 loadAdError) {
                        interstitialAd = null;
                        Log.d("isloaded", loadAdError.toString());

                        processingDialog.dismiss();
                        Toast.makeText(AiEnhanceActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void b(g4.c_2 ad) {
                        interstitialAd = ad;
                        showInterstitialAd();
                        Log.d("isloaded", "Ad was loaded.");
                    }
                }
        );
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AiEnhanceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        scaleLayoutImages();
        MobileAds.initialize(this, new u3.c_2() {
            @Override
            public void a(u3.b_2 initializationStatus) {
            }
        });
        binding.imgSelect.setImageBitmap(MainActivity.R);
        Log.d("AgastSize", "onCreate: " +
                MainActivity.R.getHeight() + "::" +
                MainActivity.R.getWidth());

        binding.conEnhance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    processingDialog = new Dialog(AiEnhanceActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    processingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    processingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    processingBinding = PleaseWaitDialogBinding.inflate(getLayoutInflater());
                    processingDialog.setContentView(processingBinding.getRoot());
                    processingDialog.setCancelable(false);
                    processingBinding.creatingText.setText(getResources().getString(R.string.processing_to_image_enhance));
                    e_2.r(AiEnhanceActivity.this)
                            .t(R.drawable.pls_wait_gif)
                            .l(processingBinding.imgPlsWaitGIF);
                    ViewUtils.setSize(processingBinding.conPopBg, 900, 500);
                    ViewUtils.setSize(processingBinding.imgPlsWaitGIF, 150, 150);
                    processingDialog.show();
                    firestore = FirebaseFirestore.getInstance();
                    firestore.collection("ads_colletion").document("id").get()
                            .b(new h5.d_2<DocumentSnapshot>() {
                                @Override
                                public void a(h5.i_2<DocumentSnapshot> task) {
                                    Log.d("TAG", "onComplete:KeyImage " + task.m());
                                    if (task.p()) {

                                        DocumentSnapshot documentSnapshot = task.m();
                                        if (documentSnapshot != null) {
                                            AppConstants.adsId = documentSnapshot.getString("ads_id");
                                            imageKey = documentSnapshot.getString("image_key");
                                            if (Integer.parseInt(Objects.requireNonNull(documentSnapshot.getString("version_code"))) > 11) {
                                                processingDialog.dismiss();
                                                updateDialog = new Dialog(AiEnhanceActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                                                updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                updateBinding = UpdateDialogBinding.inflate(getLayoutInflater());
                                                updateDialog.setContentView(updateBinding.getRoot());
                                                updateDialog.setCancelable(false);
                                                ViewUtils.setupWindow(AiEnhanceActivity.this);
                                                ViewUtils.scaleView(updateBinding.popupBg, 758, 918, true);
                                                ViewUtils.scaleView(updateBinding.imgReg, 758, 459, true);
                                                ViewUtils.scaleView(updateBinding.updateIcon, 200, 146, true);
                                                ViewUtils.scaleView(updateBinding.okUpdate, 339, 100, true);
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
                                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                                                        } catch (ActivityNotFoundException anfe) {
                                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                                        }
                                                    }
                                                });
                                            } else {
                                                if (AppConstants.adsId != null && imageKey != null) {
                                                    if (AppConstants.adsId.equalsIgnoreCase("11")) {
                                                        adDismissed = true;
                                                        uploadImage();
                                                    } else {
                                                        loadInterstitialAd();
                                                    }
                                                }
                                            }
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
                } else {
                    noInternetDialog = new Dialog(AiEnhanceActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    noInternetBinding = NoInternetDialogBinding.inflate(getLayoutInflater());
                    noInternetDialog.setContentView(noInternetBinding.getRoot());
                    noInternetDialog.setCancelable(false);
                    ViewUtils.setupWindow(AiEnhanceActivity.this);
                    ViewUtils.scaleView(noInternetBinding.popupBg, 758, 918, true);
                    ViewUtils.scaleView(noInternetBinding.imgReg, 758, 459, true);
                    ViewUtils.scaleView(noInternetBinding.netIcon, 228, 228, true);
                    ViewUtils.scaleView(noInternetBinding.okImg, 339, 100, true);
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

    private void scaleLayoutImages() {
        ViewUtils.setupWindow(this);
        ViewUtils.scaleView(binding.conTopBar, 1080, 150, true);
        ViewUtils.scaleView(binding.btnBack, 80, 80, true);
        ViewUtils.scaleView(binding.conEnhance, 700, 190, true);
    }

    private void showInterstitialAd() {
        interstitialAd.d(AiEnhanceActivity.this, new q_2() {
            @Override
            public void a(g4.b_2 rewardItem) {
                Log.d("isloaded", "first");
            }
        });
        interstitialAd.c(new l_2() {
            @Override
            public void a() {
                Log.d("isloaded", "Ad was clicked.");
            }

            @Override
            public void b() {
                // Called when ad dismissed fullscreen content.
                Log.d("isloaded", "Ad dismissed fullscreen content.");

                adDismissed = true;
                if (resultReady) {
                    processingDialog.dismiss();
                    startActivity(new Intent(AiEnhanceActivity.this, ResultShowRemoveObjectActivity.class).putExtra("ResultActivity", AppConstants.resultActivity));
                    finish();
                }

            }

            @Override
            public void c(o3.a_2 adError) {
                // Called when ad fails to show.
                processingDialog.dismiss();
                Toast.makeText(AiEnhanceActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void d() {
                // Called when an impression is recorded for an ad.

                uploadImage();

                Log.d("isloaded", "Ad recorded an impression.");
            }

            @Override
            public void e() {
                // Called when ad is shown.

                Log.d("isloaded", "Ad showed fullscreen content.");
            }
        });

    }


    @Override
    public void onBackPressed() {
        finish();
    }


    public class UploadImageTask extends AsyncTask<Void, Void, String> {
        @Override
        public String doInBackground(Void... voids) {
            z_2 client = new z_2.a_2()
                    .b(1, TimeUnit.MINUTES)
                    .G(1, TimeUnit.MINUTES)
                    .H(1, TimeUnit.MINUTES)
                    .a();

            y_2 requestBody = new y_2.a_2()
                    .e(y_2.k)
                    .b("file", MainActivity.T.getName(),
                            c0_2.c(x_2.f("application/octet-stream"), MainActivity.T))
                    .d();

            b0_2 request = new b0_2.a_2()
                    .h("https://tmpfiles.org/api/v1/upload")
                    .e("POST", requestBody)
                    .b();

            try {
                d0_2 response = client.v(request).k();
                return response.a().N();
            } catch (IOException e) {
                e.printStackTrace();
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
                    String[] urlParts = url.split("/");
                    String lastPart = urlParts[urlParts.length - 1];
                    String fileName = lastPart;
                    String id = urlParts[urlParts.length - 2];
                    // Direct download link of the uploaded file
                    AppConstants.sourceUrl = "https://tmpfiles.org/dl/" + id + "/" + fileName.toLowerCase();
                    Log.d("MaskImageUrl", AppConstants.sourceUrl);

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


    public void fetchBalance() {
        firestore = FirebaseFirestore.getInstance();
        firestore.collection("image_collection").document("image_key_" + imageKey).get()
                .b(new h5.d_2<DocumentSnapshot>() {
                    @Override
                    public void a(h5.i_2<DocumentSnapshot> task) {
                        if (task.p()) {
                            DocumentSnapshot document = task.m();
                            if (document != null) {
                                // The document holds pairs of bal_N and key_N fields
                                int size = document.getData().size() / 2;
                                Log.d("AiEnhance", "onComplete:Size " + size);
                                if (size != 0) {
                                    Log.d("AiEnhance", "onComplete: " + document.getData());
                                    for (int i = 1; i <= size; i++) {
                                        balance = Integer.parseInt(document.getString("bal_" + i));
                                        Log.d("AiEnhance", "onComplete:bal " + balance);
                                        if (balance >= 2) {
                                            balanceIndex = i;
                                            updatedBalance = balance - 2;
                                            firestore.collection("image_collection").document("image_key_" + imageKey).update("bal_" + balanceIndex, String.valueOf(updatedBalance));
                                            Log.d("AiEnhance", "onComplete:key " + document.getString("key_" + i));
                                            AppConstants.apiKey = document.getString("key_" + i);

                                            new EnhanceTask().execute();
                                            return;
                                        }
                                    }
                                }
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

    public class EnhanceTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            z_2 client = new z_2.a_2()
                    .b(1, TimeUnit.MINUTES)
                    .G(1, TimeUnit.MINUTES)
                    .H(1, TimeUnit.MINUTES)
                    .a();
            c0_2 body = c0_2.d(x_2.f("application/json"), "{\r\n" +
                    "     \"sourceUrl\": \"" + AppConstants.sourceUrl + "\",\r\n" +
                    "     \"fileName\" : \"final.png\"\r\n" +
                    "}");
            b0_2 request = new b0_2.a_2()
                    .h("https://prodapi.phot.ai/external/api/v2/user_activity/create-enhancer-4k")
                    .e("POST", body)
                    .a("Content-Type", "application/json")
                    .a("x-api-key", AppConstants.apiKey)
                    .b();
            try {
                d0_2 response = client.v(request).k();
                if (response.q0()) {
                    return response.a().N();
                } else {
                    Log.e("TAG", "Unsuccessful response: " + response.G());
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
                    JSONObject fourK = data.getJSONObject("4k");
                    String output4kUrl = fourK.getString("url");
                    resultUrl = output4kUrl;
                    new DownloadResultTask().execute();
                    Log.d("TAG", "Output URL: " + output4kUrl);
                } catch (JSONException e) {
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

    public class DownloadResultTask extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            z_2 client = new z_2.a_2()
                    .b(1, TimeUnit.MINUTES)
                    .G(1, TimeUnit.MINUTES)
                    .H(1, TimeUnit.MINUTES)
                    .a();
            b0_2 request = new b0_2.a_2()
                    .h(resultUrl)
                    .e("GET", null)
                    .b();
            try {
                d0_2 response = client.v(request).k();
                if (response.q0()) {
                    InputStream inputStream = response.a().a();
                    return BitmapFactory.decodeStream(inputStream);
                } else {
                    Log.e("TAG", "Unsuccessful response: " + response.G());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                resultReady = true;
                resultBitmap = bitmap;
                if (adDismissed) {
                    processingDialog.dismiss();
                    startActivity(new Intent(AiEnhanceActivity.this, ResultShowRemoveObjectActivity.class).putExtra("ResultActivity", AppConstants.resultActivity));
                    finish();
                }
            } else {
                processingDialog.dismiss();
                Toast.makeText(AiEnhanceActivity.this, getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager mgr = (ConnectivityManager) this.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mgr.getActiveNetworkInfo();
        return (info != null && info.isConnected());
    }

}
