/*
 * A CountDownLatch of count one: await() blocks until signal() runs, and later signals change
 * nothing. On interrupt, await returns early without the signal and restores the interrupt flag.
 */
package com.artifex.solib;

import java.util.concurrent.CountDownLatch;

/** A one-shot latch: await() blocks until signal() has been called. */
public class CompletionLatch
{
    private final CountDownLatch mLatch = new CountDownLatch(1);

    public void signal()
    {
        mLatch.countDown();
    }

    public void await()
    {
        try {
            mLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
