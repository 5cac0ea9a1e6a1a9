/*
 * Two Save As callbacks: one when a name is chosen, and one with the result.
 */
package com.artifex.sonui.editor;

/** Result of a Save As: 0 is success, 1 clears the user path. */
public interface SOSaveAsComplete
{
    boolean onFilenameSelected(String name);

    void onComplete(int result, String path);
}
