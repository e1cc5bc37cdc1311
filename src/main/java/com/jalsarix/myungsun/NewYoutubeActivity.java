package com.jalsarix.myungsun;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Plays the week's video sermon: the embed page of the YouTube id in "videofilename".
 */
public class NewYoutubeActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("videofilename"));
    }
}
