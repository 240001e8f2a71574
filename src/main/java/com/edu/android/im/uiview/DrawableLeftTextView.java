/*
 * TextView that centers its left drawable and its text as one block, and takes every touch.
 */
package com.edu.android.im.uiview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DrawableLeftTextView extends AppCompatTextView {
    public static ChangeQuickRedirect patchRedirect;

    public DrawableLeftTextView(Context context) {
        super(context);
    }

    public DrawableLeftTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableLeftTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Runs before TextView draws, so the shift it applies moves icon and text together.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, 4092, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, 4092, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // Index 0 of the compound drawables is the left one; without it, drawing is left
        // unchanged.
        Drawable[] drawables = getCompoundDrawables();
        Drawable drawableLeft = drawables[0];
        if (drawableLeft != null) {
            // The whole text is measured as a single line, so the centering ignores wrapping.
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            float bodyWidth = textWidth + drawableLeft.getIntrinsicWidth() + drawablePadding;
            // Example: width 300, text 100, icon 24 and padding 8 give a 132-wide body, shifted
            // right by 84.
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }

    /**
     * Returning true consumes every touch event without calling super, so the TextView's own click
     * handling never runs from touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
