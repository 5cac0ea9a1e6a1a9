/*
 * Entry point for PDFs opened from outside the app: it logs the launch, forwards the incoming data
 * URI to FormatDashboardActivity with action open_file, and closes itself.
 */
package com.dalvonex.docreadermainV2.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ralrenex.analytics.analytic.AnalyticsManager;
import com.dalvonex.docreadermain.R;

import common.BasePDFEditorActivity;

import reporting.ErrorReporter;

public class PDFEditorActivity extends BasePDFEditorActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_pdf_editor);

        try {                           // for intent open from outside
            AnalyticsManager.getService().logEvent("event_app_outside_intent_pdf_edit_initialized", null);

            Uri uri = getIntent().getData();

            Intent pdfIntent = new Intent(PDFEditorActivity.this, FormatDashboardActivity.class);
            // setFlags replaces any earlier flags, so the read-permission grant has to be added
            // after it or it would be lost.
            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK                // for intent open from outside
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Passes read access to the content URI on to the dashboard activity.
            pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            pdfIntent.setData(uri);
            pdfIntent.setAction("open_file");
            startActivity(pdfIntent);
            finish();
        } catch (Exception e)
        {
            // Any exception, including one from the analytics call, skips the forward and leaves
            // this activity open on its own layout.
            ErrorReporter.getInstance().report(e.getMessage());
        }
    }
}
