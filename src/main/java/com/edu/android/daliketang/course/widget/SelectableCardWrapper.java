/*
 * Wraps an existing course card view so it can be shown as selectable, with a background image
 * behind it and a tag image at its bottom end that both follow the wrapper's selected state. Data
 * and click listeners go straight through to the wrapped view, which must also implement
 * AdapterItemView.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.edu.android.common.adapter.AdapterItemView;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.common.fragment.OnItemClickListener;
import com.edu.android.daliketang.course.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 可以选中状态的课程卡片
 */
public class SelectableCardWrapper extends FrameLayout implements AdapterItemView<TypedItem> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The card view passed to the constructor, cast so that setData and setOnItemClickListener can
     * be forwarded to it.
     */
    public AdapterItemView content;
    private ImageView cardBackground;
    private ImageView tagView;

    public SelectableCardWrapper(@NonNull Context context, View cardContent) {
        super(context);

        // Construction fails here if the view is not an AdapterItemView.
        content = (AdapterItemView) cardContent;

        int tagHeight = (int) com.bytedance.common.utility.n.b(context, 27f);
        int marginSide = (int) com.bytedance.common.utility.n.b(context, 16f);
        int marginDefaultBottom = (int) com.bytedance.common.utility.n.b(context, 12f);

        int marginTop = (int) com.bytedance.common.utility.n.b(context, 4f);
        int marginLowBottom = (int) com.bytedance.common.utility.n.b(context, 8f);

        // A card layout containing teacher_image gets marginLowBottom above and below. Other cards
        // use marginTop above and marginDefaultBottom below.
        boolean useProductCard = cardContent.findViewById(R.id.teacher_image) != null;

        cardBackground = new ImageView(context);
        cardBackground.setImageResource(R.drawable.course_selectable_card_cornor);
        ViewGroup.MarginLayoutParams bgLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bgLayoutParams.setMargins(marginSide, useProductCard ? marginLowBottom : marginTop, marginSide, useProductCard ? marginLowBottom : marginDefaultBottom);
        // Added first so it is drawn beneath the card; FrameLayout draws children in the order
        // they were added.
        addView(cardBackground, bgLayoutParams);

        // The card's own background is removed so the image behind it shows through.
        cardContent.setBackgroundResource(0);
        cardContent.setBackgroundColor(Color.TRANSPARENT);
        addView(cardContent);

        tagView = new ImageView(context);
        tagView.setImageResource(R.drawable.course_transfer_selectable_card_tag);
        ViewGroup.MarginLayoutParams llp = new ViewGroup.MarginLayoutParams(tagHeight, tagHeight);
        llp.setMargins(0, 0, marginSide, useProductCard ? marginLowBottom : marginDefaultBottom);
        // The margins are copied into FrameLayout params, and the gravity puts the tag in the
        // bottom end corner. It is inset by the same side and bottom margins as the background, so
        // it sits inside the background's corner.
        FrameLayout.LayoutParams lp = new LayoutParams(llp);
        lp.gravity = Gravity.BOTTOM | Gravity.END;
        addView(tagView, lp);
    }

    @Override
    public void setSelected(boolean selected) {
        if (PatchProxy.proxy(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5817).isSupported) {
            return;
        }
        super.setSelected(selected);

        // The two images show selection through their own selected state.
        cardBackground.setSelected(selected);
        tagView.setSelected(selected);
    }

    @Override
    public void setData(TypedItem typedItem) {
        if (PatchProxy.proxy(new Object[]{typedItem}, this, changeQuickRedirect, false, 5818).isSupported) {
            return;
        }
        content.setData(typedItem);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener<TypedItem> onItemClickListener) {
        if (PatchProxy.proxy(new Object[]{onItemClickListener}, this, changeQuickRedirect, false, 5819).isSupported) {
            return;
        }
        content.setOnItemClickListener(onItemClickListener);
    }
}
