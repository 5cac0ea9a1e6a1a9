/*
 * A single callback that receives a save's result code and an error code.
 */
package com.artifex.solib;

/** Result of a document save: result 0 is success. */
public interface SODocSaveListener
{
    void onComplete(int result, int errorCode);
}
