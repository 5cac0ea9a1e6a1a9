package com.artifex.sonui.editor

class PostSaveReloadListener(val owner: SaveCompleteListener) : SOSaveAsComplete
{
    override fun onFilenameSelected(filename: String): Boolean
    {
        return true
    }

    override fun onComplete(result: Int, path: String)
    {
        // Reloads the file whatever result the post-save handler reports.
        owner.owner.starter.view.reloadFile()
    }
}
