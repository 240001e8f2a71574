/*
 * Holds the settings for a rounded or circular image: a border switch with its width and color, an
 * overlay color, padding, one shared corner radius, optional radii for each corner and a rounding
 * method. The class declares only getters, so within it every field keeps its Java default of
 * false, 0 or null.
 */
package com.bytedance.lighten.core;

import androidx.annotation.ColorInt;

/**
 * circle options for image request.
 */
public class CircleOptions {

    private boolean borderEnabled;
    private float borderWidth;
    @ColorInt private int borderColor;
    @ColorInt private int overlayColor;
    private float padding;
    private float cornerRadius;
    /**
     * Can be null, because nothing in this class assigns it, so callers of getBorder must check it
     * before reading any corner.
     */
    private Border border;
    private RoundingMethod roundingMethod;

    public boolean isBorderEnabled() {
        return borderEnabled;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    @ColorInt
    public int getBorderColor() {
        return borderColor;
    }

    @ColorInt
    public int getOverlayColor() {
        return overlayColor;
    }

    public float getPadding() {
        return padding;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public Border getBorder() {
        return border;
    }

    public RoundingMethod getRoundingMethod() {
        return roundingMethod;
    }

    /**
     * Four separate corner radii, each a float that starts at 0.
     */
    public static class Border {
        private float topLeftRadius;

        private float topRightRadius;

        private float bottomRightRadius;

        private float bottomLeftRadius;

        public Border() {
        }

        public float getTopLeftRadius() {
            return topLeftRadius;
        }

        public float getTopRightRadius() {
            return topRightRadius;
        }

        public float getBottomRightRadius() {
            return bottomRightRadius;
        }

        public float getBottomLeftRadius() {
            return bottomLeftRadius;
        }
    }

    /**
     * Two choices for how rounding is applied; the roundingMethod field starts as null, so neither
     * choice is selected by default.
     */
    public enum RoundingMethod {
        OVERLAY_COLOR,
        BITMAP_ONLY
    }
}
