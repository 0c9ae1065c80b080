/*
 * Shows a splash image for 3000 ms, then opens the language screen, the intro or the main screen
 * according to two stored flags, and finishes itself. Leaving the splash early cancels the pending
 * step.
 */
package com.callerex.imagescrub.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.callerex.imagescrub.MainActivity;

import app.binding.SplashBinding;

import base.BaseActivity;

import utils.LocalePrefs;
import utils.ViewUtils;

public class SplashActivity extends BaseActivity {

    SplashBinding binding;
    /**
     * Created when the activity is built on the main thread, so the delayed runnable runs there.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupLayoutSizes();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The language flag is checked first, so a user who has set neither flag sees the
                // language screen. The "from" value 1 is passed on as it stands.
                if (!LocalePrefs.isLanguageChosen()) {
                    startActivity(new Intent(SplashActivity.this, LanguageScreenActivity.class).putExtra("from", 1));
                } else if (!LocalePrefs.isIntroCompleted()) {
                    startActivity(new Intent(SplashActivity.this, InfoActivity.class));
                } else {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));

                }

                // Finishing after the start keeps the splash off the back stack.
                finish();
            }
        }, 3000);


    }

    @Override
    protected void onDestroy() {
        // Leaving within the 3000 ms, e.g. with back, cancels the pending start.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void setupLayoutSizes() {
        ViewUtils.setupWindow(this);
        ViewUtils.resizeView(binding.imageView, 839, 839, true);
    }

}
