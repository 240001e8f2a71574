/*
 * Shows a swipeable gallery of local image files. onCreateView builds a bare SSViewPager as the
 * whole view. initView fills it from the host activity's Intent, using a String array under
 * "urlList" and a starting page under "index". The inner SimplePageAdapter creates one Fresco
 * SimpleDraweeView per page on demand and removes it when the pager destroys that page, using the
 * view itself as the page key.
 */
package com.edu.android.daliketang.media.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.edu.android.common.activity.BaseFragment;
import com.edu.android.widget.SSViewPager;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class ImagePreViewFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SSViewPager viewPager;
    private SimplePageAdapter simplePageAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9270);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        viewPager = new SSViewPager(getContext());
        // The pager is created in code rather than inflated, and it is the fragment's root view.
        return viewPager;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9271).isSupported) {
            return;
        }
        // Data comes from the activity's Intent, not from getArguments(); the hosting activity
        // passes an empty Bundle.
        Intent intent = getActivity().getIntent();
        if(intent !=null){
            String[] urlListTemp = intent.getStringArrayExtra("urlList");
            int index = intent.getIntExtra("index", 0);
            // Without "urlList" no adapter is set and the pager stays empty.
            if(urlListTemp !=null){
                // Arrays.asList wraps the array as a fixed-size list, so the adapter sees exactly
                // the entries that were sent.
                List<String> urlList = Arrays.asList(urlListTemp);
                simplePageAdapter = new SimplePageAdapter(getContext(),urlList);
                viewPager.setAdapter(simplePageAdapter);
                // ViewPager clamps the index to the page range. With 3 URLs and index 5 it opens
                // page 2, the last one; a missing index means page 0.
                viewPager.setCurrentItem(index);
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }


    @Override
    public void initSkin() {

    }

    class SimplePageAdapter extends PagerAdapter {

        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private List<String> urls;


        public SimplePageAdapter(Context context,List<String> urls ) {
            this.context = context;
            this.urls = urls;
        }

        @Override
        public int getCount() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9272);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
            // A null list counts as zero pages.
            return urls != null ? urls.size() : 0;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{container, position}, this, changeQuickRedirect, false, 9273);
            if (proxy.isSupported) {
                return proxy.result;
            }

            // A new view is built on every call; a page's view is not reused after destroyItem
            // removes it.
            SimpleDraweeView simpleDraweeView = createPageView(urls.get(position));
            container.addView(simpleDraweeView);

            // The view itself is returned as the page key, and isViewFromObject compares it by
            // identity.
            return simpleDraweeView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (PatchProxy.proxy(new Object[]{container, position, object}, this, changeQuickRedirect, false, 9274).isSupported) {
                return;
            }
            container.removeView((View) object);

        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        SimpleDraweeView createPageView(String url) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 9275);
            if (proxyResult.isSupported) {
                return (SimpleDraweeView) proxyResult.result;
            }
            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
            // Each entry is treated as a local file path. A path that does not exist, such as a
            // remote URL, leaves the page blank without any error.
            File file = new File(url);
            Uri uri = null;
            if(file.exists()){
                uri = Uri.fromFile(file);
            }
            // A new hierarchy is built for every view, because a Fresco hierarchy must not be
            // shared between views.
            GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getContext().getResources());
            GenericDraweeHierarchy hierarchy = builder
                    .build();
            // FIT_CENTER scales the whole image to fit inside the page while keeping its aspect
            // ratio.
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            simpleDraweeView.setHierarchy(hierarchy);
            if(uri !=null){
                simpleDraweeView.setImageURI(uri);
            }
            return simpleDraweeView;
        }

    }
}
