/*
 * Lesson-complete overlay that plays an entrance animation on demand. The constructor inflates the
 * layout and keeps its content, background and Lottie views. playEntrance makes the view visible
 * and posts playEntranceAnimation, which fades in the background while scaling the content up from
 * its center; when that ends, the Lottie sprinkle animation is shown and started. The exit
 * button's handler comes from outside through setExitClickListener.
 */
package com.edu.classroom.other.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.edu.android.daliketang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 完成课程页面，展示结课动画
 */

public class LessonCompleteView extends RelativeLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    private View contentLayout;
    private View backgroundView;
    private LottieAnimationView sprinkleAnimView;

    public LessonCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.courseware_view_lesson_complete, this);

        // The three views are looked up once here and reused by the animation methods.
        contentLayout = findViewById(R.id.complete_content_layout);
        backgroundView = findViewById(R.id.complete_background);
        sprinkleAnimView = findViewById(R.id.sprinkle_flower_anim_view);
    }

    public void setExitClickListener(View.OnClickListener exitClickListener) {
        if (PatchProxy.isSupport(new Object[]{exitClickListener}, this, changeQuickRedirect, false, 8860, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{exitClickListener}, this, changeQuickRedirect, false, 8860, new Class[]{View.OnClickListener.class}, Void.TYPE);
            return;
        }
        // The exit view is looked up on each call; passing null clears its handler.
        findViewById(R.id.complete_exit).setOnClickListener(exitClickListener);
    }

    /**
     * 播放动画
     */
    public void playEntrance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8861, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8861, new Class[0], Void.TYPE);
            return;
        }
        setVisibility(View.VISIBLE);
        // Posting defers the animation to a later turn of the UI message queue, giving the
        // visibility change a layout pass first so the pivot uses contentLayout's measured size.
        contentLayout.post(() -> playEntranceAnimation());
    }

    /**
     * 播放动画
     */
    private void playEntranceAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8862, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8862, new Class[0], Void.TYPE);
            return;
        }
        // Shifting right by one halves the size: a 600 x 400 content gets pivot (300, 200), so
        // scaling grows outward from the middle.
        contentLayout.setPivotX(contentLayout.getWidth() >> 1);
        contentLayout.setPivotY(contentLayout.getHeight() >> 1);

        ObjectAnimator bgAlpha = ObjectAnimator.ofFloat(backgroundView, "alpha", 0f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(contentLayout, "scaleX", 0f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(contentLayout, "scaleY", 0f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(bgAlpha, scaleX, scaleY);
        animatorSet.setDuration(500);
        animatorSet.start();
        // Adding the listener after start still works because the end is reported later on the UI
        // thread, not during start.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 8863, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 8863, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                // The sprinkle view appears only after the entrance finishes, so the flowers play
                // over fully scaled content.
                sprinkleAnimView.setVisibility(View.VISIBLE);
                sprinkleAnimView.playAnimation();
            }
        });
    }

}
