/*
 * Builds a ZDRichTextEditor in a Robolectric activity and checks through its WebView shadow that
 * it loads the bundled ZDMessageView.html asset, that a finished page load runs appendText with
 * the content quoted as a JavaScript string plus the show-more and show-less labels, that the
 * ZDAndroid bridge reports the bubble direction, and that a link the page opens goes to an
 * ACTION_VIEW intent.
 */
package com.zoho.desk.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ZDRichTextEditorTest {

    @Test
    public void rendersTheMessageThroughTheAssetPageAndOpensLinksOutside() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity bubbleHost = Robolectric.buildActivity(Activity.class).setup().get();
        ZDRichTextEditor editor = new ZDRichTextEditor(bubbleHost, Robolectric.buildAttributeSet().build());
        ShadowWebView web = shadowOf(editor);
        assertEquals("file:///android_asset/ZDMessageView.html", web.getLastLoadedUrl());
        try (InputStream page = app.getAssets().open("ZDMessageView.html")) {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // asset as one token.
            String html = new Scanner(page).useDelimiter("\\A").next();
            assertTrue(html.contains("function appendText(content, showMoreLabel, showLessLabel)"));
            assertTrue(html.contains("ZDAndroid.bubbleDirection()"));
        }

        // The quote checks escaping: it must reach the evaluated script as \\\" inside a
        // double-quoted literal, while the tag passes through unchanged.
        editor.setContent("<b>a\"b");
        WebViewClient client = web.getWebViewClient();
        // Robolectric's WebView loads and runs no page, so the test calls onPageFinished itself.
        client.onPageFinished(editor, web.getLastLoadedUrl());
        assertEquals("javascript:appendText(\"<b>a\\\"b\",\"Show more\",\"Show less\")", web.getLastEvaluatedJavascript());

        Object bridge = web.getJavascriptInterface("ZDAndroid");
        Method direction = bridge.getClass().getMethod("bubbleDirection");
        assertEquals("left", direction.invoke(bridge));

        // True means the WebView does not load the link itself; the host activity must start a
        // view intent instead, which is checked next.
        assertTrue(client.shouldOverrideUrlLoading(editor, "https://example.org/x"));
        Intent opened = shadowOf(bubbleHost).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://example.org/x"), opened.getData());
    }
}
