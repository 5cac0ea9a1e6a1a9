/*
 * Builds platform intents and starts them at once: a view intent for a URL, a mailto send-to
 * intent inside a chooser, a plain-text send intent carrying the app's store link, and a view
 * intent for the privacy-policy URL string resource. openStore builds the store URL from a package
 * name and goes through openUrl, so a null activity is ignored there too. The methods that take a
 * Context add FLAG_ACTIVITY_NEW_TASK, which starting an activity from a non-activity context
 * requires.
 */
package helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalvonex.docreadermain.R;

/** Opens links, the mail app, the share sheet and the store page. */
public class IntentHelper {
    public static void openUrl(Activity activity, String url) {
        // A null activity or URL returns without starting anything, so callers need no check of
        // their own.
        if (activity == null || url == null) return;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void sendEmail(Activity activity, String to, String subject, String body) {
        // ACTION_SENDTO with a bare mailto: URI limits the handlers to mail apps; the recipient
        // goes in as a one-element array because EXTRA_EMAIL expects an array.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // The subject doubles as the chooser's title.
        activity.startActivity(Intent.createChooser(intent, subject));
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the store listing URL, with this app's own package name after id=.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.app_name));
        // The flag goes on the chooser because that is the intent actually started, and context
        // may not be an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static void openPrivacyPolicy(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.privacy_policy_url)));
        // Needed for the same reason as in shareApp: context may be an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openStore(Activity activity, String packageName) {
        openUrl(activity, "https://play.google.com/store/apps/details?id=" + packageName);
    }
}
