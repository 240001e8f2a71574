/*
 * Fresco controller listener that ties a SimpleDraweeView's enabled state to its image request. A
 * submitted request disables the view, and the request ending either way, with a final image or
 * with a failure, enables it again. Each callback first runs the base listener and skips the view
 * when none was given.
 */
package com.edu.android.daliketang.goldmall.image;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Disables the view while its image request runs and enables it again once the request ends.
 */
public class GoldMallDraweeListener extends BaseControllerListener<ImageInfo> {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * May be null, since the constructor accepts any value; every callback checks it before use.
     */
    private SimpleDraweeView draweeView;

    public GoldMallDraweeListener(SimpleDraweeView simpleDraweeView) {
        this.draweeView = simpleDraweeView;
    }

    @Override
    public void onSubmit(String str, Object obj) {
        if (PatchProxy.proxy(new Object[]{str, obj}, this, quickRedirect, false, 9224).isSupported) {
            return;
        }
        // The base listener runs before the view is disabled, so the view stays in a consistent
        // state even when a patch handles the call.
        super.onSubmit(str, obj);
        SimpleDraweeView simpleDraweeView = this.draweeView;
        if (simpleDraweeView != null) {
            simpleDraweeView.setEnabled(false);
        }
    }

    @Override
    public void onFinalImageSet(String str, ImageInfo imageInfo, Animatable animatable) {
        if (PatchProxy.proxy(new Object[]{str, imageInfo, animatable}, this, quickRedirect, false, 9225).isSupported) {
            return;
        }
        // A successful final image re-enables the view so taps work again once content is shown.
        super.onFinalImageSet(str, imageInfo, animatable);
        SimpleDraweeView simpleDraweeView = this.draweeView;
        if (simpleDraweeView != null) {
            simpleDraweeView.setEnabled(true);
        }
    }

    @Override
    public void onFailure(String str, Throwable th) {
        if (PatchProxy.proxy(new Object[]{str, th}, this, quickRedirect, false, 9226).isSupported) {
            return;
        }
        // A failed request also re-enables the view, so it is not left disabled when the image
        // cannot load.
        super.onFailure(str, th);
        SimpleDraweeView simpleDraweeView = this.draweeView;
        if (simpleDraweeView != null) {
            simpleDraweeView.setEnabled(true);
        }
    }
}
