/*
 * Pager adapter that turns a BannerInfo's bannerList into BannerItemView pages; the diamond list
 * is not used. With two or more items it loops: getCount reports Integer.MAX_VALUE, and
 * getRealPosition maps each pager position back to an item with a modulo. Views are built on
 * demand, and a click reports the whole BannerInfo to the listener.
 */
package com.edu.android.common.banner;

import android.view.View;
import android.view.ViewGroup;

import com.edu.android.common.adapter.BasePagerAdapter;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.common.fragment.OnItemClickListener;
import com.edu.android.course.api.model.BannerItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class CourseBannerPageAdapter extends BasePagerAdapter<BannerItem, BannerItemView> {

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Kept only so that clicks can pass it to the listener; the pages themselves come from items.
   */
  private BannerInfo bannerInfo;
  private boolean looping;
  private OnItemClickListener<TypedItem> itemClickListener;

  @Override
  public int getCount() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1035);
    if (patchProxyResult.isSupported) {
      return (Integer) patchProxyResult.result;
    }
    if (getRealCount() == 0)
      return 0;

    // Example: 3 items gives Integer.MAX_VALUE pages, 1 item gives 1 page, and an empty or null
    // list gives 0.
    return looping ? Integer.MAX_VALUE : getRealCount();
  }

  public int getRealCount() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1036);
    if (patchProxyResult.isSupported) {
      return (Integer) patchProxyResult.result;
    }
    return items != null ? items.size() : 0;
  }

  private int getRealPosition(final int position) {
    PatchProxyResult patchProxyResult = PatchProxy
        .proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect,
            false, 1037);
    if (patchProxyResult.isSupported) {
      return (Integer) patchProxyResult.result;
    }

    // With 3 items, pager position 7 maps to item 1 (7 % 3). Looping is on only when there are at
    // least 2 items, so the modulo never divides by zero.
    return looping ? position % getRealCount() : position;
  }

  @Override
  public BannerItemView bindPageView(final ViewGroup viewGroup, BannerItemView bannerItemView,
      final int i) {
    PatchProxyResult patchProxyResult = PatchProxy
        .proxy(new Object[]{viewGroup, bannerItemView, new Integer(i)},
            this, changeQuickRedirect, false, 1038);
    if (patchProxyResult.isSupported) {
      return (BannerItemView) patchProxyResult.result;
    }

    // Only a newly built view gets a click listener. A reused view keeps the one it already has
    // and just gets new data.
    if (bannerItemView == null) {
      bannerItemView = new BannerItemView(viewGroup.getContext());
      bannerItemView.setOnClickListener(view -> onItemClicked(view));
    }

    bannerItemView.setData(items.get(getRealPosition(i)));
    return bannerItemView;
  }

  private void onItemClicked(final View view) {
    if (PatchProxy
        .proxy(new Object[]{view}, this, changeQuickRedirect,
            false, 1040).isSupported) {
      return;
    }

    // The listener receives the clicked BannerItemView and the whole BannerInfo; the item that was
    // clicked can be read from the view's getBannerItem.
    if (itemClickListener != null)
      itemClickListener.onItemClick(view, bannerInfo);
  }

  public void setData(final BannerInfo bannerInfo) {
    if (PatchProxy
        .proxy(new Object[]{bannerInfo}, this, changeQuickRedirect,
            false, 1039).isSupported) {
      return;
    }
    this.bannerInfo = bannerInfo;
    List<BannerItem> bannerList = bannerInfo.getBannerList();
    // A single banner does not loop, so the pager shows exactly one page and cannot be swiped past
    // it.
    looping = bannerList != null && bannerList.size() > 1;
    super.setItems(bannerList);
  }

  public void setOnItemClickListener(OnItemClickListener<TypedItem> onItemClickListener) {
    this.itemClickListener = onItemClickListener;
  }
}
