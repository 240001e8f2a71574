/*
 * A product tile for the mall list. The constructor inflates the tile layout once and caches its
 * views. setData fills the title, price and image from a ProductInfo, and shows a status cover for
 * statuses 2 and 3.
 */
package com.edu.android.daliketang.goldmall.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.edu.android.daliketang.goldmall.R;
import com.edu.android.daliketang.goldmall.net.response.ProductInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GoldMallListItemView extends FrameLayout {

    public static ChangeQuickRedirect quickRedirect;
    private View itemView;
    private TextView titleView;
    private TextView descView;
    private SimpleDraweeView imageView;
    private View coverWrapper;
    private SimpleDraweeView coverImageView;

    public GoldMallListItemView(@NonNull Context context) {
        super(context);
        // setData reads the cached views directly, so they must be found here before any data
        // arrives.
        initViews(context);
    }

    private void initViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, quickRedirect, false, 9245).isSupported) {
            return;
        }
        itemView = LayoutInflater.from(context).inflate(R.layout.goldmall_widget_list_item, null, false);
        ViewGroup.MarginLayoutParams layoutParams = new MarginLayoutParams(-1, -2);
        addView(itemView, layoutParams);
        titleView = findViewById(R.id.item_title);
        descView = findViewById(R.id.item_desc);
        imageView = findViewById(R.id.item_img);
        // An aspect ratio of 1 keeps the product image square.
        imageView.setAspectRatio(1.0f);
        coverImageView = findViewById(R.id.item_img_cover_content);
        coverWrapper = findViewById(R.id.item_img_cover_wrapper);
    }

    public void setData(ProductInfo data) {
        if (PatchProxy.proxy(new Object[]{data}, this, quickRedirect, false, 9246).isSupported) {
            return;
        }
        // Appending an empty string turns each value into text; a null title shows as "null".
        titleView.setText(data.getTitle() + "");
        descView.setText(data.getPrice() + "");
        imageView.setImageURI(data.getImageUrl());
        // Statuses 2 and 3 show the cover, and any other status hides it.
        coverWrapper.setVisibility(data.getStatus() == 2 || data.getStatus() == 3 ? VISIBLE : GONE);
        // Status 2 picks the sellout drawable and any other status the exchange-done drawable. The
        // image is set even while the cover is hidden.
        coverImageView.setImageResource(data.getStatus() == 2 ? R.drawable.goldmall_list_item_sellout : R.drawable.goldmall_list_item_exchange_done);
    }
}
