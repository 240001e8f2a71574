/*
 * A full-screen lesson-complete overlay with an exit button. Showing it plays an entrance in which
 * the background fades in while the content grows from nothing, and only after that finishes does
 * the flower animation appear and resume.
 */
package com.edu.classroom.courseware.widget;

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

public class LessonCompleteView extends RelativeLayout
{
    private View contentLayout;
    private View backgroundView;
    private LottieAnimationView flowerAnimView;

    public LessonCompleteView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflate(context, R.layout.courseware_view_lesson_complete, this);
        contentLayout = findViewById(R.id.complete_content_layout);
        backgroundView = findViewById(R.id.complete_background);

        flowerAnimView = (LottieAnimationView) findViewById(R.id.sprinkle_flower_anim_view);
    }

    public void setExitClickListener(OnClickListener listener)
    {
        findViewById(R.id.complete_exit).setOnClickListener(listener);
    }

    public void playEnterAnimation()
    {
        setVisibility(VISIBLE);
        // Posted so the content layout has been laid out and getWidth()/getHeight() are real when
        // the pivot is set to its centre.
        contentLayout.post(() -> {
            contentLayout.setPivotX(contentLayout.getWidth() >> 1);
            contentLayout.setPivotY(contentLayout.getHeight() >> 1);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(backgroundView, "alpha", 0.0f, 1.0f);

            ObjectAnimator scaleX = ObjectAnimator.ofFloat(contentLayout, "scaleX", 0.0f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(contentLayout, "scaleY", 0.0f, 1.0f);
            AnimatorSet animatorSet = new AnimatorSet();
            // Fade and both scales run together over 500 ms, with the content scaled from 0 to 1
            // around its middle.
            animatorSet.playTogether(alpha, scaleX, scaleY);
            animatorSet.setDuration(500);
            animatorSet.start();

            // Added after start(), which still works because the end callback fires later, once
            // the 500 ms have passed.
            animatorSet.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animator) {
                    flowerAnimView.setVisibility(View.VISIBLE);
                    flowerAnimView.resumeAnimation();
                }
            });
        });
    }
}
