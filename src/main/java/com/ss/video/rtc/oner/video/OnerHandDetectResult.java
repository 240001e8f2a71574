/*
 * Holds up to two hand-detection entries that native code fills in: the constructor preallocates
 * both OnerHandInfo slots, setHandInfo overwrites one slot's box, action and score in place, and
 * setHandCount records how many slots hold results.
 */
package com.ss.video.rtc.oner.video;

import com.bytertc.base.CalledByNative;

public class OnerHandDetectResult {
    private final static int MAX_HAND_INFO_COUNT = 2;
    public OnerHandInfo[] handInfo = null;
    public int handCount = 0;

    @CalledByNative
    public OnerHandDetectResult() {
        handInfo = new OnerHandInfo[MAX_HAND_INFO_COUNT];
        handInfo[0] = new OnerHandInfo();
        handInfo[1] = new OnerHandInfo();
    }

    @CalledByNative
    public void setHandCount(int handCount) {
        this.handCount = handCount;
    }

    @CalledByNative
    public void setHandInfo(int index, float left, float top, float right, float bottom, int action, float score) {
        // Indexes of two or more are dropped without error, because only the two preallocated
        // slots exist.
        if (index >= MAX_HAND_INFO_COUNT) {
            return;
        }
        handInfo[index].left = left;
        handInfo[index].top = top;
        handInfo[index].right = right;
        handInfo[index].bottom = bottom;
        handInfo[index].action = action;
        handInfo[index].score = score;
    }
}
