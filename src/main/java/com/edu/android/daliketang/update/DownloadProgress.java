/*
 * A mutable holder that pairs a count of completed units with the expected total.
 */
package com.edu.android.daliketang.update;

public class DownloadProgress {
    public int done;
    public int total;
}
