package com.edu.android.daliketang.address.widget;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Draws the "default address" badge in place of the text it covers.
 */
public class DefaultAddressIconSpan extends ImageSpan {

    public DefaultAddressIconSpan(Drawable drawable) {
        super(drawable, ImageSpan.ALIGN_BASELINE);
    }
}
