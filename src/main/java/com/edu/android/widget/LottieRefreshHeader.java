/*
 * Plays a Lottie animation as a pull-to-refresh header. While the user drags, the pull fraction
 * picks a frame from 0 to 80. When playback starts it is limited to frames 80 to 146, and a return
 * to RefreshState.None pauses it and lowers the minimum frame to 0 for the next drag. The other
 * callbacks are empty or return fixed values.
 */
package com.edu.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.edu.android.daliketang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 实现一个可以跟手的带Lottie图片的下拉刷新
 */
public class LottieRefreshHeader extends FrameLayout implements com.scwang.smartrefresh.layout.api.RefreshHeader {
    public static ChangeQuickRedirect changeQuickRedirect;

    private LottieAnimationView animationView;

    public LottieRefreshHeader(@NonNull Context context) {
        this(context, null);
    }

    public LottieRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LottieRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this FrameLayout, so refresh_anim_view must exist in
        // common_refresh_head_view or animationView stays null.
        inflate(context, R.layout.common_refresh_head_view, this);
        animationView = findViewById(R.id.refresh_anim_view);
    }


    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void a(@NonNull com.scwang.smartrefresh.layout.a.h kernel, int height, int maxDragHeight) {
    }

    @Override
    public void b(@NonNull com.scwang.smartrefresh.layout.a.i refreshLayout, int height, int maxDragHeight) {
        if (PatchProxy.proxy(new Object[]{refreshLayout, height, maxDragHeight}, this, changeQuickRedirect, false, 21897).isSupported) {
            return;
        }
        animationView.playAnimation();
        // Frames 0 to 80 belong to the drag, so playback is confined to 80 to 146, the range above
        // them.
        animationView.setMinAndMaxFrame(80, 146);
    }

    @Override
    public void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (PatchProxy.proxy(new Object[]{(byte) (isDragging ? 1 : 0), percent, offset, height, maxDragHeight}, this, changeQuickRedirect, false, 21896).isSupported) {
            return;
        }
        // 在放开手指后，如果 animation View 正在播放动画，不处理后续的移动事件
        if (isDragging && !animationView.isAnimating()) {
            // The frame is 80 times the pull fraction, capped at 80: a half pull (0.5) gives frame
            // 40, and an overshoot of 1.3 gives 80.
            int currentFrame = percent >= 1 ? 80 : (int) (80 * percent);
            animationView.setFrame(currentFrame);
        }
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public void a(@NonNull com.scwang.smartrefresh.layout.a.i refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (PatchProxy.proxy(new Object[]{refreshLayout, oldState, newState}, this, changeQuickRedirect, false, 21898).isSupported) {
            return;
        }
        if (newState == RefreshState.None) {
            animationView.pauseAnimation();
            // Lottie clamps set frames to the min and max bounds, so lowering the minimum back to
            // 0 lets the drag handler show frames below 80 again. Pausing also makes isAnimating
            // false, which re-enables that handler.
            animationView.setMinFrame(0);
        }
    }

    @Override
    public void a(float percent, int offset, int height) {
    }

    @Override
    public void a(@NonNull com.scwang.smartrefresh.layout.a.i refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public int a(@NonNull com.scwang.smartrefresh.layout.a.i refreshLayout, boolean success) {
        return 0;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }
}
