/*
 * Builds the photo carousel header of a product detail page from a TagListItem. It inflates a
 * pager layout, feeds the item's tags to a photo adapter and keeps a "current/total" label in step
 * by listening to its own pager. setData rebuilds everything on each call and then calls
 * onPageSelected(0) directly, so the label is filled before any swipe.
 */
package com.edu.android.daliketang.goldmall.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.common.utility.n;
import com.edu.android.common.adapter.AdapterItemView;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.common.fragment.OnItemClickListener;
import com.edu.android.daliketang.goldmall.R;
import com.edu.android.daliketang.goldmall.adapter.GoldMallDetailPhotoAdapter;
import com.edu.android.daliketang.goldmall.net.response.TagListItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GoldMallDetailHeader extends FrameLayout implements ViewPager.OnPageChangeListener, AdapterItemView<TypedItem> {

    public static ChangeQuickRedirect quickRedirect;
    /**
     * Stays null until setData sees a non-empty tag list, which is why onPageSelected checks it
     * before use.
     */
    private GoldMallDetailPhotoAdapter photoAdapter;
    private DisallowInterceptorViewPager viewPager;
    private TextView pageIndex;

    public GoldMallDetailHeader(Context context) {
        super(context);
    }

    @Override
    public void setData(TypedItem data) {
        if (PatchProxy.proxy(new Object[]{data}, this, quickRedirect, false, 9238).isSupported) {
            return;
        }
        // Old views are removed first, so any early return below leaves the header empty. The
        // fields keep whatever an earlier call set.
        removeAllViews();
        if (getContext() == null || data == null) return;
        TagListItem item = (TagListItem) data;
        if (CollectionUtils.isEmpty(item.getTags())) return;

        View root = LayoutInflater.from(getContext()).inflate(R.layout.goldmall_widget_detail_header, null);
        viewPager = root.findViewById(R.id.viewpager);
        // The header listens to its own pager, so each page change rewrites the index label.
        viewPager.addOnPageChangeListener(this);
        photoAdapter = new GoldMallDetailPhotoAdapter(item.getTags());
        viewPager.setAdapter(photoAdapter);
        pageIndex = root.findViewById(R.id.detailPagerIndex);
        // A width of -1 matches the parent; the height is 375 run through n.b.
        addView(root, new FrameLayout.LayoutParams(-1, (int) n.b(getContext(), 375.0F)));
        onPageSelected(0);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener<TypedItem> listener) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, quickRedirect, false, 9239).isSupported) {
            return;
        }
        if (photoAdapter != null && photoAdapter.getCount() != 0) {
            pageIndex.setVisibility(VISIBLE);
            // Positions are zero-based, so the first of five photos reads "1/5".
            pageIndex.setText(String.format("%d/%d", position + 1, photoAdapter.getCount()));
        } else {
            // pageIndex can still be null here if no tagged data has ever been set.
            if (pageIndex != null) pageIndex.setVisibility(GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
