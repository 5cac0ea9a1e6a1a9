/*
 * Screen for adding and editing tags. onCreate binds the views, sets the theme and the toolbar
 * colours, and starts loadTags, which runs LoadTagsTask in the background and lets
 * LoadTagsCallback fill the list. Pressing Done or tapping the add icon goes through addTag, which
 * rejects empty or duplicate names and otherwise runs EditTagTask or AddTagTask depending on
 * isEditing. editTag, reached through TagActionListener, sets isEditing and editingTagId and
 * prefills the old name, so the next submit builds EditTagTask instead of AddTagTask.
 */
package com.dalvonex.docreadermain.app;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrenex.analytics.analytic.Analytics;
import com.selrivio.ads_module.CommonsMultiDexApplication;
import com.dalvonex.docreadermain.R;

import base.ThemedActivity;

import tasks.TaskRunner;

import model.TagItem;

import helper.PdfHelper;
import helper.TagActionListener;

import crash.CrashReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManageTagsActivity extends ThemedActivity implements TagActionListener {

    public EditText tagNameField;
    public ImageView helpIcon;
    public ImageView addIcon;

    public RecyclerView tagsRecycler;

    /**
     * LoadTagsTask replaces this on a background thread, and addTag scans it for duplicates, so
     * until a load finishes the check sees an empty list.
     */
    public List<TagItem> tags;

    /**
     * Set together with editingTagId by editTag; while true, addTag builds EditTagTask instead of
     * AddTagTask.
     */
    public boolean isEditing = false;
    public long editingTagId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(CommonsMultiDexApplication.darkMode ? R.style.DarkTheme : R.style.LightTheme);
        setContentView(R.layout.activity_manage_tags);

        Toolbar toolbar = findViewById(R.id.toolbar);

        tagNameField = findViewById(R.id.et_manage_tag_name);
        helpIcon = findViewById(R.id.iv_manage_tag_help);
        addIcon = findViewById(R.id.iv_manage_add);

        tagsRecycler = findViewById(R.id.rv_manage_tags);

        toolbar.setTitle(R.string.manage_tags_text);

        // The isDark extra, not the app-wide darkMode flag used for the theme, picks the toolbar
        // colours; a missing extra means light.
        boolean darkMode = getIntent().getBooleanExtra("isDark", false);
        if(darkMode){
            toolbar.setBackgroundColor(getResources().getColor(R.color.window_background_dark));
            toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.window_background));
            toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        }

        // Must exist before loadTags runs, because loadTags clears it.
        tags = new ArrayList<>();
        loadTags();


        // Returns true for every action, so the field consumes all editor actions, but only Done
        // submits.
        tagNameField.setOnEditorActionListener((view, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_DONE){
                addTag(ManageTagsActivity.this, tagNameField.getText().toString().trim());
            }
            return true;
        });

        helpIcon.setOnClickListener(view -> {
            PdfHelper.openPdf(ManageTagsActivity.this, "managetags.pdf");
        });

        addIcon.setOnClickListener(view -> addTag(ManageTagsActivity.this, tagNameField.getText().toString().trim()));
    }

    /**
     * Expects an already trimmed name; an empty name or one that is already in the list sets an
     * error on the field, and the tag is not saved.
     */
    public static void addTag(ManageTagsActivity activity, String tagName){
        if(!tagName.equals("")){

            boolean alreadyExists = false;
            // The match is exact and case-sensitive: with "Work" loaded, "Work" is rejected but
            // "work" passes. The same check runs in edit mode, so keeping a tag's current name is
            // refused too.
            for(TagItem tag : activity.tags){
                if(tag.name.equals(tagName)){
                    alreadyExists = true;
                    break;
                }
            }

            if(!alreadyExists){

                TaskRunner.BackgroundTask task;

                if(activity.isEditing){
                    task = new EditTagTask(activity, tagName);
                } else {
                    // Only new tags are logged. Any analytics exception is reported and swallowed,
                    // so logging never stops the insert.
                    try{
                        HashMap<String, String> params = new HashMap<>();
                        params.put("name", tagName);
                        Analytics.getInstance().logEvent("event_app_add_tag", params);
                    } catch (Exception e){
                        CrashReporter.getInstance().log(e.getMessage());
                    }
                    task = new AddTagTask(activity, tagName);
                }

                TaskRunner.runInBackground(task);

            } else {
                activity.tagNameField.setError(activity.getString(R.string.tag_name_already_exist));
            }
        } else {
            activity.tagNameField.setError(activity.getString(R.string.tag_name_cannot_be_empty));
        }
    }

    /**
     * Empties the current list, then reloads asynchronously; LoadTagsTask assigns a new list when
     * it is done.
     */
    public final void loadTags(){
        tags.clear();
        TaskRunner.runInBackground(new LoadTagsTask(this));
    }

    @Override
    public final void onFileChosen(File file) {

    }

    /**
     * Puts the form into edit mode with the old name prefilled and toggles the soft keyboard.
     */
    @Override
    public final void editTag(String tagName, Long tagId) {
        editingTagId = tagId;
        isEditing = true;
        tagNameField.setText(tagName);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

}
