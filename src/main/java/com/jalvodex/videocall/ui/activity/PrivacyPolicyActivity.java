/*
 * Shows the bundled privacy policy page from the app assets in a WebView, with a back icon and a
 * status bar styled for a light background.
 */
package com.jalvodex.videocall.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvodex.videocall.R;

public class PrivacyPolicyActivity extends AppCompatActivity {


    private void initViews() {

        ImageView ivBackBtn = findViewById(R.id.backbtn);
        ivBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        WebView wbPrivacyPolicy = findViewById(R.id.webPrivacyPolicy);
        WebSettings webSettings = wbPrivacyPolicy.getSettings();
        // JavaScript is turned on for the local policy page.
        webSettings.setJavaScriptEnabled(true);
        // The android_asset path reads from the app's assets folder, so no network is needed.
        wbPrivacyPolicy.loadUrl("file:///android_asset/privacypolicy.html");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        Window window = PrivacyPolicyActivity.this.getWindow();
        // Clearing translucency and drawing bar backgrounds lets the window paint the status bar,
        // and the light flag then makes its icons dark.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        initViews();
    }
}
