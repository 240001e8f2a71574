/*
 * TextView that draws its text through its own center-aligned StaticLayout in place of the default
 * text drawing. onSizeChanged rebuilds the layout from the current text, size and color at the new
 * width, and onDraw draws only that layout, so what appears reflects the state at the last size
 * change.
 */
package com.edu.android.widget;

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

/**
 * 文案居中显示
 */
public class CenterTextView extends AppCompatTextView {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "CenterTextView";

    /**
     * Built by updateLayout; null until the first onSizeChanged.
     */
    private StaticLayout layout;

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, 6548, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, 6548, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            super.onSizeChanged(w, h, oldw, oldh);
            updateLayout();
        }

    }


    private void updateLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6549, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6549, new Class[0], Void.TYPE);
            return;
        }
        // The fresh paint copies only text size and current color from the view, so other TextView
        // styling such as typeface is not carried over.
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getCurrentTextColor());
        // Uses the full view width as the wrap width; multiplier 1.0 and extra 0 keep normal line
        // spacing, and includepad false drops font padding above and below.
        layout = new StaticLayout(getText(), textPaint,
                getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);


    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 6550, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 6550, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // super.onDraw is not called, so the layout is the only thing drawn, starting at the
        // canvas origin.
        layout.draw(canvas);
    }
}
