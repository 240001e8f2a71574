/*
 * Draws a run of text as a filled rounded rectangle with bold text on top. getSize reserves the
 * measured text width plus padding and margin on both sides. draw calls getSize again to place the
 * rectangle inside that reserved width, so the two must stay consistent.
 */
package com.edu.android.daliketang.course.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RoundBackgroundSpan extends ReplacementSpan {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * All values are pixels except the two colors, which the constructor parses from color
     * strings. Color.parseColor throws IllegalArgumentException on an invalid string.
     */
    int backgroundColor, textColor, horizontalMargin, cornerRadius, textPadding;

    public RoundBackgroundSpan(String bgColor, String textColor, int padding, int horizontalMargin, int cornerRadius) {
        this.backgroundColor = Color.parseColor(bgColor);
        this.textColor = Color.parseColor(textColor);
        this.textPadding = padding;
        this.horizontalMargin = horizontalMargin;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence charSequence, int start, int end, @Nullable Paint.FontMetricsInt fontMetricsInt) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{paint, charSequence, new Integer(start), new Integer(end), fontMetricsInt}, this, changeQuickRedirect, false, 5476);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Width = text width + 2*textPadding + 2*horizontalMargin, so 40px of text with padding 6
        // and margin 4 gives 60. Font metrics are left untouched, so line height comes from the
        // surrounding text.
        return (int) (paint.measureText(charSequence, start, end) + textPadding * 2 + horizontalMargin * 2);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        if (PatchProxy.proxy(new Object[]{canvas, charSequence, new Integer(start), new Integer(end), new Float(x),
                new Integer(top), new Integer(y), new Integer(bottom), paint}, this, changeQuickRedirect, false, 5477).isSupported) {
            return;
        }
        paint.setColor(backgroundColor);
        // The rectangle is inset by horizontalMargin on each side and spans the line from top to
        // bottom. In the example above it covers x+4 to x+56.
        RectF rect = new RectF(x+horizontalMargin, top, x + getSize(paint, charSequence, start, end, paint.getFontMetricsInt())-horizontalMargin, bottom);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        paint.setColor(textColor);
        // The color and typeface are set on the paint passed in, not on a copy. The text is drawn
        // at baseline y, shifted right by padding plus margin so it sits inside the rectangle.
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        canvas.drawText(charSequence, start, end, x + textPadding+horizontalMargin, y, paint);
    }
}
