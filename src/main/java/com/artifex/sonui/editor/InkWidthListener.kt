/*
 * Passes each width the ink line width dialog reports to the view's setInkLineThickness.
 */
package com.artifex.sonui.editor

internal class InkWidthListener(
    val view: DocView
) : InkLineWidthDialog.WidthChangedListener {
    override fun onWidthChanged(newWidth: Float) {
        view.setInkLineThickness(newWidth)
    }
}
