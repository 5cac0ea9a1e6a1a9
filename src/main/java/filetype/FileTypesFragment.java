/*
 * Builds a horizontal row of chips from TYPES, one chip per document type. Tapping a chip starts
 * DocumentActivity with the type's label as title and its extension as fileType.
 */
package filetype;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermainV2.activity.DocumentActivity;

/** The Files tab's file-type row: each type opens the document list of that type. */
public class FileTypesFragment extends Fragment {
    /**
     * Each pair holds the display label, then the extension. For example, {"Word", "docx"} opens
     * the list with fileType docx.
     */
    static final String[][] TYPES = {{"PDF", "pdf"}, {"Word", "docx"}, {"Excel", "xlsx"}, {"PowerPoint", "pptx"}, {"Text", "txt"}};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A LinearLayout is horizontal by default, so the chips sit side by side.
        LinearLayout row = new LinearLayout(inflater.getContext());
        for (String[] type : TYPES) {
            // The chip is inflated against the row but not attached, so it gets LinearLayout
            // params before addView.
            TextView item = (TextView) inflater.inflate(R.layout.v2_item_dashboard_tag, row, false);
            item.setText(type[0]);
            item.setBackgroundResource(R.drawable.v2_chip_bg);
            // The lambda captures this iteration's pair, so each chip opens its own type.
            item.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), DocumentActivity.class);
                intent.putExtra("title", type[0]);
                intent.putExtra("fileType", type[1]);
                startActivity(intent);
            });
            row.addView(item);
        }
        return row;
    }
}
