/*
 * Translates the loader's own ScaleType values into the Fresco ScalingUtils.ScaleType constants of
 * the same name.
 */
package com.bytedance.lighten.loader;

import com.bytedance.lighten.core.ScaleType;
import com.facebook.drawee.drawable.ScalingUtils;

/**
 * ScaleType 与 Fresco 缩放模式之间的映射
 */
public class ScaleTypeMapper {
    /** 默认缩放模式 */
    private static final ScalingUtils.ScaleType defaultScaleType = ScalingUtils.ScaleType.CENTER_CROP;

    /**
     * 将ScaleType转换成对应的ScalingType
     */
    public static ScalingUtils.ScaleType toScalingType(ScaleType scaleType) {
        // Any value without a case below keeps the CENTER_CROP default.
        ScalingUtils.ScaleType scalingType = defaultScaleType;
        // A null scaleType throws NullPointerException here, because the switch is on an enum.
        switch (scaleType) {
            case FIT_XY:
                scalingType = ScalingUtils.ScaleType.FIT_XY;
                break;
            case FIT_START:
                scalingType = ScalingUtils.ScaleType.FIT_START;
                break;
            case FIT_END:
                scalingType = ScalingUtils.ScaleType.FIT_END;
                break;
            case FIT_CENTER:
                scalingType = ScalingUtils.ScaleType.FIT_CENTER;
                break;
            case CENTER:
                scalingType = ScalingUtils.ScaleType.CENTER;
                break;
            case CENTER_CROP:
                scalingType = ScalingUtils.ScaleType.CENTER_CROP;
                break;
            case CENTER_INSIDE:
                scalingType = ScalingUtils.ScaleType.CENTER_INSIDE;
                break;
            case FOCUS_CROP:
                scalingType = ScalingUtils.ScaleType.FOCUS_CROP;
                break;
        }

        return scalingType;
    }
}
