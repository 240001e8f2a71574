/*
 * Full-width image cell for a course detail list that loads a remote picture and lets the user tap
 * to retry after a failed load. setData sizes the view to the screen width while keeping the
 * item's aspect ratio, hides the retry tip and starts a request decoded as RGB_565. The listener
 * set in the constructor toggles state: on success the image is disabled and the tip hidden, on
 * failure the image is enabled and the tip shown. Only a failed image therefore accepts the tap
 * that calls reload, which reuses the item stored by setData.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.edu.android.common.recylcerview.ViewBinder;
import com.edu.android.common.recylcerview.ViewHolder;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.entity.detail.BaseDetailItem;
import com.edu.android.daliketang.course.entity.detail.DetailImageItem;
import com.edu.android.widget.image.ImageChangeNotifier;
import com.edu.android.widget.image.RemoteDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/** desc   : 图片详情
 */
public class DetailImageView extends FrameLayout {
    public static ChangeQuickRedirect redirector;
    private RemoteDraweeView imageView;
    private TextView retryTip;
    /**
     * Last item passed to setData; reload reads its URL, so setData must have run before a retry.
     */
    private DetailImageItem detailItem;

    public DetailImageView(Context context) {
        super(context);
        inflate(context, R.layout.course_view_detail_image, this);
        imageView = findViewById(R.id.detail_image_view);
        retryTip = findViewById(R.id.retry_tip);

        imageView.setImageChangeListener(true, new ImageChangeNotifier.ImageChangeListener() {
            public static ChangeQuickRedirect redirector;

            @Override
            public void onProgress(int progress) { }

            @Override
            public void onImageSet(com.facebook.imagepipeline.image.ImageInfo imageInfo) {
                if (PatchProxy.proxy(new Object[]{imageInfo}, this, redirector, false, 5696).isSupported) {
                    return;
                }
                // Disabling the view after success stops later taps from reaching reload.
                imageView.setEnabled(false);
                retryTip.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t) {
                if (PatchProxy.proxy(new Object[]{t}, this, redirector, false, 5697).isSupported) {
                    return;
                }
                // Enabling the view lets the next tap reach reload, and the tip tells the user to
                // tap.
                imageView.setEnabled(true);
                retryTip.setVisibility(View.VISIBLE);
            }
        });
        imageView.setOnClickListener(v -> reload(v));
    }

    private void reload(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, redirector, false, 5695).isSupported) {
            return;
        }
        // The tip is hidden and the view disabled before the load restarts, so further taps are
        // ignored until onImageSet or onFailure sets the state again.
        retryTip.setVisibility(View.GONE);
        imageView.setEnabled(false);
        imageView.reset();
        // The retry passes a plain Uri rather than the ImageRequest with decode options that
        // setData builds.
        imageView.setUri(Uri.parse(detailItem.getImageUrl()));
    }

    /** DetailImageItem
     */
    public static class DetailImageAdapter
            extends ViewBinder<DetailImageItem> {
        public static ChangeQuickRedirect redirector;
        /**
         * createItemView returns a bare DetailImageView, and bind hands the item to setData, which
         * sets the view's layout params itself.
         */
        public DetailImageAdapter(int type) {
            super(type);
        }

        @Override
        public void bind(@NonNull DetailImageItem data, @NonNull ViewHolder holder) {
            if (PatchProxy.proxy(new Object[]{data, holder}, this, redirector, false, 5698).isSupported) {
                return;
            }
            DetailImageView itemView = (DetailImageView) holder.itemView;
            itemView.setData(data);
        }

        @Override
        public View createItemView(ViewGroup parent) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent}, this, redirector, false, 5699);
            if (proxy.isSupported) {
                return (View) proxy.result;
            }
            return new DetailImageView(parent.getContext());
        }
    }



    public void setData(BaseDetailItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, redirector, false, 5694).isSupported) {
            return;
        }
        // A null item leaves the view as it was.
        if (item == null) {
            return;
        }

        // The parameter type is broader than what the method accepts: anything that is not a
        // DetailImageItem throws ClassCastException here.
        this.detailItem = (DetailImageItem) item;

        // 按照屏幕宽度缩放图片
        int screenWidth = com.bytedance.common.utility.n.a(getContext());
        // The height keeps the aspect ratio with integer math, multiplying before dividing so less
        // precision is lost: screen width 1080 with a 750x1000 item gives 1080*1000/750 = 1440.
        int layoutHeight = screenWidth * this.detailItem.getHeight() / this.detailItem.getWidth();
        // New layout params on each bind let a recycled view take the new item's height.
        this.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, layoutHeight));

        retryTip.setVisibility(View.GONE);

        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving decoded memory at
        // the cost of the alpha channel.
        ImageDecodeOptions options = new ImageDecodeOptionsBuilder()
                .setBitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(this.detailItem.getImageUrl()))
                .setImageDecodeOptions(options)
                .build();

        imageView.setUri(request);
        // Disabled while loading; only onFailure enables it again, so a tap during the load does
        // nothing.
        imageView.setEnabled(false);
    }

}
