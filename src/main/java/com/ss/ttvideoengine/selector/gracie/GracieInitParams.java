/*
 * Supplies constant ABR initialization values through the IInitParams interface: probe interval,
 * start time and track type all return zero.
 */
package com.ss.ttvideoengine.selector.gracie;

import com.bytedance.vcloud.abrmodule.IInitParams;

public class GracieInitParams implements IInitParams {

    GracieInitParams() {
    }

    public float getProbeInterval() {
        return 0.0f;
    }

    public long getStartTime() {
        return 0;
    }

    public int getTrackType() {
        return 0;
    }
}
