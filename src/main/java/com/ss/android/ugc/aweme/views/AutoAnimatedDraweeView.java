/*
 * Drawee view that starts or stops its image's animation to match whether it can actually be seen.
 * Both visibility callbacks compute one boolean and pass it to setAnimationRunning, which looks up
 * the controller's Animatable and starts or stops it. Views without a controller or with a static
 * image are left untouched.
 */
package com.ss.android.ugc.aweme.views;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import javax.annotation.Nullable;

public class AutoAnimatedDraweeView extends SimpleDraweeView {

    public AutoAnimatedDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public AutoAnimatedDraweeView(Context context) {
        super(context);
    }

    public AutoAnimatedDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoAnimatedDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setController(@Nullable DraweeController draweeController) {
        super.setController(draweeController);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        int realVisibility;
        // A visible window does not mean this view is shown, so its own visibility decides; a
        // hidden window counts as GONE whatever the view's own state is.
        if (visibility == VISIBLE) {
            realVisibility = getVisibility();
        } else {
            realVisibility = View.GONE;
        }
        setAnimationRunning(realVisibility == View.VISIBLE);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // All three must be visible: the view whose visibility changed (this view or an ancestor),
        // this view, and the window.
        setAnimationRunning(visibility == View.VISIBLE && getVisibility() == View.VISIBLE
                && getWindowVisibility() == View.VISIBLE);
    }

    /**
     * 根据view显隐状态开始或停止动画
     *
     * @param animationRunning 动效是否开始展示
     */
    public void setAnimationRunning(boolean animationRunning) {
        // A NullPointerException from getController is printed and treated like a missing
        // controller, so the call returns without touching any animation.
        DraweeController controller = null;
        try {
            controller = getController();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (controller == null) {
            return;
        }
        Animatable animatable = controller.getAnimatable();
        if (animatable == null) {
            return;
        }
        if (animationRunning) {
            animatable.start();
        } else {
            animatable.stop();
        }
    }
}
