/*
 * Holds one shared set of navigation style defaults (colors as hex strings, widths, alphas,
 * radius, spacing) and exposes read access to part of them. The private constructor plus the
 * holder class make getInstance the only way to reach an instance, and every caller gets the same
 * object.
 */
package com.tt.xs.miniapphost.entity;

public class NavStyle {

    private static final String TAG = "com.tt.xs.miniapphost.entity.g";

    private String primaryColor = "#F85959";
    private String accentColor = "#F85959";
    private String textColor = "#FFFFFFFF";
    private int lineWidth = 4;
    private float strokeAlpha = 0.2f;
    private float cornerRadius = 0.5f;
    private int padding = 10;
    private int spacing = 4;
    private float dimAlpha = 0.2f;

    private String secondaryColor = "#F85959";

    /**
     * Eight-digit color strings carry an alpha byte before the RGB part, unlike the six-digit ones
     * above.
     */
    private String shadowColor = "#0A000000";
    private String maskColor = "#FF000000";

    /**
     * The JVM initializes Holder only on first access from getInstance, and only once, so creation
     * is lazy without explicit locking.
     */
    static class Holder {
        static NavStyle INSTANCE = new NavStyle();
    }

    public static NavStyle getInstance() {
        return Holder.INSTANCE;
    }

    private NavStyle() {
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public String getAccentColor() {
        return accentColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public float getStrokeAlpha() {
        return strokeAlpha;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public String getShadowColor() {
        return shadowColor;
    }

    public String getMaskColor() {
        return maskColor;
    }
}
