/*
 * Settings screen whose rows open the language screen, the privacy policy, the store listing for
 * rating, and a share sheet. Each row's handler first calls isDoubleClick, and all four rows share
 * one lastClickTime. A second tap on any row within a second of an accepted tap is therefore
 * ignored. The back button and system back both finish the screen.
 */
package com.callerex.imagescrub.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.callerex.imagescrub.R;

import app.binding.SettingBinding;

import base.BaseActivity;

import utils.ViewUtils;

/**
 * Settings: language, privacy policy, rating the app and sharing it.
 */
public class SettingActivity extends BaseActivity {

    /**
     * The package name is appended to this prefix to build the listing link, used both for rating
     * in a browser and in the shared text.
     */
    private static final String WEB_STORE_URL = "https://play.google.com/store/apps/details?id=";

    SettingBinding binding;
    private long lastClickTime = 0;

    @Override
    public void onBackPressed() {
        // Closes the screen directly, without the default back handling.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ViewUtils.setupWindow(this);
        ViewUtils.resizeView(binding.conTopBar, 1080, 150, true);
        ViewUtils.resizeView(binding.btnBack, 80, 80, true);

        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        binding.conLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick()) {
                    return;
                }
                // from == 2 tells the language screen it was opened from here.
                startActivity(new Intent(SettingActivity.this, LanguageScreenActivity.class).putExtra("from", 2));
            }
        });

        binding.conPriacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick()) {
                    return;
                }
                startActivity(new Intent(SettingActivity.this, Privacy_Policy.class));
            }
        });

        binding.conRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick()) {
                    return;
                }
                // The store app when installed, otherwise the store web page.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_STORE_URL + getPackageName())));
                }
            }
        });

        binding.conShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick()) {
                    return;
                }
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT,
                        getString(R.string.share_app_text) + "\n" + WEB_STORE_URL + getPackageName());
                // Wrapping the intent in a chooser shows the system picker every time rather than
                // reusing a remembered app; the null title leaves the system's default heading.
                startActivity(Intent.createChooser(share, null));
            }
        });
    }

    /**
     * Ignores a tap within 1000 ms of the last accepted one.
     */
    private boolean isDoubleClick() {
        // elapsedRealtime counts from boot and does not jump when the wall clock changes. For
        // example, after an accepted tap at 5000 ms, a tap at 5600 is ignored and one at 6100 is
        // accepted.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return true;
        }
        // Only accepted taps move the reference, so repeated ignored taps do not stretch the lock.
        lastClickTime = SystemClock.elapsedRealtime();
        return false;
    }
}
