/*
 * RecyclerView adapter that inflates pay_layout_item_coupon_valid_big rows into MyCouponViewHolder
 * and keeps at most one row selected. onBindViewHolder only wires each row's wrapper layout to
 * this adapter's onClick. onClick toggles the tapped view and its two circle images, clears the
 * row remembered in selectedView, then stores the tapped view or null.
 */
package com.edu.android.daliketang.pay.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.android.daliketang.pay.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PayCouponAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Last row view left selected by onClick, or null; it gives single selection without tracking
     * adapter positions.
     */
    private View selectedView;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, Integer.valueOf(i)}, this, changeQuickRedirect, false, 13522);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving the attaching to RecyclerView.
        View itemView = ((LayoutInflater)viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pay_layout_item_coupon_valid_big, viewGroup, false);
        MyCouponViewHolder holder = new MyCouponViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (PatchProxy.proxy(new Object[]{viewHolder, Integer.valueOf(i)}, this, changeQuickRedirect, false, 13523).isSupported) {
            return;
        }
        MyCouponViewHolder holder = (MyCouponViewHolder) viewHolder;
        holder.getWrapperLayout().setOnClickListener(this);

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13524).isSupported) {
            return;
        }
        boolean isSelected = view.isSelected();
        ViewGroup wrapperTopLeft = view.findViewById(R.id.item_coupon_wrapper_top_left);
        ViewGroup wrapperTopRight = view.findViewById(R.id.item_coupon_wrapper_top_right);
        View topCircle = view.findViewById(R.id.item_coupon_top_circle);
        View bottomCircle = view.findViewById(R.id.item_coupon_bottom_circle);
        view.setSelected(!isSelected);
        topCircle.setSelected(!isSelected);
        bottomCircle.setSelected(!isSelected);
        // Clearing runs after the toggle. Tapping the already selected row first turns it off,
        // this check then fails, and selectedView becomes null. Tapping a different row turns that
        // row on and clears the old one.
        if (null != selectedView && selectedView.isSelected()) {
            selectedView.setSelected(false);
            selectedView.findViewById(R.id.item_coupon_wrapper_top_left).setSelected(false);
            selectedView.findViewById(R.id.item_coupon_wrapper_top_right).setSelected(false);
            selectedView.findViewById(R.id.item_coupon_top_circle).setSelected(false);
            selectedView.findViewById(R.id.item_coupon_bottom_circle).setSelected(false);
        }
        if (view.isSelected()) {
            selectedView = view;
        } else {
            selectedView = null;
        }
    }

}
