/*
 * Draws a text view whose left compound drawable and text are centred together as one block, and
 * which takes every touch event for itself. onDraw shifts the canvas right by half the free width
 * before the normal drawing runs.
 */
package edu.jalbelia.classroom.im.ui;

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

    public DrawableLeftTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableLeftTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 25497).isSupported) {
            return;
        }
        // centre the left drawable together with the text
        Drawable leftDrawable = getCompoundDrawables()[0];
        if (leftDrawable != null) {
            // Measures the whole text as one line. Example: a view width of 300, text 100, icon 24
            // and padding 8 give a body of 132, so the shift is (300 - 132) / 2 = 84.
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            float bodyWidth = textWidth + leftDrawable.getIntrinsicWidth() + drawablePadding;
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }
        // With no left drawable the canvas stays unshifted and drawing is the standard one.
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true without calling super, so every touch is consumed here and the base
        // handling, which includes click dispatch, never runs.
        return true;
    }
}
