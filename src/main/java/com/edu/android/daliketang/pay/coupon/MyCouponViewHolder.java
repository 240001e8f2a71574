/*
 * Caches the child views of one coupon row so binding code reaches them through getters instead of
 * searching the view tree on every bind. Each view is looked up once by id in the constructor, and
 * RecyclerView reuses the holder across rows. Any id missing from the inflated layout leaves its
 * field null, so callers must check before using that view. The holder also carries an OrderCoupon
 * slot that callers set and read back.
 */
package com.edu.android.daliketang.pay.coupon;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.android.common.recylcerview.ViewHolder;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.bean.OrderCoupon;

public class MyCouponViewHolder extends ViewHolder {
    private TextView priceView;
    private TextView titleView;
    private TextView descriptionView;
    private TextView validTimeView;
    private RelativeLayout wrapperLayout;
    private ImageView selectorView;
    private LinearLayout bottomLayout;
    private LinearLayout unavailableReasonsLayout;
    /**
     * Starts null and changes only through setOrderCoupon.
     */
    private OrderCoupon orderCoupon;
    /**
     * Lookups run once per holder; the references stay valid for every row later bound into this
     * reused holder.
     */
    public MyCouponViewHolder(View itemView) {
        super(itemView);

        wrapperLayout = itemView.findViewById(R.id.item_coupon_wrapper);
        priceView = itemView.findViewById(R.id.item_coupon_price);
        titleView = itemView.findViewById(R.id.item_coupon_title);
        descriptionView = itemView.findViewById(R.id.item_coupon_description);
        validTimeView = itemView.findViewById(R.id.item_coupon_valid_time);
        selectorView = itemView.findViewById(R.id.item_coupon_wrapper_selector);
        bottomLayout = itemView.findViewById(R.id.item_coupon_wrapper_bottom);
        unavailableReasonsLayout = itemView.findViewById(R.id.item_coupon_unavailable_reasons);
    }

    public LinearLayout getBottomLayout() {
        return bottomLayout;
    }

    public LinearLayout getUnavailableReasonsLayout() {
        return unavailableReasonsLayout;
    }

    public TextView getPriceView() {
        return priceView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getDescriptionView() {
        return descriptionView;
    }

    public TextView getValidTimeView() {
        return validTimeView;
    }

    public RelativeLayout getWrapperLayout() {
        return wrapperLayout;
    }

    public ImageView getSelectorView() {
        return selectorView;
    }

    public OrderCoupon getOrderCoupon() {
        return orderCoupon;
    }

    /**
     * Stores the reference as given; a reused holder keeps the previous row's value until it is
     * set again.
     */
    public void setOrderCoupon(OrderCoupon orderCoupon) {
        this.orderCoupon = orderCoupon;
    }
}
