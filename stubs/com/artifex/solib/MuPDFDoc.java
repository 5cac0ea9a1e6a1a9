// Stand-in for the MuPDF-backed PDF document of the document engine (the renderer is not available): an ArDkDoc with a worker queue.
package com.artifex.solib;

public class MuPDFDoc extends ArDkDoc
{
    public final DocumentTasks worker = new DocumentTasks();

    public MuPDFDoc(String path)
    {
        super(path);
    }

    public void ensureReady()
    {
    }
}
