/*
 * Feeds a RecyclerView with coupon rows from a single CouponInfo that the adapter holds. Each
 * coupon's status becomes its view type, which picks one of two row layouts in onCreateViewHolder.
 * onBindViewHolder then fills price, title, description and date range through MyCouponViewHolder.
 * Data arrives whole through setCouponInfo or a page at a time through appendCoupons, and neither
 * one refreshes the list, so callers must call notifyDataSetChanged afterwards.
 */
package com.edu.android.daliketang.pay.coupon;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.bean.Coupon;
import com.edu.android.daliketang.pay.bean.CouponInfo;
import com.edu.android.daliketang.pay.util.DateFormatter;
import com.edu.android.daliketang.pay.util.PriceFormatter;

public class MyCouponAdapter extends RecyclerView.Adapter {
    private CouponInfo couponInfo;
    private int disabledTextColor = Color.parseColor("#FFD8D8D8");
    private int disabledBorderColor = Color.parseColor("#FFD8D8D8");

    public void setCouponInfo(CouponInfo data) {
        couponInfo = data;
    }

    /**
     * Null or empty pages are ignored. If nothing is held yet, the page object itself becomes the
     * held data; otherwise its coupons are added one by one into the held list, which must
     * therefore be modifiable.
     */
    public void appendCoupons(CouponInfo data) {
        if (data == null || data.getCoupons() == null || data.getCoupons().size() == 0) {
            return;
        }

        if (couponInfo == null) {
            couponInfo = data;
            return;
        }

        for (Coupon coupon : data.getCoupons()) {
            couponInfo.getCoupons().add(coupon);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // View type is the coupon status; 1 means the coupon can still be used
        int layout = R.layout.pay_layout_item_coupon_valid_big;
        // Every status other than 1 gets the nonvalid layout, including 3, the status requested
        // for expired coupons.
        if (viewType != 1) {
            layout = R.layout.pay_layout_item_coupon_nonvalid_big;
        }

        View view = layoutInflater.inflate(layout, null, false);

        return new MyCouponViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Assumes couponInfo is set; RecyclerView asks only for positions below getItemCount,
        // which is 0 while nothing is held.
        return couponInfo.getCoupons().get(position).getStatus();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        MyCouponViewHolder holder = (MyCouponViewHolder) viewHolder;

        holder.getPriceView().setText(PriceFormatter.formatFenStringToYuan(couponInfo.getCoupons().get(position).getAmount()));
        holder.getTitleView().setText(couponInfo.getCoupons().get(position).getTitle());
        holder.getDescriptionView().setText(couponInfo.getCoupons().get(position).getDescription());
        // Both timestamps go through DateFormatter.formatShortDate and are joined with " - " by
        // formatDateRange.
        holder.getValidTimeView().setText(formatDateRange(
            couponInfo.getCoupons().get(position).getActive_at(),
            couponInfo.getCoupons().get(position).getExpire_at()
        ));
    }

    @Override
    public int getItemCount() {
        // Reports zero rows while there is no data or no coupon list, which keeps the binding and
        // view-type callbacks from reading a null couponInfo.
        return (couponInfo == null || couponInfo.getCoupons() == null) ? 0 : couponInfo.getCoupons().size();
    }

    private String formatDateRange(long s, long e) {
        return DateFormatter.formatShortDate(s) + " - " + DateFormatter.formatShortDate(e);
    }
}
