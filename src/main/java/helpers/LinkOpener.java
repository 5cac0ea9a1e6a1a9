/*
 * Context-based counterparts of IntentHelper's openUrl and sendEmail that build the intent and
 * start it at once through the given context.
 */
package helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens links and the e-mail composer. */
public class LinkOpener {
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void sendEmail(Context context, String to, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Unlike IntentHelper, the chooser gets a fixed title instead of the subject.
        context.startActivity(Intent.createChooser(intent, "Send e-mail"));
    }
}
