/*
 * Builds the editor screen from the sodk_editor_doc_view layout and wires each toolbar button to
 * its action. The document is always reached through mSession, so getDoc() is null until a session
 * exists. Edits flag both mFileState and mHasPendingChanges. goBack() checks that flag before
 * prefinish(), which runs once, queues a separate working copy for deletion and hands teardown to
 * a progress dialog. updateUIAppearance() is the single place where button enablement is computed,
 * from mUIEnabled, mLayoutDone and the document's undo and redo state.
 */
package com.artifex.sonui.editor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.artifex.solib.ArDkDoc;
import com.artifex.solib.BytesLoader;
import com.artifex.solib.SODocSaveListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The editor: a toolbar over the document's views. The host sets the handlers and listeners it has,
 * then calls start() with the document's Uri; the document opens on the first layout.
 */
public class NUIDocView extends LinearLayout
{
    public interface DocumentListener
    {
        void onPasswordRequired();
    }

    public interface DocStateListener
    {
        void done();
    }

    public interface SessionCallbacks
    {
        void onDocClosed();
    }

    public interface SelectImageListener
    {
        void onImageSelected(Uri uri);
    }

    public interface SigningHandler
    {
        void saveAsHandler(String fileName, SOSaveAsComplete done);
    }

    /** The host's save hooks. */
    public interface DataLeakHandlers
    {
        void customSaveHandler(String fileName, ArDkDoc doc, String customDocData, SOCustomSaveComplete done)
                throws UnsupportedOperationException, IOException;

        void postSaveHandler(SOSaveAsComplete done);

        void saveAsHandler(String fileName, ArDkDoc doc, SOSaveAsComplete done) throws UnsupportedOperationException;
    }

    /** The pages of the document. */
    public static class PageAdapter
    {
        private ArDkDoc mDoc;

        public void setDoc(ArDkDoc doc)
        {
            mDoc = doc;
        }

        public int getCount()
        {
            return mDoc == null ? 0 : mDoc.mPages.size();
        }
    }

    /**
     * Holds the most recently constructed editor. Only the constructor assigns it, and this class
     * never clears it.
     */
    private static NUIDocView sCurrent;

    public SODocSession mSession;
    public SOFileState mFileState;
    public SOFileState mState;
    public Uri mStartUri;
    public boolean mIsSession;
    public boolean mIsTemplate;
    public boolean templateMode;
    public boolean mFinished;
    public boolean mHasPendingChanges;
    public boolean loadAttempted;
    public boolean firstPageShown;
    public String openedPath;
    public int mCurrentTab;
    public ConfigOptions mDocCfgOptions;
    public SOFileState.Factory stateFactory;
    public Object foreignData;
    /** The folder of custom (secure) saves; null when there are none. */
    public String customDocData;
    public DocumentListener mDocumentListener;
    public DocStateListener mDocStateListener;
    public SessionCallbacks sessionCallbacks;
    public DataLeakHandlers mDataLeakHandlers;
    public SigningHandler mSigningHandler;
    public SelectImageListener selectImageListener;
    public PageAdapter mAdapter = new PageAdapter();
    public DocView docView;
    public DocView pagesView;
    /** Files deleted when the document is closed. */
    public ArrayList<String> pendingDocEnd;

    private String mCurrentPath;
    private boolean mLayoutDone;
    /**
     * Starts false, but the buttons only follow it once updateUIAppearance() has run.
     */
    private boolean mUIEnabled;
    private final TextView mPageCount;
    private final View mProgress;

    public NUIDocView(Context context)
    {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.sodk_editor_doc_view, this);
        docView = findViewById(R.id.sodk_editor_doc_view);
        pagesView = findViewById(R.id.sodk_editor_pages_view);
        mPageCount = findViewById(R.id.sodk_editor_page_count);
        mProgress = findViewById(R.id.sodk_editor_progress);
        stateFactory = new SOFileState.Factory(context);
        // The newest editor becomes the one that currentNUIDocView() returns.
        sCurrent = this;
        findViewById(R.id.sodk_editor_save_button).setOnClickListener(v -> {
            // When a custom save folder is set, Save goes through CustomSaveTask instead of
            // SaveProgressStarter.
            if (customDocData != null)
                onCustomSaveButton(v);
            else
                new SaveProgressStarter(this).run();
        });
        findViewById(R.id.sodk_editor_save_as_button).setOnClickListener(v -> doSaveAs(false, null));
        findViewById(R.id.sodk_editor_print_button).setOnClickListener(v -> print());
        findViewById(R.id.sodk_editor_undo_button).setOnClickListener(v -> {
            getDoc().undo();
            // The undo is applied at once, while the view refresh is posted to run after this
            // click handler returns. The button is enabled only while a document exists and can
            // undo.
            post(new UndoRunnable(docView));
        });
        findViewById(R.id.sodk_editor_redo_button).setOnClickListener(v -> {
            getDoc().redo();
            post(new RedoRunnable(docView));
        });
        findViewById(R.id.sodk_editor_image_button).setOnClickListener(v -> onInsertImageButton());
        // The camera permission is requested first. Once it is granted, the same image insert as
        // the image button runs.
        findViewById(R.id.sodk_editor_photo_button).setOnClickListener(v -> requestCameraPermission(this::onInsertImageButton));
        // The dialog opens on the view's current thickness so that width is pre-checked.
        // InkWidthListener receives the new width.
        findViewById(R.id.sodk_editor_ink_button).setOnClickListener(v -> InkLineWidthDialog.show(
                getContext(), docView.getInkLineThickness(), new InkWidthListener(docView)));
    }

    /** Opens the document at uri when the views are first laid out. */
    public void start(Uri uri)
    {
        mStartUri = uri;
        // The open waits for layout, so the Uri is kept in mStartUri and the listener gets this
        // editor and its activity.
        docView.getViewTreeObserver().addOnGlobalLayoutListener(new DocOpenLayoutListener(this, activity()));
    }

    /** Shows a session that is already open, such as one kept across a configuration change. */
    public void start(SODocSession session)
    {
        mIsSession = true;
        mSession = session;
        // mIsSession and mSession are set before delegating, so they are already in place when the
        // layout listener runs with a null start Uri.
        start((Uri) null);
    }

    public static NUIDocView currentNUIDocView()
    {
        return sCurrent;
    }

    public static void setCurrentPath(NUIDocView view, String path)
    {
        view.mCurrentPath = path;
        // A null path is stored, but the window title is left unchanged.
        if (path != null)
            view.activity().setTitle(new File(path).getName());
    }

    public static void updateSavedPath(NUIDocView view, String path)
    {
        setCurrentPath(view, path);
    }

    public static void markLayoutDone(NUIDocView view)
    {
        view.mLayoutDone = true;
    }

    public Activity activity()
    {
        // Requires the editor to be built with an Activity as its context; any other context makes
        // this cast throw.
        return (Activity) getContext();
    }

    public SODocSession getSession()
    {
        return mSession;
    }

    public ArDkDoc getDoc()
    {
        return mSession == null ? null : mSession.getDoc();
    }

    /** An edit made: it can be undone, and the document has changes. */
    private void edited(String what)
    {
        // Records the edit in the document first, then flags the file state until a save and sets
        // the pending flag that goBack() checks. Requires a document and mFileState to be present.
        getDoc().edit(what);
        mFileState.setHasChanges(true);
        mHasPendingChanges = true;
        updateUIAppearance();
    }

    public void onInsertImageButton()
    {
        // The listener is replaced on every press, so only the latest pick is applied. A null Uri
        // makes no edit.
        selectImageListener = uri -> {
            if (uri != null)
                edited("image " + uri);
        };
        ((BaseActivity) activity()).pickImage();
    }

    public void requestCameraPermission(Runnable onGranted)
    {
        String camera = "android.permission.CAMERA";
        // If the permission is already granted, the action runs at once without a prompt.
        if (ContextCompat.checkSelfPermission(getContext(), camera) == PackageManager.PERMISSION_GRANTED) {
            onGranted.run();
            return;
        }
        // The handler is installed before the request because BaseActivity forwards the result to
        // whichever handler is set when it arrives. The request code is 1.
        BaseActivity.setPermissionResultHandler(new CameraPermissionHandler(this, (BaseActivity) activity(), onGranted));
        ActivityCompat.requestPermissions(activity(), new String[]{camera}, 1);
    }

    /** Saves the document to path, which becomes the user's file. */
    public void saveTo(String path, SODocSaveListener listener)
    {
        new SaveAsRunnable(this, path, listener).run();
    }

    public void doSaveAs(boolean closeAfter, SOSaveAsComplete complete)
    {
        // closeAfter and complete are passed to SaveAsTask. The toolbar's Save As uses false and
        // no completion callback.
        new SaveAsTask(this, complete, closeAfter).run();
    }

    public void onCustomSaveButton(View v)
    {
        new CustomSaveTask(this).run();
    }

    /** Prints a copy of the document, deleted after printing. */
    public void print()
    {
        // The nanoTime suffix gives each print copy a distinct name in the cache.
        String path = new File(getContext().getCacheDir(), "print_" + System.nanoTime() + ".pdf").getPath();
        getDoc().saveTo(path, new PrintSaveListener(this, path, null));
    }

    /** Leaving: asks about unsaved changes first, then closes. */
    public void goBack()
    {
        Runnable close = () -> {
            // This repeats prefinish's own guard, so a close already under way is not started
            // again.
            if (!mFinished)
                prefinish();
        };
        // With pending changes, the prompt decides whether close runs; otherwise close runs at
        // once.
        if (mHasPendingChanges)
            new UnsavedChangesPrompt(this, close).run();
        else
            close.run();
    }

    /** Saves when there is a loaded document to save. */
    public void preSaveQuestion(Runnable onSave, Runnable onNoSave)
    {
        // A non-null document implies mSession is set. A session that reported a load error is
        // treated like having no document, so the no-save branch runs.
        if (getDoc() != null && !mSession.hasLoadError())
            onSave.run();
        else
            onNoSave.run();
    }

    public void preSave()
    {
        resetDocState();
    }

    /** The pending-changes flag follows the file state again. */
    public void resetDocState()
    {
        // A null file state counts as having no changes, as before any document is opened.
        mHasPendingChanges = mFileState != null && mFileState.hasChanges();
    }

    /** Closes the document: the session is torn down behind a progress dialog. */
    public void prefinish()
    {
        // mFinished makes the close run only once, and it is set before any other step.
        if (mFinished)
            return;
        mFinished = true;
        // A working copy is deleted only when it differs from the opened file. With
        // SOFileStateDummy both paths are equal, so the user's own file is kept.
        if (mFileState != null && !mFileState.getInternalPath().equals(mFileState.getOpenedPath()))
            addDeleteOnClose(mFileState.getInternalPath());
        ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setMessage(getContext().getString(R.string.sodk_editor_closing));
        dialog.setCancelable(false);
        // The closing work is left to CloseProgressShowListener, which runs once the
        // non-cancellable dialog is on screen.
        dialog.setOnShowListener(new CloseProgressShowListener(this, dialog));
        dialog.show();
    }

    public void endDocSession(ArrayList<String> paths)
    {
        // Each path is deleted in turn, and failures such as already-missing files are ignored.
        for (String path : paths)
            BytesLoader.deleteFile(path);
    }

    public void addDeleteOnClose(String path)
    {
        // The list is created on first use, so pendingDocEnd stays null while nothing is queued.
        if (pendingDocEnd == null)
            pendingDocEnd = new ArrayList<>();
        pendingDocEnd.add(path);
    }

    public void reloadFile()
    {
        // Rebinds the main view to the current document, then refreshes the page count and
        // buttons.
        docView.setDoc(getDoc());
        setPageNumberText();
        updateUIAppearance();
    }

    public void onSelectionChanged()
    {
        updateUIAppearance();
    }

    /**
     * The selection hash and length are ignored; any selection change just refreshes the buttons.
     */
    public void onSelectionMonitor(int selHash, int selLength)
    {
        onSelectionChanged();
    }

    public void updateUIAppearance()
    {
        ArDkDoc doc = getDoc();
        findViewById(R.id.sodk_editor_save_button).setEnabled(mUIEnabled);
        findViewById(R.id.sodk_editor_save_as_button).setEnabled(mUIEnabled);
        // Print also waits for mLayoutDone, which markLayoutDone sets and resetViews clears.
        findViewById(R.id.sodk_editor_print_button).setEnabled(mUIEnabled && mLayoutDone);
        // Undo and redo also need a document with history in that direction, so both stay disabled
        // while there is no document.
        findViewById(R.id.sodk_editor_undo_button).setEnabled(mUIEnabled && doc != null && doc.canUndo());
        findViewById(R.id.sodk_editor_redo_button).setEnabled(mUIEnabled && doc != null && doc.canRedo());
        findViewById(R.id.sodk_editor_image_button).setEnabled(mUIEnabled);
        findViewById(R.id.sodk_editor_photo_button).setEnabled(mUIEnabled);
        findViewById(R.id.sodk_editor_ink_button).setEnabled(mUIEnabled);
    }

    public void resetViews()
    {
        // Clearing the flags and both views' documents returns them to the state before the first
        // open.
        firstPageShown = false;
        mLayoutDone = false;
        docView.setDoc(null);
        pagesView.setDoc(null);
    }

    public void prepareViews()
    {
        mProgress.setVisibility(VISIBLE);
    }

    public void hideProgress()
    {
        mProgress.setVisibility(GONE);
    }

    public void disableUI()
    {
        mUIEnabled = false;
        updateUIAppearance();
    }

    public void enableUI()
    {
        mUIEnabled = true;
        updateUIAppearance();
    }

    /** The document view takes the keyboard input. */
    public void createInputView()
    {
        docView.setFocusableInTouchMode(true);
        docView.requestFocus();
    }

    public boolean usePagesView()
    {
        // True whenever the layout supplied the pages view, since findViewById gives null
        // otherwise.
        return pagesView != null;
    }

    public void onDocCompleted()
    {
        // Requires mFileState. The template flag is refreshed from it once the document has fully
        // loaded.
        mIsTemplate = mFileState.isTemplate();
        setPageNumberText();
    }

    public void onPageLoaded(int pageNumber)
    {
        docView.invalidate();
        setPageNumberText();
    }

    public void setPageNumberText()
    {
        // Shows the adapter's page count, which is 0 with no document; for example, a 12-page
        // document passes 12 to the format string.
        mPageCount.setText(getContext().getString(R.string.sodk_editor_page_count, mAdapter == null ? 0 : mAdapter.getCount()));
    }

    public void onLayoutChanged()
    {
        updateUIAppearance();
    }

    public void showTab(int tab)
    {
        // Only records the tab index; no view changes here.
        mCurrentTab = tab;
    }
}
