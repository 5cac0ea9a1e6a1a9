package com.artifex.sonui.editor

class PostSaveReloadListener(val owner: SaveCompleteListener) : SOSaveAsComplete
{
    override fun onFilenameSelected(filename: String): Boolean
    {
        return true
    }

    override fun onComplete(stat: Int, errorString: String)
    {
        // Reloads the file whatever stat the post-save handler reports.
        owner.owner.starter.view.reloadFile()
    }
}
