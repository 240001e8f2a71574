/*
 * Renders one list item as a tappable banner image for a course card. The adapter calls setData
 * with a TypedItem, which is treated as a CourseCard. setData loads the banner image, sizes the
 * view to the image's aspect ratio when that is known, and installs the click handler. A tap opens
 * the banner's mobile link and then sends a click event describing the module.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.edu.android.common.adapter.AdapterItemView;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.common.fragment.OnItemClickListener;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.common.utils.UrlOpener;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.entity.CourseCard;
import com.edu.android.utils.ClickIntervalChecker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class AdSpaceView extends RelativeLayout implements AdapterItemView<TypedItem>{

  /**
   * Patch hook; a supported proxy call makes the method return before its body.
   */
  public static ChangeQuickRedirect patchRedirect;
  private SimpleDraweeView adImage;
  /**
   * Card from the latest setData; onAdClick reads its banner, description and label2.
   */
  public CourseCard course;
  private TypedItem boundItem;

  public AdSpaceView(Context context) {
    this(context, null);
  }

  public AdSpaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  private void initView(){
    if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5629).isSupported){
      return;
    }
    // Inflates the layout into this view itself, so course_ad_space must contain R.id.ad_space.
    inflate(getContext(), getLayoutId(), this);
    adImage = findViewById(R.id.ad_space);
  }


  private int getLayoutId() {
    return R.layout.course_ad_space;
  }

  /**
   * Clicks are handled by the banner image in onAdClick, so the listener passed here is not
   * stored.
   */
  @Override
  public void setOnItemClickListener(final OnItemClickListener<TypedItem> listener) {

  }

  @Override
  public void setData(final TypedItem data) {
    if(PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 5630).isSupported){
      return;
    }
    if (data == null) {
      return;
    }
    // Binding an item equal to the current one returns early, so the image is not reloaded on
    // repeated binds.
    if (boundItem != null && boundItem.equals(data)) {
      return;
    }
    this.boundItem = data;
    // Every item given to this view must be a CourseCard; any other TypedItem throws
    // ClassCastException here.
    this.course = (CourseCard) data;

    // Without a banner the click listener is cleared, so a recycled view stops opening the
    // previous card's link.
    if(course.getH5Banner() == null){
      adImage.setOnClickListener(null);
      return;
    }
    // Animated images start playing as soon as they load.
    com.facebook.drawee.interfaces.DraweeController draweeController = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setUri(course.getH5Banner().getImageUri())
        .setAutoPlayAnimations(true).build();
    adImage.setController(draweeController);
    // The ratio is width divided by height as a float, so 750 by 250 gives 3.0. It is set only
    // when both sides are positive, which avoids a divide by zero or a negative ratio.
    if(course.getH5Banner().getImageInfo() != null && course.getH5Banner().getImageInfo().getWidth() > 0 && course.getH5Banner().getImageInfo().getHeight() > 0){
      adImage.setAspectRatio(
          (float) course.getH5Banner().getImageInfo().getWidth()/ course.getH5Banner().getImageInfo().getHeight());
    }
    adImage.setOnClickListener(this::onAdClick);
  }

  private void onAdClick(View v) {
    if(PatchProxy.proxy(new Object[]{v}, this,
        AdSpaceView.patchRedirect, false, 5631).isSupported){
      return;
    }
    // Taps inside the interval checker's window are dropped, and a banner with an empty link does
    // nothing.
    if (!ClickIntervalChecker.isIntervalElapsed()) {
      return;
    }
    if(TextUtils.isEmpty(course.getH5Banner().getMobileHyperlink())){
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putString("enter_from", "operate");
    UrlOpener.openUrl(course.getH5Banner().getMobileHyperlink(), bundle);
    //在这个地方埋点
    Map<String, Object> clickParams = new HashMap<>();
    // Sent after the link opens, with the card's description as module_name, label2 as module_id,
    // the link as target_url, and the fixed type "ad".
    clickParams.put("module_name", course.getDescription());
    clickParams.put("module_id", course.getLabel2());
    clickParams.put("target_url", course.getH5Banner().getMobileHyperlink());
    clickParams.put("module_type", "ad");
    TeaEventSender.sendEvent("dynamic_module_click", clickParams);
  }
}
