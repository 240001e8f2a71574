/*
 * Turns a CouponAllResponse into a flat list of typed CouponItem rows for a coupon picker and
 * reports the row the user picks. setCouponInfo rebuilds items, and each item's type doubles as
 * the RecyclerView view type that picks the layout in onCreateViewHolder. Taps on rows of type 1
 * and 2 reach onClick. onClick may first ask for confirmation in a CommonDialog, then hands the
 * row's Coupon, or null, to the listener through dispatchSelection. The selected highlight comes
 * only from selectedIndex, which is fixed at construction.
 */
package com.edu.android.daliketang.pay.coupon;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.common.utility.n;
import com.edu.android.common.dialog.CommonDialog;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.bean.Coupon;
import com.edu.android.daliketang.pay.bean.OrderCoupon;
import com.edu.android.daliketang.pay.bean.response.CouponAllResponse;
import com.edu.android.daliketang.pay.util.DateFormatter;
import com.edu.android.daliketang.pay.util.PriceFormatter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class UsableCouponAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Flat row list built by setCouponInfo; null when there is no response or neither coupon list
     * passes its check, and getItemCount reports 0 for null.
     */
    private List<CouponItem> items;
    private int unavailableTextColor = Color.parseColor("#ff666666");
    private OnUsableCouponSelectListener listener;
    private CouponAllResponse couponResponse;
    /**
     * Created on the first guarded tap and reused afterwards; only its button callbacks are
     * replaced on each tap.
     */
    private CommonDialog dialog;
    private FragmentManager fragmentManager;
    /**
     * When false, onClick never shows the confirmation dialog.
     */
    private boolean showDialog;
    /**
     * Adapter position whose selector is drawn as selected; onBindViewHolder compares it with the
     * bound position, and nothing here changes it.
     */
    private int selectedIndex;

    public UsableCouponAdapter(FragmentManager fragmentManager, OnUsableCouponSelectListener listener, boolean showDialog, int selectedIndex) {
        this.fragmentManager = fragmentManager;
        this.listener = listener;
        this.showDialog = showDialog;
        this.selectedIndex = selectedIndex;
    }

    public void setCouponInfo(CouponAllResponse couponResponse) {
        if (PatchProxy.proxy(new Object[]{couponResponse}, this, changeQuickRedirect, false, 13525).isSupported) {
            return;
        }
        this.couponResponse = couponResponse;
        // items is rebuilt only when the response is non-null and a_2.a returns false for at least
        // one of the two coupon lists. Otherwise items is set to null, discarding any earlier
        // rows.
        if (null != this.couponResponse &&
                (!com.bytedance.framwork.core.b.a_2.a(this.couponResponse.getAvailableCoupons())
                        || !com.bytedance.framwork.core.b.a_2.a(this.couponResponse.getUnavailableCoupons()))) {
            items = new ArrayList<>();
            if (!com.bytedance.framwork.core.b.a_2.a(this.couponResponse.getAvailableCoupons())) {
                // The type-1 row carries no coupon and is added only ahead of the available
                // coupons, so whenever it exists it sits at position 0.
                items.add(new CouponItem(1, null));
                for (OrderCoupon item : this.couponResponse.getAvailableCoupons()) {
                    items.add(new CouponItem(2, item));
                }
            }
            if (!com.bytedance.framwork.core.b.a_2.a(this.couponResponse.getUnavailableCoupons())) {
                // The type-5 spacer depends on a_2.a for items, which at this point holds rows
                // only if the available block ran. For example, when every a_2.a call returns
                // false and hasExpired is true, two available coupons and one unavailable coupon
                // give types 1, 2, 2, 5, 3, 4.
                if (!com.bytedance.framwork.core.b.a_2.a(items)) {
                    items.add(new CouponItem(5, null));
                }
                for (OrderCoupon item : this.couponResponse.getUnavailableCoupons()) {
                    items.add(new CouponItem(3, item));
                }
            }
            if (!com.bytedance.framwork.core.b.a_2.a(items) && this.couponResponse.isHasExpiredCoupons()) {
                items.add(new CouponItem(4, null));
            }
        } else {
            this.items = null;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, Integer.valueOf(i)}, this, changeQuickRedirect, false, 13526);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        LayoutInflater inflater = ((LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View itemView = null;
        // i is the value returned by getItemViewType, that is a CouponItem type. Type-3 rows get
        // no click listener, so unavailable coupons cannot be picked.
        switch (i) {
            case 1:
                itemView = inflater.inflate(R.layout.pay_layout_item_coupon_usable_none, null,
                        false);
                itemView.setOnClickListener(this);
                break;
            case 2:
                itemView = inflater.inflate(R.layout.pay_layout_item_coupon_usable_big, null,
                        false);
                itemView.setOnClickListener(this);
                break;
            case 3:
                itemView = inflater.inflate(R.layout.pay_layout_item_coupon_usable_unavailable_big, null,
                        false);
                break;
            case 4:
                itemView = inflater.inflate(R.layout.pay_layout_item_coupon_usable_expired, null,
                        false);
                // The expired entry goes to onExpiredCouponClick instead of onClick, so it never
                // reaches the listener.
                itemView.setOnClickListener(v -> UsableCouponAdapter.onExpiredCouponClick(v));
                break;
            case 5:
                itemView = new View(viewGroup.getContext());
                // The spacer is a bare full-width View whose height comes from n.b with 8.0F.
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) n.b(viewGroup.getContext(), 8.0F)));
            default:
        }
        MyCouponViewHolder holder = new MyCouponViewHolder(itemView);
        if (itemView != null) {
            // The holder is stored as the view's tag because onClick and dispatchSelection recover
            // it from the clicked view through getTag.
            itemView.setTag(holder);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (PatchProxy.proxy(new Object[]{viewHolder, Integer.valueOf(i)}, this, changeQuickRedirect, false, 13527).isSupported) {
            return;
        }
        MyCouponViewHolder holder = (MyCouponViewHolder) viewHolder;
        // Rows of types 1, 4 and 5 carry a null OrderCoupon, so the holder's OrderCoupon is null
        // for them.
        holder.setOrderCoupon(items.get(i).getCoupon2());
        switch (getItemViewType(i)) {
            case 1:
                holder.getSelectorView().setSelected(selectedIndex == i);
                break;
            case 2:
                if (null != holder.getOrderCoupon().getCoupon()) {
                    Coupon coupon = holder.getOrderCoupon().getCoupon();
                    // The selection flag is written into the Coupon object itself, and the
                    // selector view then mirrors it.
                    coupon.setSelected(selectedIndex == i);
                    holder.getPriceView().setText(PriceFormatter.formatFenStringToYuan(coupon.getAmount()));
                    holder.getTitleView().setText(coupon.getTitle());
                    holder.getDescriptionView().setText(coupon.getDescription());
                    holder.getValidTimeView().setText(formatValidPeriod(coupon.getActive_at(), coupon.getExpire_at()));
                    holder.getSelectorView().setSelected(coupon.isSelected());
                }
                break;
            case 3:
                if (null != holder.getOrderCoupon().getCoupon()) {
                    Coupon coupon = holder.getOrderCoupon().getCoupon();
                    holder.getPriceView().setText(PriceFormatter.formatFenStringToYuan(coupon.getAmount()));
                    holder.getTitleView().setText(coupon.getTitle());
                    holder.getDescriptionView().setText(coupon.getDescription());
                    holder.getValidTimeView().setText(formatValidPeriod(coupon.getActive_at(), coupon.getExpire_at()));

                    List<String> unavailableReason = holder.getOrderCoupon().getUnavailableReason();
                    if (null != holder.getUnavailableReasonsLayout()) {
                        // Reason views added by an earlier bind are removed first; otherwise a
                        // recycled holder would pile up old reasons.
                        holder.getUnavailableReasonsLayout().removeAllViews();
                    }
                    // The bottom area is hidden when a_2.a returns true for the reason list;
                    // otherwise one TextView per reason is appended.
                    if (com.bytedance.framwork.core.b.a_2.a(unavailableReason)) {
                        holder.getBottomLayout().setVisibility(View.GONE);
                    } else {
                        holder.getBottomLayout().setVisibility(View.VISIBLE);
                        for (String reason : unavailableReason) {
                            TextView textView = new TextView(holder.getWrapperLayout().getContext());
                            textView.setTextColor(unavailableTextColor);
                            textView.setTextSize(12);
                            textView.setText(reason);
                            holder.getUnavailableReasonsLayout().addView(textView);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Static handler for the expired-coupons row: records the click_expired_coupon event, then
     * hands the route string //pay/coupon/nonvalid to the com.bytedance.router helper.
     */
    private static void onExpiredCouponClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true, 13533).isSupported) {
            return;
        }
        TeaEventSender.sendEvent("click_expired_coupon");
        com.bytedance.router.h.a(v.getContext(), "//pay/coupon/nonvalid").a();
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 13528);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Needs items to be non-null; RecyclerView asks only for positions below getItemCount,
        // which is 0 when items is null.
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13529);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    /**
     * Joins the two timestamps, each formatted by DateFormatter.formatShortDate, as "start - end".
     */
    private String formatValidPeriod(long start, long end) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(start), Long.valueOf(end)}, this, changeQuickRedirect, false, 13530);
        if (result.isSupported) {
            return (String) result.result;
        }
        return DateFormatter.formatShortDate(start) + " - " + DateFormatter.formatShortDate(end);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13531).isSupported) {
            return;
        }
        // The tag set in onCreateViewHolder gives the row's holder. For the type-1 row its
        // OrderCoupon is null, so that tap skips the dialog and selects no coupon.
        final MyCouponViewHolder holder = (MyCouponViewHolder) view.getTag();
        // Confirmation is asked only when showDialog is set and the coupon's coworkRepurchase
        // equals 2. The dialog says this coupon cannot be combined with the returning-student
        // renewal discount.
        if (showDialog && holder.getOrderCoupon() != null && holder.getOrderCoupon().getCoupon() != null
                && holder.getOrderCoupon().getCoupon().getCoworkRepurchase() == 2) {
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            if (dialog == null) {
                dialog = new CommonDialog();
                // With cancelable off, the dialog is meant to be closed from its buttons.
                dialog.setCancelable(false);
                dialog.setEnableBackPressed(false);
                dialog.setDialogType(2);
                dialog.setLeftBtnText("确认使用").setRightBtnText("取消")
                        .setTitle("该优惠券和老生续报优惠不能叠加使用")
                        .setContent("如使用此优惠券，则不能享受老生续报优惠，只能享受本张优惠券面额的优惠");
            }
            // The click adapter is replaced on every guarded tap so the left button dispatches the
            // view tapped this time, not the one that first created the dialog.
            dialog.setOnClickAdapter(new CommonDialog.ButtonClickAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLeftClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13535).isSupported) {
                        return;
                    }
                    super.onLeftClick();
                    dispatchSelection(view);
                    dialog.dismiss();
                }

                @Override
                public void onRightClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13536).isSupported) {
                        return;
                    }
                    super.onRightClick();
                    dialog.dismiss();
                }
            });
            // Running pending fragment transactions first makes isAdded see a show that is still
            // queued, so the dialog is not added twice.
            fragmentManager.executePendingTransactions();
            if (!dialog.isAdded()) {
                dialog.show(fragmentManager);
            }
            return;
        }
        dispatchSelection(view);
    }

    /**
     * Passes the tapped row's Coupon, or null when the row has no OrderCoupon, to the listener. It
     * does nothing when the view has no holder tag or there is no listener.
     */
    private void dispatchSelection(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13532).isSupported) {
            return;
        }
        MyCouponViewHolder holder = (MyCouponViewHolder) view.getTag();
        if (null != holder) {
            if (null != listener) {
                listener.onUsableCouponSelect(holder.getOrderCoupon() != null ? holder.getOrderCoupon().getCoupon() : null);
            }
        }
    }

    /**
     * Receives the picked Coupon, or null for the no-coupon row.
     */
    public interface OnUsableCouponSelectListener {
        void onUsableCouponSelect(Coupon coupon);
    }

    /**
     * List entry: 1 "no coupon" option, 2 available coupon, 3 unavailable coupon,
     * 4 expired-coupons entry, 5 spacer.
     */
    public static class CouponItem {
        private int type;
        private OrderCoupon coupon;


        public CouponItem(int type, OrderCoupon coupon) {
            this.type = type;
            this.coupon = coupon;
        }

        public int getType() {
            return type;
        }

        /**
         * Null for rows of types 1, 4 and 5, as built by setCouponInfo.
         */
        public OrderCoupon getCoupon2() {
            return coupon;
        }
    }
}
