/*
 * Image span that draws its drawable centered on the middle of the text line rather than sitting
 * on the baseline. draw finds that middle from the paint's font metrics and offsets the drawable
 * by half its height.
 */
package com.edu.classroom.im.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VerticalCenterImageSpan extends ImageSpan {
    public static ChangeQuickRedirect changeQuickRedirect;

    public VerticalCenterImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        if (!PatchProxy.proxy(new Object[]{canvas, charSequence, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint}, this, changeQuickRedirect, false, 32023).isSupported) {
            Drawable drawable = getDrawable();
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // Center the drawable on the vertical midpoint of the text line
            int textCenter = (((y + y) + fontMetricsInt.descent) + fontMetricsInt.ascent) / 2;
            // Example: a baseline of 100, ascent of -40 and descent of 10 give a center of 85, so
            // a drawable 40 high starts at 65. The bottom bound is used as the height, which
            // matches only when the top bound is 0.
            int translateY = textCenter - (drawable.getBounds().bottom / 2);
            // Saving and then restoring keeps the translation from shifting later drawing on this
            // canvas.
            canvas.save();
            canvas.translate(x, (float) translateY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
