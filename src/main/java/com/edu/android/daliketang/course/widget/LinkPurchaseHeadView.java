/*
 * Shows one header image of the link-purchase page as a list item. The constructor builds a single
 * full-width Fresco image view, and setData loads the item's URL into it and sizes its height from
 * the item's width and height.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.edu.android.common.adapter.AdapterItemView;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.common.fragment.OnItemClickListener;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchasePageHeadImage;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LinkPurchaseHeadView extends RelativeLayout implements AdapterItemView<TypedItem> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private SimpleDraweeView headImageView;

    public LinkPurchaseHeadView(Context context) {
        super(context);

        initViews(context);
        setBackgroundColor(Color.parseColor("#FFF6F6F6"));
    }

    private void initViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 5771).isSupported) {
            return;
        }

        headImageView = new SimpleDraweeView(context);
        headImageView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
        // FIT_XY stretches the loaded image to the view without distorting it, because setData
        // sets the view's aspect ratio from the same image's size; placeholder and failure
        // drawables stay centred at their own size.
        headImageView.setHierarchy(builder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY).setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                .setFailureImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE).setRetryImage(R.drawable.common_img_retry).setPlaceholderImage(R.drawable.common_img_holder).setFailureImage(R.drawable.common_img_retry)
                .build());

        addView(headImageView);
    }

    @Override
    public void setData(TypedItem typedItem) {
        if (PatchProxy.proxy(new Object[]{typedItem}, this, changeQuickRedirect, false, 5772).isSupported) {
            return;
        }
        if (typedItem == null) {
            return;
        }
        // The cast fails for any other TypedItem type, so this view must only be bound to
        // LinkPurchasePageHeadImage items.
        LinkPurchasePageHeadImage image = (LinkPurchasePageHeadImage) typedItem;
        // Auto-play lets animated images start running once loaded.
        DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(image.getUrl()).setAutoPlayAnimations(true).build();
        headImageView.setController(controller);

        // The float cast keeps the fraction: width 750 and height 300 give 2.5, so the view is 2.5
        // times as wide as tall, where integer division would give 2.
        headImageView.setAspectRatio((float) image.getWidth() / image.getHeight());
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener<com.edu.android.common.adapter.TypedItem> onItemClickListener) {

    }
}
