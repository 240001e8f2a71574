/*
 * Rounded-corner banner carousel: an auto-scrolling view pager with a dot indicator laid over its
 * bottom center. setData takes a BannerInfo, works out an aspect ratio from the first banner's
 * image size, passes the data to CourseBannerPageAdapter, and shows the indicator only when there
 * are two or more banners. onMeasure uses that ratio to derive the height from the width, and
 * dispatchDraw clips every child to a rounded rectangle. Page selections are reported to
 * OnBannerSelectListener as indexes into the real banner list, not as raw pager positions.
 */
package com.edu.android.common.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.common.utility.n;
import com.bytedance.framwork.core.b.a_2;
import com.edu.android.autoscrollviewpager.AutoScrollViewPager;
import com.edu.android.common.adapter.AdapterItemView;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.common.fragment.OnItemClickListener;
import com.edu.android.daliketang.R;
import com.edu.android.viewpagerindicator.CirclePageIndicator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CourseBannerView extends RelativeLayout implements AdapterItemView<TypedItem> {

  public static ChangeQuickRedirect changeQuickRedirect;
  private AutoScrollViewPager viewPager;
  private CirclePageIndicator indicator;
  private CourseBannerPageAdapter pageAdapter;
  private BannerInfo bannerInfo;
  private float cornerRadius;
  /**
   * Width divided by height of the banner image. It stays 0 until setData runs, and while it is 0
   * onMeasure keeps the parent's height spec.
   */
  double imageAspectRatio = 0d;

  /**
   * position is an index into bannerList, already reduced from the looping pager position.
   */
  public interface OnBannerSelectListener {

    void onBannerSelect(int position, BannerInfo bannerInfo);
  }

  private OnBannerSelectListener onBannerSelectListener;

  public void setOnBannerSelectListener(OnBannerSelectListener onBannerSelectListener) {
    this.onBannerSelectListener = onBannerSelectListener;
  }

  public CourseBannerView(Context context) {
    super(context);
    initViews(context);
  }

  public CourseBannerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public CourseBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  /**
   * Called from every constructor. It builds the pager and indicator once and wires the single
   * adapter that setData later refills.
   */
  private void initViews(final Context context) {
    if (PatchProxy
        .proxy(new Object[]{context}, this, changeQuickRedirect, false, 1041)
        .isSupported) {
      return;
    }
    // Auto-scroll starts here, before any data is set, with a 3000 ms interval.
    viewPager = new AutoScrollViewPager(context);
    viewPager.setInterval(3000L);
    viewPager.setCycle(false);
    viewPager.startAutoScroll();
    addView(viewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    indicator = new CirclePageIndicator(getContext());
    indicator.setCentered(false);
    indicator.setSnap(true);
    indicator.setPageColor(getResources().getColor(R.color.course_indicator_color));
    indicator.setRadius((int) n.b(context, 3f));
    indicator.setFillColor(0xFFFFFFFF);
    indicator.setStrokeWidth(0f);
    // The indicator takes only the size of its dots.
    RelativeLayout.LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    indicatorParams.setMargins(0, 0, 0, (int) n.b(context, 6f));
    indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    addView(indicator, indicatorParams);

    // The adapter is set on the pager before the indicator is bound to the pager, so the indicator
    // attaches to a pager that already has an adapter.
    pageAdapter = new CourseBannerPageAdapter();
    viewPager.setAdapter(pageAdapter);
    indicator.setViewPager(viewPager);
    // Radius for the rounded clip in dispatchDraw, converted through n.b.
    cornerRadius = n.b(context, 8f);
  }

  public void startAutoScroll() {
    if (PatchProxy
        .proxy(new Object[0], this, changeQuickRedirect, false, 1042)
        .isSupported) {
      return;
    }
    // Checking the state first keeps an auto-scroll that is already running from being started
    // again.
    if (!viewPager.isAutoScrolling()) {
      viewPager.startAutoScroll();
    }
  }

  public void stopAutoScroll() {
    if (PatchProxy
        .proxy(new Object[0], this, changeQuickRedirect, false, 1043)
        .isSupported) {
      return;
    }
    if (viewPager.isAutoScrolling()) {
      viewPager.stopAutoScroll();
    }
  }

  @Override
  public void setData(TypedItem item) {
    if (PatchProxy
        .proxy(new Object[]{item}, this, changeQuickRedirect, false, 1044)
        .isSupported) {
      return;
    }
    // Data equal to the current BannerInfo, with both lists compared, is ignored. The adapter, the
    // ratio and the page listener are then left as they are.
    if (bannerInfo != null && bannerInfo.equals(item))
      return;
    this.bannerInfo = (BannerInfo) item;
    if (this.bannerInfo != null && !a_2.a(this.bannerInfo.getBannerList())) {
      // The ratio uses the first banner's image only when both its width and height are positive;
      // for example, 750 by 300 gives 2.5. Otherwise a fixed fallback ratio is used.
      if (this.bannerInfo.getBannerList().get(0).getImageInfo() != null && this.bannerInfo.getBannerList().get(0).getImageInfo().getWidth() > 0 && this.bannerInfo.getBannerList().get(0)
          .getImageInfo().getHeight() > 0) {
        imageAspectRatio = this.bannerInfo.getBannerList().get(0).getImageInfo().getWidth() * 1d / this.bannerInfo.getBannerList().get(0)
          .getImageInfo().getHeight();
      } else {
        imageAspectRatio = 2.6796875;
      }
      if (onBannerSelectListener != null) {
        // Index 0 is reported directly when new data arrives; later selections come from the page
        // listener registered below.
        onBannerSelectListener.onBannerSelect(0, this.bannerInfo);
      }
    } else {
      // The same fallback ratio applies when bannerInfo is null or the check on its banner list
      // fails.
      imageAspectRatio = 2.6796875;
    }
    invalidate();
    // A null item leaves the adapter with its previous data, while the indicator below is hidden.
    if (this.bannerInfo != null) pageAdapter.setData(this.bannerInfo);
    if (this.bannerInfo != null && this.bannerInfo.getBannerList() != null && this.bannerInfo.getBannerList().size() > 1) {
      indicator.setVisibility(View.VISIBLE);
      // The indicator gets the real item count, because the pager's own count is Integer.MAX_VALUE
      // when looping.
      indicator.setRealCount(pageAdapter.getRealCount());
    } else {
      indicator.setVisibility(View.GONE);
    }
    // A new page listener replaces the old one each time data that is not equal to the current
    // data arrives.
    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onPageScrolled(final int i, final float v, final int i1) {
      }

      @Override
      public void onPageSelected(final int i) {
        if (PatchProxy
            .proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect,
                false, 1048).isSupported) {
          return;
        }
        try {
          if (onBannerSelectListener != null) {
            // Reduces the raw pager position to a banner index; for example, 3 banners and
            // position 10 give 1. An ArithmeticException from an empty adapter, or any exception
            // from the listener, is caught and dropped here.
            onBannerSelectListener
                .onBannerSelect(i % pageAdapter.getRealCount(), bannerInfo);

          }
        } catch (Exception ignored) {
        }
      }

      @Override
      public void onPageScrollStateChanged(final int i) {
      }
    });
  }

  @Override
  public void setOnItemClickListener(OnItemClickListener<TypedItem> itemClickListener) {
    if (PatchProxy
        .proxy(new Object[]{itemClickListener}, this,
            changeQuickRedirect, false, 1045).isSupported) {
      return;
    }
    // Clicks are handled on the adapter's page views; this view only forwards the listener to the
    // adapter.
    pageAdapter.setOnItemClickListener(itemClickListener);
  }

  @Override
  public void dispatchDraw(Canvas canvas) {
    if (PatchProxy
        .proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 1046)
        .isSupported) {
      return;
    }
    // The clip is set before the children draw, so the pages and the indicator are all cut to
    // rounded corners within the canvas clip bounds.
    Path clipPath = new Path();
    final RectF clipRectf = new RectF(canvas.getClipBounds());
    clipPath.addRoundRect(clipRectf, cornerRadius, cornerRadius, Path.Direction.CW);
    canvas.clipPath(clipPath);
    super.dispatchDraw(canvas);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (PatchProxy
        .proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)},
            this, changeQuickRedirect, false, 1047).isSupported) {
      return;
    }
    int height = heightMeasureSpec;
    if (imageAspectRatio > 0) {
      // The height is forced to width divided by the ratio; for example, a width of 1080 px and a
      // ratio of 2.5 give 432 px.
      height = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / imageAspectRatio), MeasureSpec.EXACTLY);
    }
    super.onMeasure(widthMeasureSpec, height);
  }
}
