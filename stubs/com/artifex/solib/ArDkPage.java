// Stand-in for the document engine's page (the renderer is not available): a numbered page that can be released.
package com.artifex.solib;

public class ArDkPage
{
    public final int number;
    public boolean released;

    public ArDkPage(int number)
    {
        this.number = number;
    }

    public void releasePage()
    {
        released = true;
    }
}
