/*
 * Static pass-throughs to IntentHelper for sending an email, sharing the app and opening the
 * privacy policy; nothing is checked or changed on the way.
 */
package share;

import android.app.Activity;
import android.content.Context;

import helpers.IntentHelper;

public class ShareUtils {
    public static void sendEmail(Activity activity, String to, String subject, String body) {
        IntentHelper.sendEmail(activity, to, subject, body);
    }

    public static void shareApp(Context context) {
        IntentHelper.shareApp(context);
    }

    public static void openPrivacyPolicy(Context context) {
        IntentHelper.openPrivacyPolicy(context);
    }
}
