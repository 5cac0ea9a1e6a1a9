/*
 * A serializable holder of one public int, which stays 0 when never set.
 */
package models;

import java.io.Serializable;

/** What the multi-photo camera is asked for: how many photos at most (0 = no limit). */
public class Params implements Serializable {
    public int captureLimit;
}
