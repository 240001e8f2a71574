/*
 * Draws a run of text as a bordered tag: a rounded rectangle in a fixed border color, a second
 * rounded rectangle in backgroundColor inset by innerInset, then the text. getSize sets the
 * paint's text size and raises the line's top metric by topOffset plus bottomOffset. draw uses the
 * same offsets to raise the tag's top edge and lift the text. setTopOffset and setBottomOffset
 * therefore need to be called before the span is laid out, so that measurement and drawing agree.
 */
package com.edu.android.daliketang.course.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TagBackgroundSpan extends ReplacementSpan {
    public static ChangeQuickRedirect changeQuickRedirect;
    int backgroundColor;
    int textColor;
    int textPadding;
    int cornerRadius;
    int textSize;
    int topOffset;
    int bottomOffset;
    /**
     * Pixel gap between the border rectangle and the filled rectangle inside it, applied on all
     * four sides.
     */
    int innerInset;
    /**
     * Extra space before the tag: getSize adds it to the width, and draw shifts the rectangles and
     * text right by it.
     */
    int leftExtra;
    /**
     * Extra space after the tag: getSize adds it to the width, and draw pulls the rectangles'
     * right edge in by it.
     */
    int rightExtra;

    public TagBackgroundSpan(int bgColor, int textColor, int padding, int cornerRadius, int innerInset, int textSize) {
        this.backgroundColor = bgColor;
        this.textColor = textColor;
        this.textPadding = padding;
        this.cornerRadius = cornerRadius;
        this.innerInset = innerInset;
        this.textSize = textSize;
    }

    public void setRightExtra(int rightExtra) {
        this.rightExtra = rightExtra;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    public void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence charSequence, int start, int end, @Nullable Paint.FontMetricsInt fontMetricsInt) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{paint, charSequence, new Integer(start), new Integer(end), fontMetricsInt}, this, changeQuickRedirect, false, 5481);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Text size is set on the paint before measuring, so the width is measured at textSize
        // rather than at the surrounding text's size.
        paint.setTextSize(textSize);
        if (fontMetricsInt != null) {
            // Moving top above the ascent by topOffset + bottomOffset makes the line reserve
            // height for the taller tag. The ascent itself is unchanged.
            fontMetricsInt.top = fontMetricsInt.ascent - topOffset - bottomOffset;
        }
        // Width = text width + 2*textPadding + leftExtra + rightExtra, so 30px of text with
        // padding 8 and no extras gives 46.
        return (int) (paint.measureText(charSequence, start, end) + textPadding * 2 + leftExtra + rightExtra);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        if (PatchProxy.proxy(new Object[]{canvas, charSequence, new Integer(start), new Integer(end), new Float(x),
                new Integer(top), new Integer(y), new Integer(bottom), paint}, this, changeQuickRedirect, false, 5482).isSupported) {
            return;
        }
        // These metrics are read before getSize below resets the text size, so the vertical bounds
        // follow whatever size the incoming paint holds.
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        int adjustBottom = y + fontMetrics.descent;
        // The tag spans from ascent minus both offsets down to descent. With ascent -20, descent
        // 5, offsets 2 and 3 and baseline 100, it runs from 75 to 105.
        int adjustTop = y + fontMetrics.ascent - topOffset -  bottomOffset ;

        paint.setColor(Color.parseColor("#E0EAEF"));
        RectF rect = new RectF(x + leftExtra, adjustTop,
                x + getSize(paint, charSequence, start, end, paint.getFontMetricsInt())- rightExtra , adjustBottom);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        paint.setColor(backgroundColor);
        // The inner rectangle shrinks by innerInset on every side, leaving a border of that width
        // in the outer color.
        rect = new RectF(x + leftExtra + innerInset, adjustTop + innerInset,
                x + getSize(paint, charSequence, start, end, paint.getFontMetricsInt())- rightExtra - innerInset, adjustBottom - innerInset);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // The baseline is raised by bottomOffset so the text sits higher inside the taller tag.
        canvas.drawText(charSequence, start, end, x + textPadding + leftExtra , y - bottomOffset, paint);
    }
}
