/*
 * Shows one SDK web page in a full-screen WebView with JavaScript on. Setting a WebViewClient
 * keeps links loading inside the view. The page loads only when requestData and its map are
 * present, and otherwise the view stays blank. The callback registered in CallbackInstance for the
 * webType hears onViewShow from onCreate and onViewDismiss from onDestroy. A webType other than
 * CENTER or ANNOUNCEMENT, or none at all, notifies no one.
 */
package com.qualevel.gm99.crop.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualevel.gamesdk.callback.AnnouncementCallback;
import com.qualevel.gamesdk.callback.CallbackInstance;
import com.qualevel.gamesdk.callback.UserCenterCallback;
import com.qualevel.gm99.crop.data.SerializableMap;
import com.qualevel.gm99.crop.utils.WebViewUtils;

/**
 * Shows one of the SDK's pages: requestData's "url" with its other entries as the query. The
 * callback registered for its webType hears when the page shows and when it closes.
 */
public class WebViewActivity extends Activity {

    private String webType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webType = getIntent().getStringExtra("webType");
        SerializableMap requestData = (SerializableMap) getIntent().getSerializableExtra("requestData");

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        if (requestData != null && requestData.getMap() != null) {
            webView.loadUrl(WebViewUtils.toUrl(requestData.getMap()));
        }

        // Runs even when no page was loaded, so the callback hears about the show in every case.
        notifyCallback(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        notifyCallback(false);
    }

    /**
     * The callback is looked up on each call, so one registered after onCreate hears only the
     * dismiss, and a null callback is skipped.
     */
    private void notifyCallback(boolean shown) {
        if (WebViewUtils.WebType.CENTER.toString().equals(webType)) {
            UserCenterCallback callback = CallbackInstance.getInstance().getUserCenterCallback();
            if (callback != null && shown) {
                callback.onViewShow();
            } else if (callback != null) {
                callback.onViewDismiss();
            }
        } else if (WebViewUtils.WebType.ANNOUNCEMENT.toString().equals(webType)) {
            AnnouncementCallback callback = CallbackInstance.getInstance().getAnnouncementCallback();
            if (callback != null && shown) {
                callback.onViewShow();
            } else if (callback != null) {
                callback.onViewDismiss();
            }
        }
    }
}
