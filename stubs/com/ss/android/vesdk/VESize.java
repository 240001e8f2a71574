// Stand-in for the recorder SDK's size value (com.ss.android.vesdk.VESize): a width and a height in pixels.
package com.ss.android.vesdk;

public class VESize {
    public final int width;
    public final int height;

    public VESize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
