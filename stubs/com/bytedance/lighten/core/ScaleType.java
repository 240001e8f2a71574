// Stand-in for Lighten's scale type (com.bytedance.lighten.core.ScaleType), outside code that can't be had: how an
// image fits its view; ScaleTypeMapper maps each to Fresco's scale type of the same name.
package com.bytedance.lighten.core;

public enum ScaleType {
    FIT_XY,
    FIT_START,
    FIT_END,
    FIT_CENTER,
    CENTER,
    CENTER_CROP,
    CENTER_INSIDE,
    FOCUS_CROP
}
