/*
 * Gives a PDF edit request two ways forward: start the document editor on the file, or open the
 * premium screen under the "pdf_edit_premium" placement. It also logs analytics events that carry
 * a source and an optional detail. A single shared instance holds the pro dialog and its views in
 * public fields. A caller fills those fields while the dialog shows, and dismissEditDialog clears
 * the dialog reference.
 */
package ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.example.artifactsdk.activity.DocViewActivity;
import com.ralrenex.analytics.analytic.AnalyticsManager;

import java.io.File;
import java.util.HashMap;

import premium.PremiumFlags;

/** PDF editing for premium users: opens the editor, or the premium screen and the pro dialog for others. */
public final class PremiumEditHelper {
    /**
     * Created lazily by getInstance, so every caller shares the same dialog fields.
     */
    private static PremiumEditHelper instance;

    /** The pro dialog while it is shown, else null. */
    public AlertDialog editDialog;
    public ImageView closeImageView;
    public TextView titleTextView;
    public LinearLayoutCompat getPremiumLayout;
    public AppCompatTextView orTextView;
    public LinearLayoutCompat watchVideoLayout;

    /**
     * Synchronized so that two threads calling at the same time cannot each create an instance.
     */
    public static synchronized PremiumEditHelper getInstance() {
        if (instance == null) instance = new PremiumEditHelper();
        return instance;
    }

    public void showPremiumScreen(Activity activity, String source) {
        PremiumFlags.openPremium(activity, source, "pdf_edit_premium", null, null);
    }

    /** Opens the file in the document editor. */
    public void openEditor(Activity activity, File file, OnSuccessListener listener) {
        Intent intent = new Intent(activity, DocViewActivity.class);
        intent.putExtra("filePath", file.getAbsolutePath());
        intent.putExtra("open_directly", true);
        intent.putExtra("from_app", true);
        intent.putExtra("opened_from", "pdf_preview_edit");
        activity.startActivity(intent);
        // Called as soon as the launch is requested, not when the editor closes.
        listener.onSuccess();
    }

    public void logProEvent(String event, String source, String detail) {
        HashMap<String, String> params = new HashMap<>();
        params.put("source", source);
        // An empty detail is left out, so the event then carries only the source.
        if (!detail.isEmpty()) params.put("detail", detail);
        AnalyticsManager.getInstance().logEvent(event, params);
    }

    /** Closes the pro dialog so that the next edit request builds a new one. */
    public void dismissEditDialog() {
        if (editDialog != null) editDialog.dismiss();
        editDialog = null;
    }

    public interface OnSuccessListener {
        void onSuccess();
    }
}
