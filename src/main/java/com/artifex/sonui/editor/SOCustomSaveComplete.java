/*
 * Callback for a custom save's result code, saved path and close-after flag.
 */
package com.artifex.sonui.editor;

/** Result of a custom save. */
public interface SOCustomSaveComplete
{
    void onComplete(int result, String path, boolean closeAfter);
}
