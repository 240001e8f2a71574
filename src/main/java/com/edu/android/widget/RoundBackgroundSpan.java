/*
 * Replaces a span of text with a rounded, filled rectangle that holds that text in its own color
 * and size. getSize reserves the measured text width plus four paddings. draw fills a rectangle
 * the width of the text plus two paddings, vertically centered in the TextView's line, then draws
 * the text centered inside it and puts the paint's color back.
 */
package com.edu.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.n;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RoundBackgroundSpan extends ReplacementSpan {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int backgroundColor;
    private int textColor;
    private int textSize;
    private TextView textView;

    //圆角的半径
    private float cornerRadius;
    //矩形的的高度
    private float rectHeight;
    //文本水平方向留白(这里只处理水平方向)
    private float horizontalPadding;

    public RoundBackgroundSpan(Context context, int backgroundColor, int textColor, int textSizeSp,
                               TextView textView) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.textSize = textSizeSp;
        this.textView = textView;

        rectHeight = n.b(context, 17.0F);
        cornerRadius = n.b(context, 4.0F);
        horizontalPadding = n.b(context, 3.0F);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{paint, text, start, end, fm}, this, changeQuickRedirect, false, 21922);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        // textSize goes straight to Paint.setTextSize, which takes pixels, so the constructor's
        // textSizeSp value is used as a pixel size.
        paint.setTextSize(textSize);
        int textWidthPx = (int) paint.measureText(text, start, end);
        // Example: a text width of 30 with padding 6 gives 54, while draw's rectangle is only 42
        // wide, leaving 12 empty after it.
        return (int) (textWidthPx + horizontalPadding * 4);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top,
                     int y, int bottom, @NonNull Paint paint) {
        if (PatchProxy.proxy(new Object[]{canvas, text, start, end, x, top, y, bottom, paint}, this, changeQuickRedirect, false, 21923).isSupported) {
            return;
        }
        int initColor = paint.getColor();

        float rectHeight = this.rectHeight;
        // Centers the fixed-height rectangle in the line: a line height of 60 and a rectangle
        // height of 50 put its top 5 below top.
        float offsetY = (textView.getLineHeight() - rectHeight) / 2;

        //1. 画圆角
        paint.setTextSize(textSize);//这句话必须在 measureText 之前
        int textWidthPx = (int) paint.measureText(text, start, end);
        int rectWidth = (int) (textWidthPx + horizontalPadding * 2);
        paint.setColor(backgroundColor);

        float rectTop = (int) (top + offsetY);
        RectF oval = new RectF(x, rectTop, x + rectWidth, rectTop + rectHeight);
        canvas.drawRoundRect(oval, cornerRadius, cornerRadius, paint);

        //2. 画文字
        paint.setColor(textColor);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Subtracting fm.top, which is negative, turns the top of the text box into a baseline.
        // With oval.top 100, height 50, fm.top -40 and fm.bottom 10, the slack is 0 and the
        // baseline is 140.
        int centerY = (int) (oval.top + (oval.bottom - oval.top - fm.bottom + fm.top) / 2 - fm.top);
        canvas.drawText(text, start, end, x + (rectWidth - textWidthPx) / 2, centerY, paint);
        paint.setColor(initColor);
    }
}
