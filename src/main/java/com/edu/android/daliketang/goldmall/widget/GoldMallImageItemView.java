/*
 * Shows one image entry of a detail list. setData replaces the children with a single Fresco
 * drawee that loads the ItemSpec's label as its image URI and autoplays animations. The drawee
 * sizes itself from the item's count/limit ratio at full width, with bottom padding.
 */
package com.edu.android.daliketang.goldmall.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.n;
import com.edu.android.common.adapter.AdapterItemView;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.common.fragment.OnItemClickListener;
import com.edu.android.daliketang.goldmall.image.GoldMallDraweeListener;
import com.edu.android.daliketang.goldmall.image.GoldMallHierarchyFactory;
import com.edu.android.daliketang.goldmall.net.response.ItemSpec;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GoldMallImageItemView extends RelativeLayout implements AdapterItemView<TypedItem> {

    public static ChangeQuickRedirect quickRedirect;
    public GoldMallImageItemView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setData(TypedItem data) {
        if (PatchProxy.proxy(new Object[]{data}, this, quickRedirect, false, 9236).isSupported) {
            return;
        }
        removeAllViews();
        // Children were removed first, so missing context or data leaves the view empty.
        if (getContext() == null || data == null) return;
        int headerPadding = (int) n.b(getContext(), 20.0F);
        ItemSpec item = (ItemSpec) data;
        SimpleDraweeView draweeView = new SimpleDraweeView(getContext());
        draweeView.setHierarchy(GoldMallHierarchyFactory.createHierarchy(getContext()));

        // The listener is given the drawee itself, so its load callbacks can act on this view.
        draweeView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setControllerListener(new GoldMallDraweeListener(draweeView))
                .setUri(item.getLabel()).setAutoPlayAnimations(true).build());
        draweeView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        // With width matching the parent, the ratio fixes the height: count 750 and limit 500 give
        // 1.5, so the height is the width divided by 1.5. The float cast on count keeps the
        // division from truncating.
        draweeView.setAspectRatio((float) item.getCount() / item.getLimit());
        // Bottom padding of 20 units through n.b separates consecutive image items.
        draweeView.setPadding(0, 0, 0, headerPadding);
        addView(draweeView);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener<TypedItem> listener) {

    }
}
