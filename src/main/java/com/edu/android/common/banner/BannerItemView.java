/*
 * An image view that shows one BannerItem's image, center-cropped, with a plain white placeholder
 * and failure image, and keeps the item so getBannerItem can return it.
 */
package com.edu.android.common.banner;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.edu.android.course.api.model.BannerItem;
import com.edu.android.daliketang.R;
import com.edu.android.widget.image.RemoteDraweeView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BannerItemView extends RemoteDraweeView {

  public static ChangeQuickRedirect changeQuickRedirect;
  private BannerItem bannerItem;

  public BannerItemView(final Context context) {
    super(context);
    getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
    getHierarchy().setPlaceholderImage(new ColorDrawable(getResources().getColor(R.color.white)));
    getHierarchy().setFailureImage(new ColorDrawable(getResources().getColor(R.color.white)));
  }

  /**
   * bannerItem must be non-null, because its image URI is read at once. The stored item and the
   * shown image are set together.
   */
  public void setData(BannerItem bannerItem) {
    if (PatchProxy.proxy(new Object[]{bannerItem}, this, changeQuickRedirect, false, 1034)
        .isSupported) {
      return;
    }
    this.bannerItem = bannerItem;
    setUri(bannerItem.getImageUri());
  }

  public BannerItem getBannerItem() {
    return bannerItem;
  }
}
