/*
 * Shows a Lottie animation and cancels it when the view is detached from its window. Each method
 * first consults the Robust redirect and returns early when the redirect reports the call as
 * supported.
 */
package com.edu.android.daliketang.videohomework.ui.control.view;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 动画Image
 */
public class AnimationImageView extends LottieAnimationView {
    public static ChangeQuickRedirect changeQuickRedirect;

    private void setImageFolder(String filesDir) {
        if (PatchProxy.proxy(new Object[]{filesDir}, this, changeQuickRedirect, false, 17089).isSupported) {
            return;
        }
        setImageAssetsFolder(filesDir);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17090).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Cancelling only after the superclass detach stops the animation once the view has left
        // the window.
        cancelAnimation();
    }

    protected AnimationImageView(Context context) {
        super(context);
    }

}
