/*
 * TextView that paints its text through its own StaticLayout, centring each line horizontally,
 * instead of using TextView's normal drawing. onSizeChanged rebuilds the layout from the current
 * text, size and colour, and onDraw only draws that layout. Text or colour set after the last size
 * change is therefore not shown until the size changes again.
 */
package com.edu.classroom.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CenterTextView extends AppCompatTextView {

    public static final String TAG = "CenterTextView";

    private StaticLayout contentLayout;

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 25219).isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        layoutText();
    }

    private void layoutText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25220).isSupported) {
            return;
        }
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getCurrentTextColor());
        // The wrap width is the full view width with no padding subtracted; spacing multiplier 1
        // and extra 0 keep the default line height.
        contentLayout = new StaticLayout(getText(), textPaint, getWidth(),
                Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 25221).isSupported) {
            return;
        }
        // Needs onSizeChanged to have run first; drawing starts at the canvas origin.
        contentLayout.draw(canvas);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
