/*
 * Holds editor options as public fields that callers set directly.
 */
package com.artifex.sonui.editor;

/** Options of the editor. */
public class ConfigOptions
{
    /** Edit a working copy (true) or the file itself (false). */
    public boolean mUsesFileState = true;

    public boolean usesFileState()
    {
        return mUsesFileState;
    }
}
