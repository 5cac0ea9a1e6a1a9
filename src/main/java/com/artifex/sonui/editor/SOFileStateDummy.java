/*
 * A file state whose opened, internal and user paths are all the given path, and which is never a
 * template.
 */
package com.artifex.sonui.editor;

/** File state without a working copy: the session opens and saves the file itself. */
public class SOFileStateDummy extends SOFileState
{
    public SOFileStateDummy(String path)
    {
        super(path, path, false);
    }
}
