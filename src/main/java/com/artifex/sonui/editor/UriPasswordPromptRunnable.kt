/*
 * Password handler for Uri-based opens: calls the listener's onPasswordRequired.
 */
package com.artifex.sonui.editor

class UriPasswordPromptRunnable(val owner: DocOpenLayoutListener) : Runnable
{
    override fun run()
    {
        owner.view.mDocumentListener!!.onPasswordRequired()
    }
}
