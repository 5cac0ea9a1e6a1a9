/*
 * A WebView that renders one chat message's HTML through a bundled asset page. setupWebView
 * enables JavaScript, exposes JsBridge to the page as "ZDAndroid" and loads the asset. When the
 * page finishes loading, EditorWebViewClient calls the page's appendText function with the current
 * content and the localized show-more and show-less labels. The page reads colours and bubble
 * direction back through JsBridge, which asks editorListener; that is DefaultEditorListener until
 * setOnEditListener replaces it. Tapped links open in an external ACTION_VIEW activity.
 */
package com.zoho.desk.conversation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zoho.desk.conversation.util.ZDResourceUtil;

import org.json.JSONObject;

public class ZDRichTextEditor extends WebView {

    /**
     * Injected only in onPageFinished, so content set later shows only after the page loads again.
     * The empty default makes appendText receive "".
     */
    public String content = "";

    public ZDEditorUtils.EditorListener editorListener = new DefaultEditorListener();

    public ZDRichTextEditor(Context context) {
        super(context);
    }


    public ZDRichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWebView();
    }

    public ZDRichTextEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupWebView();
    }


    public ZDRichTextEditor(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        setupWebView();
    }



    public final void setupWebView () {
        setWebViewClient(new EditorWebViewClient());
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings webSettings = getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        addJavascriptInterface(new JsBridge(), "ZDAndroid");
        loadUrl("file:///android_asset/ZDMessageView.html");
    }

    public final class EditorWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished (WebView webView, String url) {
            super.onPageFinished(webView, url);

            // Each argument is passed through JSONObject.quote, which wraps it in double quotes
            // and escapes quotes, backslashes and control characters. The value then forms a valid
            // JavaScript string literal. For content Hi with labels Show more and Show less, the
            // command becomes javascript:appendText("Hi","Show more","Show less").
            Object[] toInset = new Object[]{"appendText", JSONObject.quote(content), JSONObject.quote(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.SHOW_MORE)),JSONObject.quote(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.SHOW_LESS))};
            StringBuilder commandBuilder = new StringBuilder().append("javascript:");
            // glue starts empty so the first argument gets no leading comma; every later argument
            // is preceded by one.
            String glue = "";
            commandBuilder.append(toInset[0]);
            commandBuilder.append("(");
            for (int i = 1; i < toInset.length; i++) {
                commandBuilder.append(glue);
                glue = ",";
                commandBuilder.append(toInset[i]);
            }
            commandBuilder.append(")");
            // The null callback discards the result of appendText.
            ZDRichTextEditor.this.evaluateJavascript(commandBuilder.toString(), null);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any failure to start the activity, such as no app handling the URL, is ignored.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getContext().startActivity(intent);
            } catch (Exception ignored) {
            }
            // Returning true stops the WebView from navigating away from the message page, even
            // when no activity could be started.
            return true;
        }
    }


    /**
     * The page calls these methods by name through the "ZDAndroid" object. WebView runs such calls
     * on a background thread, not the UI thread.
     */
    public final class JsBridge {

        @JavascriptInterface
        public final String getEditorTextColor() {
            return editorListener.getEditorTextColor();
        }

        @JavascriptInterface
        public final String bubbleBackground() {
            return editorListener.bubbleBackground();
        }


        @JavascriptInterface
        public final String showMoreTextColor() {
            return editorListener.showMoreTextColor();
        }

        @JavascriptInterface
        public final String bubbleDirection() {
            return editorListener.bubbleDirection();
        }

    }


    /**
     * The value is only stored here; it reaches the page the next time onPageFinished runs.
     */
    public void setContent(String content){
        this.content = content;
    }

    public String getContent(){
        return content;
    }

    /**
     * Replaces the object that JsBridge asks for colours and bubble direction.
     */
    public void setOnEditListener(ZDEditorUtils.EditorListener editorListener){
        this.editorListener = editorListener;
    }

    /**
     * Colours and direction used until the host hands in its own listener.
     */
    public static class DefaultEditorListener implements ZDEditorUtils.EditorListener {
        public String getEditorTextColor() { return "#212121"; }
        public String bubbleBackground() { return "#E8EAF6"; }
        public String showMoreTextColor() { return "#3F51B5"; }
        public String bubbleDirection() { return "left"; }
    }
}
