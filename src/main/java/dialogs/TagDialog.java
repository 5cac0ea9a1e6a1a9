/*
 * Adds one file to labels. Existing labels are loaded on a worker thread, then a multi-choice
 * dialog with a field for a new label name is built back on the main thread. On OK, all database
 * work runs on one shared single-thread executor, so lookups and inserts from every `TagDialog`
 * run one at a time in the order they were submitted. The listener is called on the main thread
 * only when at least one label actually gained the file.
 */
package dialogs;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;
import com.dalvonex.docreadermain.R;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import model.TagItem;
import repository.TagRepository;

/**
 * Adds a file to labels: tick existing labels and/or type the name of a new one. Mode 1 adds the
 * file given; the listener hears when its labels changed.
 */
public class TagDialog {
    /**
     * Static and shared by all instances. Its single thread keeps the check and the insert in
     * `addFile` from interleaving with another dialog's work on this executor.
     */
    static final ExecutorService IO = Executors.newSingleThreadExecutor();
    private final Activity activity;
    private final String filePath;
    public final int mode;
    private final Listener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public TagDialog(Activity activity, String filePath, int mode, Listener listener) {
        this.activity = activity;
        this.filePath = filePath;
        this.mode = mode;
        this.listener = listener;
    }

    public void show() {
        // The handle is obtained on the calling thread but used only inside tasks on the executor.
        FileDatabase database = FileDatabase.getRecentDatabase(activity);
        IO.execute(() -> {
            List<TagItem> labels = TagRepository.getAllTags(database);
            main.post(() -> build(database, labels));
        });
    }

    private void build(FileDatabase database, List<TagItem> labels) {
        // The label query can finish after the screen is closing; in that case no dialog is built.
        if (activity.isFinishing()) return;
        String[] names = new String[labels.size()];
        // Every label starts unticked. The choice listener copies each toggle into this array,
        // which the OK handler reads by index, so names, checked and labels stay aligned.
        boolean[] checked = new boolean[labels.size()];
        for (int i = 0; i < names.length; i++) names[i] = labels.get(i).name;
        EditText newLabel = new EditText(activity);
        newLabel.setHint(R.string.new_label);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.add_to_label)
                .setMultiChoiceItems(names, checked, (d, which, isChecked) -> checked[which] = isChecked)
                .setView(newLabel)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    // Read on the main thread before the hop to the worker. Trimming means a name
                    // made only of spaces adds no label.
                    String typed = newLabel.getText().toString().trim();
                    IO.execute(() -> {
                        // Only the last path segment is stored as the title; for example,
                        // /docs/a/report.pdf gives report.pdf.
                        String title = new File(filePath).getName();
                        boolean changed = false;
                        for (int i = 0; i < checked.length; i++) {
                            // With `|=`, `addFile` runs for every ticked label even after an
                            // earlier call has already returned true.
                            if (checked[i]) changed |= addFile(database, labels.get(i).id, labels.get(i).name, title);
                        }
                        if (!typed.isEmpty()) {
                            // The typed name is not compared with the existing names here;
                            // `addTag`'s returned id is used directly.
                            changed |= addFile(database, TagRepository.addTag(database, typed), typed, title);
                        }
                        // One notification per OK, however many labels gained the file.
                        if (changed) main.post(listener::onTagsChanged);
                    });
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Tags the file unless it has the tag already; true when added. */
    private boolean addFile(FileDatabase database, long tagId, String tagName, String title) {
        // A label that already holds this file is skipped and does not count as a change.
        if (TagRepository.isFileTagged(database, filePath, title, tagId)) return false;
        TagRepository.addFileToTag(database, tagId, tagName, filePath, title, false);
        return true;
    }

    public interface Listener {
        void onTagsChanged();
    }
}
