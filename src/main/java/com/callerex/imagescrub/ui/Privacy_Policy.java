/*
 * Shows the privacy policy page in a web view with a back button. Back, from either the toolbar
 * button or the system, only finishes this activity. The window setup and view resizing run after
 * the page load has been started and the web view has been given focus.
 */
package com.callerex.imagescrub.ui;

import android.os.Bundle;
import android.view.View;

import base.BaseActivity;

import app.binding.PrivacyPolicyActivityBinding;

import utils.ViewUtils;

public class Privacy_Policy extends BaseActivity {

    PrivacyPolicyActivityBinding binding;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PrivacyPolicyActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        binding.webView.loadUrl("https://policy.example/privacy-policy");
        binding.webView.requestFocus();

        ViewUtils.setupWindow(this);
        ViewUtils.resizeView(binding.btnBack, 80, 80, true);
        ViewUtils.resizeView(binding.constraintLayout, 1080, 150, true);

    }
}
