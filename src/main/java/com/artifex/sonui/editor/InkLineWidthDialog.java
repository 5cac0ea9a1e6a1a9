/*
 * Shows a single-choice dialog of six fixed widths, each labelled as whole points, and reports one
 * pick. Picking dismisses the dialog before the listener is called.
 */
package com.artifex.sonui.editor;

import android.app.AlertDialog;
import android.content.Context;

/** A choice of ink line widths. */
public class InkLineWidthDialog
{
    public interface WidthChangedListener
    {
        void onWidthChanged(float newWidth);
    }

    private static final float[] WIDTHS = {1, 2, 4, 8, 12, 18};

    public static void show(Context context, float current, final WidthChangedListener listener)
    {
        String[] labels = new String[WIDTHS.length];
        int checked = -1;
        for (int i = 0; i < WIDTHS.length; i++) {
            // The int cast affects only the label text; the listener still receives the float
            // width.
            labels[i] = context.getString(R.string.sodk_editor_ink_width_pt, (int) WIDTHS[i]);
            // This is an exact float match, so a current width not in WIDTHS leaves checked at -1
            // and no item starts selected. For example, a current width of 4 checks index 2.
            if (WIDTHS[i] == current)
                checked = i;
        }
        new AlertDialog.Builder(context, R.style.sodk_editor_alert_dialog_style)
                .setTitle(R.string.sodk_editor_ink_line_width)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    dialog.dismiss();
                    listener.onWidthChanged(WIDTHS[which]);
                })
                .show();
    }
}
