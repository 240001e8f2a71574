/*
 * Pager adapter that shows the banner items of a BannerInfo. When there is more than one item, it
 * reports a huge page count so the pager can scroll without end, and it maps each page position
 * back to a list index by modulo. setBannerInfo sets the data list and the looping flag together.
 * createItemView builds or reuses a BannerItemView and binds the mapped item to it. A click
 * reports the whole BannerInfo to the listener. Each method first asks PatchProxy whether it
 * handles the call, and if so returns the dispatched result instead of running the body.
 */
package com.edu.android.daliketang.course.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.edu.android.common.adapter.BasePagerAdapter;
import com.edu.android.common.adapter.ItemTypeProvider;
import com.edu.android.common.fragment.OnItemClickListener;
import com.edu.android.daliketang.course.entity.BannerInfo;
import com.edu.android.daliketang.course.entity.BannerItem;
import com.edu.android.daliketang.course.widget.BannerItemView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 课程轮播图Adapter
 */

public class CourseBannerPageAdapter extends BasePagerAdapter<BannerItem, BannerItemView> {

    /**
     * Static hook that PatchProxy.isSupport checks; while it handles a call, the method body is
     * skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    private OnItemClickListener<ItemTypeProvider> itemClickListener;
    private BannerInfo bannerInfo;
    /**
     * True only when the last banner list set had more than one item.
     */
    private boolean looping;


    public CourseBannerPageAdapter() {

    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2836, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2836, new Class[0], Integer.TYPE);
        } else if (getDataSize() == 0) {
            // An empty or null list gives zero pages before looping is considered.
            return 0;
        } else if (looping) {
            // Looping pages are effectively unbounded; toRealPosition folds them back into the
            // list.
            return Integer.MAX_VALUE;
        } else {
            return getDataSize();
        }
    }

    public int getDataSize() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2837, new Class[0], Integer.TYPE) ? (int) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2837, new Class[0], Integer.TYPE) : this.dataList != null ? this.dataList.size() : 0;
    }

    private int toRealPosition(int position) {
        // Example with 3 items while looping: position 7 gives 7 % 3 = 1, the second item.
        return PatchProxy.isSupport(new Object[]{position}, this, patchRedirect, false, 2838, new Class[]{Integer.TYPE}, Integer.TYPE) ? (int) PatchProxy.accessDispatch(new Object[]{position}, this, patchRedirect, false, 2838, new Class[]{Integer.TYPE}, Integer.TYPE) : this.looping ? position % this.getDataSize() : position;
    }

    @Override
    public BannerItemView createItemView(ViewGroup parent, BannerItemView convertView, int position) {
        BannerItemView view;
        if (PatchProxy.isSupport(new Object[]{parent, convertView, position}, this, patchRedirect, false, 2839, new Class[]{ViewGroup.class, BannerItemView.class, Integer.TYPE}, BannerItemView.class)) {
            return (BannerItemView) PatchProxy.accessDispatch(new Object[]{parent, convertView, position}, this, patchRedirect, false, 2839, new Class[]{ViewGroup.class, BannerItemView.class, Integer.TYPE}, BannerItemView.class);
        } else {
            // The click listener is attached only to newly built views; reused views already have
            // it.
            if (convertView == null) {
                BannerItemView view2 = new BannerItemView(parent.getContext());
                view2.setOnClickListener(v -> notifyItemClick(v));
                view = view2;
            } else {
                view = convertView;
            }

            view.setData(this.dataList.get(this.toRealPosition(position)));
            return view;
        }
    }

    private void notifyItemClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 2841, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 2841, new Class[]{View.class}, Void.TYPE);
        } else {
            if (this.itemClickListener != null) {
                // Passes the whole BannerInfo, not the clicked item; the listener gets the view to
                // tell which one it was.
                this.itemClickListener.onItemClick(view, this.bannerInfo);
            }

        }
    }

    public void setBannerInfo(BannerInfo bannerInfo) {
        if (PatchProxy.isSupport(new Object[]{bannerInfo}, this, patchRedirect, false, 2840, new Class[]{BannerInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bannerInfo}, this, patchRedirect, false, 2840, new Class[]{BannerInfo.class}, Void.TYPE);
        } else {
            this.bannerInfo = bannerInfo;
            // bannerInfo must not be null here; a null list inside it is allowed.
            List<BannerItem> bannerItemList = bannerInfo.getBannerList();
            // Example: one item gives false and getCount returns 1; a null list gives false and
            // getCount returns 0.
            this.looping = bannerItemList != null && bannerItemList.size() > 1;
            // The looping flag is set before the data, so both are current when the list changes.
            super.setDataList(bannerItemList);
        }
    }

    public void setItemClickListener(OnItemClickListener<ItemTypeProvider> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
