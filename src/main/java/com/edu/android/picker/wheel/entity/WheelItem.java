package com.edu.android.picker.wheel.entity;

import java.io.Serializable;

/**
 * Extends Serializable, so implementations must keep all their fields serializable.
 */
public interface WheelItem extends Serializable {

    /**
     * Returns the text to show on wheel
     */
    public String getName();
}
