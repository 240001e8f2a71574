/*
 * A deprecated ConstraintLayout that holds an AnimatorSet and a listener reference, and ties the
 * animation to window attachment. The animation resumes when the view is attached and pauses when
 * it is detached. The listener interface declares no methods.
 */
package com.edu.classroom.quiz.ui.widget;

import android.animation.AnimatorSet;
import android.os.Build;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Locale;

@Deprecated
public class QuizReportView extends ConstraintLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("mm#ss##", Locale.PRC);
    private AnimatorSet animator;
    private QuizReportListener reportListener;

    public interface QuizReportListener {
    }

    public void setReportListener(QuizReportListener quizReportListener) {
        this.reportListener = quizReportListener;
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15915, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15915, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        // Animator pause and resume exist only from API 19 (KITKAT), hence the version check. When
        // no animator is set, attach and detach do only the parent work.
        if (this.animator != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.animator.resume();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15916, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15916, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        if (this.animator != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.animator.pause();
        }
    }

    protected QuizReportView() {
        super(null);
    }
}
