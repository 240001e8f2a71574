/*
 * Feeds coupon cards to a RecyclerView by reading the coupon list held in a CouponSelectorView's
 * couponInfo; it keeps no list of its own. Each bound card shows a price, description, title and
 * valid period. Each card's wrapper carries its holder as a tag and sends taps to the selector
 * view, whose onClick reads that tag back. The selectorView field must be set before the
 * RecyclerView asks for counts or views, because every method here dereferences it.
 */
package com.edu.android.daliketang.pay.order.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.bean.Coupon;
import com.edu.android.daliketang.pay.coupon.OrderCouponViewHolder;
import com.edu.android.daliketang.pay.util.PriceFormatter;

public class CouponAdapter extends RecyclerView.Adapter {
    /**
     * Package-private and assigned from outside; this view supplies both the item data and the
     * click handling.
     */
    CouponSelectorView selectorView;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflate = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the layout_width and layout_height declared on the item's XML root are
        // not applied at inflation.
        View itemView = inflate.inflate(R.layout.pay_layout_item_coupon_small, null, false);
        OrderCouponViewHolder holder = new OrderCouponViewHolder(itemView);
        holder.setCoupon((Coupon) selectorView.couponInfo.getCoupons().get(viewType));
        // The tag is how CouponSelectorView.onClick, and its reset of the previous selection, get
        // the holder back from a clicked wrapper.
        holder.getWrapper().setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OrderCouponViewHolder couponViewHolder = (OrderCouponViewHolder) holder;
        Coupon coupon = (Coupon) selectorView.couponInfo.getCoupons().get(position);
        // The amount is kept as a string and converted for display by
        // PriceFormatter.formatFenStringToYuan.
        couponViewHolder.getPriceView().setText(PriceFormatter.formatFenStringToYuan(coupon.getAmount()));
        couponViewHolder.getDescriptionView().setText(coupon.getDescription());
        couponViewHolder.getTitleView().setText(coupon.getTitle());
        couponViewHolder.getValidTimeView().setText(selectorView.formatValidPeriod(coupon.getActive_at(), coupon.getExpire_at()));
        couponViewHolder.setCoupon((Coupon) selectorView.couponInfo.getCoupons().get(position));
        // With focus disabled, a tap in touch mode goes straight to the click listener instead of
        // first giving the wrapper focus.
        couponViewHolder.getWrapper().setFocusable(false);
        couponViewHolder.getWrapper().setFocusableInTouchMode(false);
        couponViewHolder.getWrapper().setOnClickListener(selectorView);
        // Restores the selected look from the coupon's own flag, so a recycled holder shows its
        // new item's state rather than the state of its previous item.
        selectorView.setCouponSelected(couponViewHolder, ((Coupon) selectorView.couponInfo.getCoupons().get(position)).isSelected());
    }

    @Override
    public int getItemCount() {
        // Returns zero while couponInfo or its list is null, so the list stays empty until data is
        // assigned.
        if (selectorView.couponInfo == null) {
            return 0;
        }
        if (selectorView.couponInfo.getCoupons() == null) {
            return 0;
        }
        int size = selectorView.couponInfo.getCoupons().size();
        return size;
    }
}
