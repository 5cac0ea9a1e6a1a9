/*
 * Loads one URL into a full-screen WebView built in onCreate and destroys that view in onDestroy;
 * the intent's data wins over the "url" extra.
 */
package webbase;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the web page named by the intent's data (or its "url" extra) in a WebView that fills the
 * screen, and releases the WebView with the activity. Without a URL it finishes.
 */
public class BaseWebActivity extends AppCompatActivity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getDataString();
        if (url == null) url = getIntent().getStringExtra("url");
        // With neither present the activity finishes before the view is built, so webView stays
        // null and onDestroy skips it.
        if (url == null) {
            finish();
            return;
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) webView.destroy();
        super.onDestroy();
    }
}
