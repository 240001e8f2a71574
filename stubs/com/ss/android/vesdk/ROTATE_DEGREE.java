// Stand-in for the VE SDK's rotation (com.ss.android.vesdk.ROTATE_DEGREE), outside code that can't be had.
package com.ss.android.vesdk;

public enum ROTATE_DEGREE {
    ROTATE_NONE, ROTATE_90, ROTATE_180, ROTATE_270
}
