/*
 * Runnable wrapper that calls afterRedo on the DocView it was built with.
 */
package com.artifex.sonui.editor

class RedoRunnable(val docView: DocView) : Runnable
{
    override fun run()
    {
        docView.afterRedo()
    }
}
