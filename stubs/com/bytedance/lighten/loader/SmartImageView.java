// Stand-in for Lighten's Fresco image view (com.bytedance.lighten.loader.SmartImageView), outside code that can't be
// had: a SimpleDraweeView that shows a Lighten request by handing its URI to Fresco's controller, telling the
// request's lifecycle listener of the load (Fresco's image info is not Lighten's, so the listener gets none).
package com.bytedance.lighten.loader;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.bytedance.lighten.core.ImageRequest2;
import com.bytedance.lighten.core.listener.ImageLifecycleListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class SmartImageView extends SimpleDraweeView {
    public SmartImageView(Context context) {
        super(context);
        initView();
    }

    protected void initView() {
    }

    public void display(ImageRequest2 request) {
        final Uri uri = request.getUri();
        final ImageLifecycleListener listener = request.getLifecycleListener();
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(getController())
                .setControllerListener(listener == null ? null : new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        listener.onStart(uri, SmartImageView.this);
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        listener.onFinalImageSet(uri, SmartImageView.this, null, animatable);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        listener.onFailure(uri, SmartImageView.this, throwable);
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                        listener.onIntermediateImageSet(uri, null);
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        listener.onIntermediateImageFailed(uri, throwable);
                    }

                    @Override
                    public void onRelease(String id) {
                        listener.onRelease(uri);
                    }
                })
                .build());
    }
}
