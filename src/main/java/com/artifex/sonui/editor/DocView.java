/*
 * A View holding the document, its scale and the ink line thickness. Setting the document redraws,
 * and setting the scale asks for a new layout. Undo and redo both redraw and, when the parent is a
 * NUIDocView, notify it so the toolbar's undo and redo buttons follow the document's history.
 */
package com.artifex.sonui.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.artifex.solib.ArDkDoc;

/** The view of a document's pages, at a scale. */
public class DocView extends View
{
    private ArDkDoc mDoc;
    private float mScale = 1f;
    /**
     * The default of 4 is one of InkLineWidthDialog's widths, so that dialog opens with it
     * checked.
     */
    private float mInkLineThickness = 4f;

    public DocView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setDoc(ArDkDoc doc)
    {
        mDoc = doc;
        invalidate();
    }

    public void setScale(float scale)
    {
        mScale = scale;
        requestLayout();
    }

    public float getInkLineThickness()
    {
        return mInkLineThickness;
    }

    public void setInkLineThickness(float thickness)
    {
        mInkLineThickness = thickness;
    }

    public void afterUndo()
    {
        afterUndoRedo();
    }

    public void afterRedo()
    {
        afterUndoRedo();
    }

    /** Redraws and lets the editor update its buttons. */
    private void afterUndoRedo()
    {
        invalidate();
        // Only a direct NUIDocView parent is notified. Under any other parent, the buttons are not
        // refreshed from here.
        if (getParent() instanceof NUIDocView)
            ((NUIDocView) getParent()).onSelectionChanged();
    }
}
