/*
 * Shows product photos in a ViewPager, one Fresco SimpleDraweeView per URL, each using the shared
 * hierarchy and drawee listener. instantiateItem adds the view to the container and returns that
 * same view as the page key. That is why isViewFromObject compares by identity and destroyItem can
 * cast the key back to a View to remove it.
 */
package com.edu.android.daliketang.goldmall.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bytedance.framwork.core.b.a_2;
import com.edu.android.daliketang.goldmall.image.GoldMallDraweeListener;
import com.edu.android.daliketang.goldmall.image.GoldMallHierarchyFactory;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * 商品详情图片浏览
 */
public class GoldMallDetailPhotoAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored as passed, with no copy; getCount and instantiateItem both read this list directly.
     */
    private List<String> photoUrls;

    public GoldMallDetailPhotoAdapter(List<String> photos) {
        photoUrls = photos;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 9135);
        if (proxy.isSupported) {
            return proxy.result;
        }
        SimpleDraweeView imageView = new SimpleDraweeView(container.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setHierarchy(GoldMallHierarchyFactory.createHierarchy(container.getContext()));
        // The listener is given this view, and autoplay starts animated images as soon as they
        // load.
        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setControllerListener(new GoldMallDraweeListener(imageView))
                .setUri(photoUrls.get(position))
                .setAutoPlayAnimations(true)
                .build());
        // FIT_XY stretches the image to fill the whole page and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 9136).isSupported){
            return;
        }
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9137);
        if (proxy.isSupported) {
            return (int)proxy.result;
        }
        // When a_2.a(photoUrls) is true the pager gets zero pages, so no photo view is created.
        // Otherwise there is one page per URL; for example, three URLs give pages 0 to 2.
        return a_2.a(photoUrls) ? 0 : photoUrls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}
