/*
 * Robolectric tests for small helpers of the module. CustomGridView is measured under wrap_content
 * to check that it takes the height of all its rows. FileUtils.getFileName is checked on paths
 * with and without slashes and on null. Data binding is checked to inflate the module's binding
 * class and to reject a view whose tag does not match its layout.
 */
package com.selrivio.ads_module.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import com.example.commonutils.FileUtils;
import com.selrivio.ads_module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import adsbinding.QuickSupportLayoutBinding;

@RunWith(RobolectricTestRunner.class)
public class SmallModulesTest {
    @Test
    public void wrapContentGridTakesTheHeightOfAllItsRows() {
        Application app = RuntimeEnvironment.getApplication();
        CustomGridView grid = new CustomGridView(app, null);
        grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Twelve items of 100 by 50 px each, built fresh on every call so no view recycling is
        // involved.
        grid.setAdapter(new ArrayAdapter<String>(app, 0, Collections.nCopies(12, "")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = new View(app);
                row.setLayoutParams(new AbsListView.LayoutParams(100, 50));
                return row;
            }
        });
        // An exact width of 100 with an unspecified height asks the grid for its full content
        // height.
        grid.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Twelve rows of 50 px give 600, so every row is counted.
        assertEquals(12 * 50, grid.getMeasuredHeight());
    }

    @Test
    public void fileNameIsTheTextAfterTheLastSlash() {
        assertEquals("a.pdf", FileUtils.getFileName("/docs/x/a.pdf"));
        assertEquals("a.pdf", FileUtils.getFileName("a.pdf"));
        // A path ending in a slash yields an empty name, and a null path yields null.
        assertEquals("", FileUtils.getFileName("/docs/"));
        assertNull(FileUtils.getFileName(null));
    }

    @Test
    public void dataBindingUtilFindsTheModuleBindingsByLayoutAndTag() {
        // "_all" comes from the base adapters' mapper, which only the modules' mappers bring in
        assertEquals("_all", DataBindingUtil.convertBrIdToString(0));
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        assertTrue(DataBindingUtil.inflate(inflater, R.layout.quick_support_layout, null, false) instanceof QuickSupportLayoutBinding);
        View wrongTag = inflater.inflate(R.layout.quick_support_layout, null, false);
        // A tag that names another layout makes the mapper refuse the view.
        wrongTag.setTag("layout/other_0");
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () ->
                new com.selrivio.ads_module.DataBinderMapperImpl().getDataBinder(null, wrongTag, R.layout.quick_support_layout));
        // The message names the expected layout and repeats the tag it received.
        assertEquals("The tag for quick_support_layout is invalid. Received: layout/other_0", e.getMessage());
    }
}
