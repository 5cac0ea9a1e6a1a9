/*
 * Final holder class whose only member is the EditorListener interface.
 */
package com.zoho.desk.conversation;

public final class ZDEditorUtils {

    /**
     * Answers the page script of ZDRichTextEditor: CSS colours and the bubble side.
     */
    public interface EditorListener {
        String getEditorTextColor();

        String bubbleBackground();

        String showMoreTextColor();

        String bubbleDirection();
    }
}
