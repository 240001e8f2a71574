/*
 * Tracks which coupon card the user has selected and reports the choice through
 * CouponSelectListener. CouponAdapter binds cards from couponInfo and makes this view their click
 * listener. onClick toggles the tapped card and clears the previously selected one. It updates
 * both the views and each Coupon's selected flag, shows the discount in amountText, and then
 * passes the chosen coupon, or null, to the listener.
 */
package com.edu.android.daliketang.pay.order.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.edu.android.daliketang.pay.bean.Coupon;
import com.edu.android.daliketang.pay.bean.CouponInfo;
import com.edu.android.daliketang.pay.coupon.OrderCouponViewHolder;
import com.edu.android.daliketang.pay.util.DateFormatter;
import com.edu.android.daliketang.pay.util.PriceFormatter;

/**
 * 优惠券选择视图：处理优惠券的选中状态并通知监听者
 */
public class CouponSelectorView extends FrameLayout implements View.OnClickListener{

    /**
     * The wrapper view last selected through onClick, or null; its tag holds the holder used to
     * clear it.
     */
    private View selectedView;
    private TextView amountText;
    /**
     * Filled in by CouponItemDecoration with the wrapper of the first laid-out card.
     */
    View itemWrapperView;
    private Coupon selectedCoupon;
    /**
     * Read directly by CouponAdapter; while it is null the adapter shows no cards.
     */
    CouponInfo couponInfo;

    public void setListener(CouponSelectListener listener) {
        this.listener = listener;
    }

    public interface CouponSelectListener{
        void onCouponSelected(@Nullable Coupon coupon);
    }

    private CouponSelectListener listener;

    /**
     * Joins two formatShortDate results with " - "; CouponAdapter uses it for each card's
     * valid-period text.
     */
    String formatValidPeriod(long start, long end) {
        return DateFormatter.formatShortDate(start) + " - " + DateFormatter.formatShortDate(end);
    }


    @Override
    public void onClick(View v) {
        OrderCouponViewHolder holder = (OrderCouponViewHolder) v.getTag();
        // The new state is the inverse of the tapped wrapper's current state, so a second tap on a
        // selected card deselects it.
        boolean selected = !v.isSelected();
        setCouponSelected(holder, selected);
        holder.getCoupon().setSelected(selected);
        // Runs after the tapped card is updated. If the tap was on the card already in
        // selectedView, that card is now unselected and this branch is skipped; otherwise the old
        // card and its coupon are cleared.
        if (selectedView != null && selectedView.isSelected()) {
            OrderCouponViewHolder preHolder = (OrderCouponViewHolder) selectedView.getTag();
            setCouponSelected(preHolder, false);
            preHolder.getCoupon().setSelected(false);
        }
        if (v.isSelected()) {
            selectedView = v;
            selectedCoupon = holder.getCoupon();
            long amountFen = 0;
            // A null or non-numeric amount makes parseLong throw, which leaves amountFen at 0
            // instead of stopping the click handling.
            try {
                amountFen = Long.parseLong(selectedCoupon.getAmount());
            } catch (Exception ignored) {
            }
            if (amountText != null) {
                amountText.setText("-￥" + PriceFormatter.formatFenToYuan(amountFen));
            }
        } else {
            selectedView = null;
            selectedCoupon = null;
            if (amountText != null) {
                amountText.setText("");
            }
        }

        // The listener receives null when the tap cleared the selection.
        if (listener != null) {
            listener.onCouponSelected(selectedCoupon);
        }
    }

    /**
     * Gives the wrapper, both circles and both top corners the same selected state; onClick later
     * reads the wrapper's state back through v.isSelected().
     */
    void setCouponSelected(OrderCouponViewHolder holder, boolean selected) {
        holder.getWrapper().setSelected(selected);
        holder.getTopCircle().setSelected(selected);
        holder.getBottomCircle().setSelected(selected);
        holder.getWrapperTopLeft().setSelected(selected);
        holder.getWrapperTopRight().setSelected(selected);
    }

    protected CouponSelectorView() {
        super(null);
    }
}
