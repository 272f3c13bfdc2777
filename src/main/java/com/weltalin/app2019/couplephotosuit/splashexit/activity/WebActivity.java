/*
 * Opens the privacy page stored in AppConfig.privacyLink in a WebView with JavaScript enabled.
 * http and https links stay inside the WebView, while any other scheme is handed to an app that
 * can open it. Load errors appear as a toast, and the back image closes the screen.
 */
package com.weltalin.app2019.couplephotosuit.splashexit.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.weltalin.app2019.couplephotosuit.R;

import config.AppConfig;

public class WebActivity extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ad_activity_web);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.this.finish();
            }
        });
        this.webView = (WebView) findViewById(R.id.wvPrivacyPolicy);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Lets page scripts open windows without a user gesture.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // Shows the WebView's error description as a short toast.
                Toast.makeText(WebActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Non-web links are handed to another app, when one can open them
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    // Returning false lets the WebView load the page itself.
                    return false;
                }
                try {
                    // If no app handles the scheme, the exception is ignored and the link does
                    // nothing.
                    WebActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (ActivityNotFoundException unused) {
                }
                // Returning true stops the WebView from trying to load a non-web scheme, even when
                // no app opened it.
                return true;
            }
        });
        Log.e("ad_privacy", " " + AppConfig.privacyLink);
        // The URL may have been set earlier from the cached JSON in the splash screens.
        this.webView.loadUrl(AppConfig.privacyLink);
    }
}
