/*
 * Custom LinearLayout that fills itself from the course_view_trial layout. All four constructors
 * call initView right after the superclass constructor, so the inflated children exist however the
 * view is created, from code or from XML.
 */
package com.edu.android.daliketang.course.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.edu.android.daliketang.course.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TrialLessonView extends LinearLayout {

    /**
     * Static hook read by PatchProxy: when PatchProxy.isSupport reports a redirect for a guarded
     * method, the call goes to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public TrialLessonView(Context context) {
        super(context);
        initView(context);
    }

    public TrialLessonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TrialLessonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21.
     */
    @TargetApi(21)
    public TrialLessonView(Context context, AttributeSet attrs, int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2769, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2769, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Passing this as the root attaches the inflated views as children of this view.
        inflate(context, R.layout.course_view_trial, this);
    }
}
