/*
 * Holds the views of one coupon list row, looked up once by ID when the holder is built, plus the
 * Coupon shown in that row. Binding code fills the row through the getters instead of searching
 * the view tree on every bind. The Coupon does not come from the layout: it stays null until
 * setCoupon is called.
 */
package com.edu.android.daliketang.pay.coupon;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.android.common.recylcerview.ViewHolder;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.bean.Coupon;

public class OrderCouponViewHolder extends ViewHolder {

    private RelativeLayout wrapper;
    private FrameLayout wrapperTopLeft;
    private LinearLayout wrapperTopRight;
    private ImageView topCircle;
    private ImageView bottomCircle;
    private TextView priceView;
    private TextView titleView;
    private TextView descriptionView;
    private TextView validTimeView;
    /**
     * Row data set from outside; getCoupon returns null until setCoupon has run, and nothing here
     * clears it when the holder is reused for another row.
     */
    private Coupon coupon;

    /**
     * Each lookup searches only itemView's subtree by ID, so a layout that lacks one of these IDs
     * leaves that field null and its getter returns null.
     */
    public OrderCouponViewHolder(View itemView) {
        super(itemView);
        wrapper = itemView.findViewById(R.id.item_coupon_wrapper);
        wrapperTopLeft = itemView.findViewById(R.id.item_coupon_wrapper_top_left);
        wrapperTopRight = itemView.findViewById(R.id.item_coupon_wrapper_top_right);
        topCircle = itemView.findViewById(R.id.item_coupon_top_circle);
        bottomCircle = itemView.findViewById(R.id.item_coupon_bottom_circle);
        priceView = itemView.findViewById(R.id.item_coupon_price);
        titleView = itemView.findViewById(R.id.item_coupon_title);
        descriptionView = itemView.findViewById(R.id.item_coupon_description);
        validTimeView = itemView.findViewById(R.id.item_coupon_valid_time);
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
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

    public RelativeLayout getWrapper() {
        return wrapper;
    }

    public FrameLayout getWrapperTopLeft() {
        return wrapperTopLeft;
    }

    public ImageView getBottomCircle() {
        return bottomCircle;
    }

    public ImageView getTopCircle() {
        return topCircle;
    }

    public LinearLayout getWrapperTopRight() {
        return wrapperTopRight;
    }
}
