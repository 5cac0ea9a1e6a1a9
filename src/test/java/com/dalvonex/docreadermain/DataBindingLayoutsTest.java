/*
 * Checks that the data binding mapper turns each of the main module's ten layouts into its own
 * generated binding class, and that it refuses a view whose tag has been cleared. Layout ids and
 * expected classes sit side by side in a table that a single loop walks.
 */
package com.dalvonex.docreadermain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import databinding.ActivityTemplatesBindingImpl;
import databinding.ActivityToolsViewBindingImpl;
import databinding.ItemsFileViewBindingImpl;
import databinding.LayoutAllowPermissionOrChooseFileBindingImpl;
import databinding.LayoutDocumentTypeAndFileViewBindingImpl;
import databinding.TemplateLayoutBindingImpl;
import databinding.V2ActivityFormatDashboardBindingImpl;
import databinding.V2FormatHomeFragBindingImpl;
import databinding.V2NoRecordsFoundBindingImpl;
import databinding.V2SearchFragBindingImpl;

/** DataBindingUtil reaches the main module's mapper, which binds each of its ten layouts by the root's tag. */
@RunWith(RobolectricTestRunner.class)
public class DataBindingLayoutsTest {
    @Test
    public void eachOfTheModulesLayoutsInflatesToItsBinding() {
        // an activity's inflater, as the dashboard's layout holds a fragment container
        LayoutInflater inflater = Robolectric.buildActivity(AppCompatActivity.class).create().get().getLayoutInflater();
        // Each row pairs a layout resource id with the binding class its inflation must produce; a
        // layout left out of this table goes unchecked.
        Object[][] layouts = {
                {R.layout.activity_templates, ActivityTemplatesBindingImpl.class},
                {R.layout.activity_tools_view, ActivityToolsViewBindingImpl.class},
                {R.layout.items_file_view, ItemsFileViewBindingImpl.class},
                {R.layout.layout_allow_permission_or_choose_file, LayoutAllowPermissionOrChooseFileBindingImpl.class},
                {R.layout.layout_document_type_and_file_view, LayoutDocumentTypeAndFileViewBindingImpl.class},
                {R.layout.template_layout, TemplateLayoutBindingImpl.class},
                {R.layout.v2_activity_format_dashboard, V2ActivityFormatDashboardBindingImpl.class},
                {R.layout.v2_format_home_frag, V2FormatHomeFragBindingImpl.class},
                {R.layout.v2_no_records_found, V2NoRecordsFoundBindingImpl.class},
                {R.layout.v2_search_frag, V2SearchFragBindingImpl.class}};
        for (Object[] layout : layouts) {
            // Inflating with no parent and attachToParent false returns the binding alone;
            // comparing exact classes, not assignability, catches a layout bound by the wrong
            // implementation.
            assertEquals(layout[1], DataBindingUtil.inflate(inflater, (Integer) layout[0], null, false).getClass());
        }

        // a view of a known layout that lost its tag is refused
        View untagged = inflater.inflate(R.layout.v2_search_frag, null, false);
        // Clearing the tag removes what the mapper keys the binding on, so getDataBinder must
        // throw even though the layout id is known.
        untagged.setTag(null);
        RuntimeException e = assertThrows(RuntimeException.class, () ->
                new DataBinderMapperImpl().getDataBinder(null, untagged, R.layout.v2_search_frag));
        // The message is compared exactly, so rewording it breaks this test.
        assertEquals("view must have a tag", e.getMessage());
    }
}
