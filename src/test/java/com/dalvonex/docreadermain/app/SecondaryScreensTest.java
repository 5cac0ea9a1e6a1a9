/*
 * Drives the screens reached from the dashboard tiles, or started directly: the recents grid and
 * its file picker, settings and its sub-page back handling, the folders grid and its toolbar menu,
 * and the tools list. Each test relies on ScreenTestSupport's reset statics and storage, clicks
 * real views and reads back the intents each screen starts through Robolectric shadows. Ad and
 * paywall behaviour is checked through the static AdManager.requests and PremiumFlags.paywalls
 * logs, which the base class clears before every test.
 */
package com.dalvonex.docreadermain.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.docreadermain.R;
import data.FileRepository;
import com.dalvonex.docreadermain.app.ui.main.FoldersActivity;
import com.dalvonex.docreadermain.app.ui.main.RecentFilesLoader;
import com.dalvonex.docreadermain.app.ui.main.RecentsActivity;
import com.dalvonex.docreadermain.app.ui.main.SettingsActivity;
import com.dalvonex.docreadermain.app.ui.main.ToolsActivity;
import com.dalvonex.docreadermainV2.activity.pdfTools.PrintPdfActivity;
import com.dalvonex.docreadermainV2.activity.pdfTools.ToolsViewActivity;
import com.dalvonex.docreadermainV2.activity.FolderFileListActivity;
import com.dalvonex.docreadermainV2.model.pdfTools.ToolInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Collections;
import java.util.List;

import ads.AdManager;
import base.SettingsFragment;
import fragments.ToolsFragment;
import model.FileInfo;
import premium.PremiumFlags;
import settings.SubSettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class SecondaryScreensTest extends ScreenTestSupport {

    @Test
    public void recentsGridShowsTheRecentDocumentsAndOpensAChosenOne() throws Exception {
        // Two documents become recent; c.txt is written but never added, so it can only reach the
        // screen through the picker result.
        FileRepository.addRecent(app, put("a.pdf"));
        FileRepository.addRecent(app, put("b.docx"));
        File picked = put("Download/c.txt");
        // Waiting until the loader sees both entries keeps the grid assertion from racing the
        // repository's writes.
        waitFor(() -> RecentFilesLoader.load(app).size() == 2);

        RecentsActivity recents = (RecentsActivity) fromTile(R.id.control_recents);
        RecyclerView grid = recents.findViewById(R.id.list_files);
        // The grid's adapter fills asynchronously, so its count is polled rather than read once.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);

        recents.findViewById(R.id.choose_file).performClick();
        // The choose button starts a for-result GET_CONTENT. Answering it with a file Uri makes
        // the screen forward that file's absolute path to the viewer.
        ShadowActivity.IntentForResult pick = shadowOf(recents).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(recents).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(picked.getAbsolutePath(), openedPath(shadowOf(recents).getNextStartedActivity()));
    }

    @Test
    public void settingsBackLeavesTheSubPageFirst() throws Exception {
        SettingsActivity settings = (SettingsActivity) fromTile(R.id.control_settings);
        // The settings tile opens the main settings fragment, and the screen logs a banner request
        // under its own name.
        assertTrue(settings.getSupportFragmentManager().getFragments().get(0) instanceof SettingsFragment);
        assertTrue(AdManager.requests.contains("showBanner:SettingsActivity"));

        settings.findViewById(R.id.about_row).performClick();
        // The fragment transaction is committed only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.getSupportFragmentManager().getFragments().get(0) instanceof SubSettingsFragment);
        // The first back pops the sub page without finishing the activity; only the second back
        // finishes it.
        settings.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(settings.isFinishing());
        assertTrue(settings.getSupportFragmentManager().getFragments().get(0) instanceof SettingsFragment);
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void foldersScreenListsFoldersAndItsMenuSearchesAndUpgrades() throws Exception {
        // A single folder holding a single document, so the grid should show exactly one tile.
        put("Work/plan.pdf");
        FoldersActivity folders = Robolectric.buildActivity(FoldersActivity.class).setup().get();
        GridView grid = folders.findViewById(R.id.folders_grid);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        assertToolbarReadable(folders.findViewById(R.id.toolbar));
        // getView with a null convertView builds a fresh tile to click. The screen then sends the
        // folder name as "name" and its files as a serializable FileInfo list under "list".
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent folder = shadowOf(folders).getNextStartedActivity();
        assertEquals(FolderFileListActivity.class.getName(), folder.getComponent().getClassName());
        assertEquals("Work", folder.getStringExtra("name"));
        assertTrue(((FileInfo) ((List<?>) folder.getSerializableExtra("list")).get(0)).path.endsWith("Work/plan.pdf"));

        Toolbar toolbar = folders.findViewById(R.id.toolbar);
        // Not shown in the menu while not premium, yet clickMenuItem below still dispatches it.
        assertFalse(toolbar.getMenu().findItem(R.id.get_premium).isVisible());
        shadowOf(folders).clickMenuItem(R.id.search);
        assertEquals(SearchActivity.class.getName(), shadowOf(folders).getNextStartedActivity().getComponent().getClassName());

        shadowOf(folders).clickMenuItem(R.id.action_how_to);
        assertTrue(openedPath(shadowOf(folders).getNextStartedActivity()).endsWith("howto.pdf"));
        shadowOf(folders).clickMenuItem(R.id.action_rate_us);
        shadowOf(Looper.getMainLooper()).idle();
        // The rate dialog is added as a fragment tagged "RATEAPP" only after the looper runs.
        assertTrue(folders.getSupportFragmentManager().findFragmentByTag("RATEAPP") != null);

        shadowOf(folders).clickMenuItem(R.id.get_premium);
        // Only the last logged paywall entry is compared, since earlier steps may also have logged
        // entries.
        assertEquals(Collections.singletonList("open:folder_premium"),
                PremiumFlags.paywalls.subList(PremiumFlags.paywalls.size() - 1, PremiumFlags.paywalls.size()));
    }

    @Test
    public void toolsOpenFreeToolsAndKeepProToolsBehindTheirGates() throws Exception {
        ToolsActivity tools = (ToolsActivity) fromTile(R.id.control_tools);
        // ToolsFragment.instance is a static; its items load in the background, and more than
        // three means the list is loaded.
        waitFor(() -> ToolsFragment.instance.items.size() > 3);
        assertToolbarReadable(tools.findViewById(R.id.toolbar));
        ToolInstance print = null, sign = null;
        // Tools are found by display name; if a name is missing, its variable stays null.
        for (ToolInstance t : ToolsFragment.instance.items) {
            if (t.name.equals("Print PDF")) print = t;
            if (t.name.equals("E Signature")) sign = t;
        }

        // A free tool starts its own screen directly, marked with from_app set to true.
        tools.openTool(print);
        Intent printIntent = shadowOf(tools).getNextStartedActivity();
        assertEquals(PrintPdfActivity.class.getName(), printIntent.getComponent().getClassName());
        assertTrue(printIntent.getBooleanExtra("from_app", false));

        // E Signature logs its paywall and starts no activity.
        tools.openTool(sign);
        assertEquals("open:e_signature", PremiumFlags.paywalls.get(PremiumFlags.paywalls.size() - 1));
        assertEquals(null, shadowOf(tools).getNextStartedActivity());

        // A tool built in the test rather than taken from the list. Opening it requests an
        // interstitial ad and then starts ToolsViewActivity.
        ToolInstance pro = new ToolInstance("Pdf to docx", "", "", true, null);
        tools.openTool(pro);
        assertTrue(AdManager.requests.contains("showInterstitialAd:tool_item_clicked"));
        assertEquals(ToolsViewActivity.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());

        ToolInstance edit = new ToolInstance("Edit PDF", "", "", true, null);
        // The id "edit_pdf" routes the tool to a file list filtered to ".pdf" instead of the tool
        // screen.
        edit.setId("edit_pdf");
        tools.openTool(edit);
        Intent list = shadowOf(tools).getNextStartedActivity();
        assertEquals(ActivityFileList.class.getName(), list.getComponent().getClassName());
        assertEquals(".pdf", list.getStringExtra("type"));
    }
}
