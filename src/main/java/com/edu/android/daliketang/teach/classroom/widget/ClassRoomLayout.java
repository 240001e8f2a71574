/*
 * Sizes a ConstraintLayout to the largest 16:9 box that fits inside the width and height its
 * parent offers.
 */
package com.edu.android.daliketang.teach.classroom.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClassRoomLayout extends ConstraintLayout {
    public static ChangeQuickRedirect patchRedirect;
    public ClassRoomLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    // Keeps the layout at a 16:9 aspect ratio inside the available space
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, 3244, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, 3244, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        float w = MeasureSpec.getSize(widthMeasureSpec);
        float h = MeasureSpec.getSize(heightMeasureSpec);
        // For 2400x1080 the ratio 2.22 is above 1.78, so the width shrinks to 1920. For 1920x1200
        // the ratio 1.6 is not, so the height becomes 1080. A zero height makes the float ratio
        // infinite, which gives a zero width.
        if (w / h > 16f / 9) {
            w = 16f * h / 9;
        } else {
            h = 9f * w / 16;
        }
        // The parent's spec modes are ignored: both sizes are truncated to int and passed on as
        // EXACTLY.
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) h, MeasureSpec.EXACTLY));
    }
}
