/*
 * Text view that draws its left compound drawable and its text as one horizontally centered block,
 * and that consumes every touch. onDraw measures the combined width, shifts the canvas, and then
 * lets the superclass draw.
 */
package com.edu.classroom.im.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DrawableLeftTextView extends AppCompatTextView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DrawableLeftTextView(Context context) {
        super(context);
    }

    public DrawableLeftTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DrawableLeftTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override // android.widget.TextView, android.view.View
    public void onDraw(Canvas canvas) {
        if (!PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 32024).isSupported) {
            // Index 0 of getCompoundDrawables is the left drawable; when none is set, the view
            // draws as a plain TextView.
            Drawable drawable = getCompoundDrawables()[0];
            if (drawable != null) {
                // Shift the canvas so the left drawable and the text are centered together
                float measureText = getPaint().measureText(getText().toString()) + ((float) drawable.getIntrinsicWidth()) + ((float) getCompoundDrawablePadding());
                // Example: a width of 300, text of 100, an icon of 24 and padding of 8 give a
                // block of 132 and a shift of (300 - 132) / 2 = 84. The whole string is measured
                // as a single run.
                canvas.translate((((float) getWidth()) - measureText) / 2.0f, 0.0f);
            }
            super.onDraw(canvas);
        }
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning true without calling super claims every gesture, so parent views do not
        // receive it and TextView's own click and selection handling never runs.
        return true;
    }
}
