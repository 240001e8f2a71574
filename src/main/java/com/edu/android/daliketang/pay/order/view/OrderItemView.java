/*
 * Renders one order's price summary and its course cards inside a RelativeLayout inflated from
 * pay_layout_class. bind stores the OrderItem, draws prices with no coupon through updatePrices,
 * and then rebuilds the card list in llClassContainer through renderCards. updatePrices computes
 * the paid amount as the total minus the coupon and promotion discounts, which it gets from
 * couponPrice and promotionPrice; both also restyle their own rows. A later coupon choice arrives
 * through onCouponSelected or applyCoupon and reruns updatePrices on the stored orderItem, so bind
 * has to run first. Most methods first offer the call to PatchProxy and return early when it
 * reports isSupported.
 */
package com.edu.android.daliketang.pay.order.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.ToastUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.framwork.core.util.ListUtils;
import com.edu.android.course.api.model.Card;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.bean.Coupon;
import com.edu.android.daliketang.pay.bean.OrderDetail;
import com.edu.android.daliketang.pay.bean.OrderItem;
import com.edu.android.daliketang.pay.bean.OrderPromotionInfo;
import com.edu.android.daliketang.pay.bean.ShowPromotion;
import com.edu.android.daliketang.pay.order.activity.UsableCouponsActivity;
import com.edu.android.daliketang.pay.order.model.OrderDetailClassModel;
import com.edu.android.daliketang.pay.util.PriceFormatter;
import com.edu.android.utils.ResourceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as a CouponSelectListener, so a coupon picker can report a choice straight to this
 * view, which then forwards it to its own couponSelectedListener.
 */
public class OrderItemView extends RelativeLayout
        implements CouponSelectorView.CouponSelectListener {
    /**
     * Static hook handed to every PatchProxy.proxy call, together with a per-method number.
     */
    public static ChangeQuickRedirect patchRedirect;
    private CouponSelectorView.CouponSelectListener couponSelectedListener;
    private OnPromotionSelectedListener promotionSelectedListener;
    /**
     * Set only by bind, and only with a non-null item; onCouponSelected and applyCoupon reuse it,
     * so they rely on bind having run first.
     */
    private OrderItem orderItem;
    /**
     * Handed to every OrderDetailItemView, and used by the coupon row's click handler to find the
     * hosting fragment that launches the coupon picker.
     */
    private FragmentManager fragmentManager;

    /**
     * The layout is inflated at once, so the child views looked up by id later already exist when
     * bind runs.
     */
    public OrderItemView(Context context, FragmentManager fragmentManager) {
        super(context);
        this.fragmentManager = fragmentManager;
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 14121).isSupported) {
            return;
        }
        inflate(context, R.layout.pay_layout_class, this);
    }

    /**
     * showTopDivider toggles the top divider, alwaysShowHeaders goes into each card model, and
     * showHeader decides whether each card view also receives the full model list. A null item
     * leaves the view as it was.
     */
    public void bind(OrderItem orderItem, boolean showTopDivider, boolean alwaysShowHeaders,
            boolean showHeader) {
        if (PatchProxy.proxy(
                new Object[]{orderItem, new Byte(showTopDivider ? (byte) 1 : (byte) 0),
                        new Byte(alwaysShowHeaders ? (byte) 1 : (byte) 0), new Byte(showHeader ? (byte) 1 : (byte) 0)},
                this, patchRedirect, false, 14122).isSupported) {
            return;
        }
        if (orderItem == null) {
            return;
        }
        this.orderItem = orderItem;
        // Prices are drawn before the cards and with no coupon, so rebinding drops any coupon
        // chosen earlier.
        updatePrices(orderItem, null);
        findViewById(R.id.topDivider).setVisibility(showTopDivider ? VISIBLE : GONE);
        // Clearing the container here stops cards from an earlier bind from lingering when the new
        // item has none.
        if (CollectionUtils.isEmpty(orderItem.getCards())) {
            ((LinearLayout) findViewById(R.id.llClassContainer)).removeAllViews();
            return;
        }

        LinearLayout llClassContainer = findViewById(R.id.llClassContainer);
        renderCards(llClassContainer, orderItem, alwaysShowHeaders, showHeader);
    }

    /**
     * Builds one OrderDetailClassModel per card, then adds one OrderDetailItemView per model to
     * the container, with dividers between them.
     */
    private void renderCards(LinearLayout llClassContainer, OrderItem orderItem,
            boolean alwaysShowHeaders, boolean showHeader) {
        if (PatchProxy.proxy(
                new Object[]{llClassContainer, orderItem, new Byte(alwaysShowHeaders ? (byte) 1 : (byte) 0),
                        new Byte(showHeader ? (byte) 1 : (byte) 0)},
                this, patchRedirect, false, 14123).isSupported) {
            return;
        }
        // Old views are removed first, so each early return below leaves the container empty
        // rather than stale.
        llClassContainer.removeAllViews();
        List<Card> cards = orderItem.getCards();
        OrderDetail orderDetail = orderItem.getOrderInfo();

        if (CollectionUtils.isEmpty(cards) || orderDetail == null) {
            return;
        }

        // No cards are drawn when the order has no sub-orders, even if cards exist.
        if (CollectionUtils.isEmpty(orderItem.getOrderInfo().getSubOrders())) {
            return;
        }

        // orderId stays empty unless the order supplies a non-empty id.
        String orderId = "";

        if (!TextUtils.isEmpty(orderDetail.getOrderId())) {
            orderId = orderDetail.getOrderId();
        }

        List<OrderDetailClassModel> orderDetailClassModels = new ArrayList<>();
        // Computed once for the whole order and shared by every card model; it is true only when
        // the status equals 2.
        boolean isStatusTwo = isStatusTwo(orderItem.getOrderInfo().getStatus());
        for (Card card : cards) {
            // The fifth argument is true when the card has at least one reference.
            orderDetailClassModels.add(
                    new OrderDetailClassModel(isStatusTwo, card, card.getOrderInfo(),
                            card.getTransferInfo(), !CollectionUtils.isEmpty(card.getReferences()),
                            orderId, alwaysShowHeaders));
        }

        for (int i = 0; i < orderDetailClassModels.size(); i++) {
            OrderDetailClassModel orderDetailClassModel = orderDetailClassModels.get(i);
            OrderDetailItemView orderDetailItemView = new OrderDetailItemView(getContext(),fragmentManager);

            // With showHeader, each item view also receives the full model list; otherwise it gets
            // null.
            if (showHeader) {
                orderDetailItemView.bind(orderDetailClassModel, orderDetailClassModels);
            } else {
                orderDetailItemView.bind(orderDetailClassModel, null);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The first card sits 20dp below the container top, and each later card sits 16dp
            // below the divider before it.
            if(i == 0) {
                params.topMargin = ResourceUtils.dpToPx(20.0F);
            } else {
                params.topMargin = ResourceUtils.dpToPx(16.0F);
            }

            llClassContainer.addView(orderDetailItemView, params);

            // add divider.
            if (i != orderDetailClassModels.size() - 1) {
                View lineDivider = new View(getContext());
                LinearLayout.LayoutParams dividerParams =
                        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
                dividerParams.leftMargin = ResourceUtils.dpToPx(16.0F);
                dividerParams.rightMargin = ResourceUtils.dpToPx(16.0F);
                dividerParams.topMargin =  ResourceUtils.dpToPx(16.0F);
                lineDivider.setBackgroundResource(R.color.line_color_l0);
                llClassContainer.addView(lineDivider, dividerParams);
            }

        }
    }

    /**
     * selectedCoupon is null on bind and when the promotion prompt is tapped; otherwise it comes
     * from the coupon picker. The refund row is refreshed here as well.
     */
    private void updatePrices(OrderItem orderItem, Coupon selectedCoupon) {
        if (PatchProxy.proxy(new Object[]{orderItem, selectedCoupon}, this, patchRedirect, false, 14124).isSupported) {
            return;
        }
        OrderDetail orderDetail = orderItem.getOrderInfo();
        if (orderDetail == null) {
            return;
        }

        TextView tvTotalPriceInRmb = findViewById(R.id.tvTotalPriceInRmb);
        TextView tvPaidPriceInRmb = findViewById(R.id.tvPaidPriceInRmb);
        TextView tvPromotionPriceInRmb = findViewById(R.id.tvPromotionPriceInRmb);

        long paidPriceFen = 0;
        if (orderDetail != null) {
            tvTotalPriceInRmb.setText(PriceFormatter.formatFenToYuan(orderDetail.getTotalPrice()));
            // promotionPrice runs before couponPrice; both restyle their rows as a side effect,
            // and promotionPrice may also notify promotionSelectedListener.
            long promotionPrice = promotionPrice(orderItem, selectedCoupon);
            long couponPrice = couponPrice(orderItem, selectedCoupon);

            // All amounts are in fen, and the result is clamped at zero. For example, a total of
            // 10000 with a coupon of 3000 and a promotion of 8000 gives max(-1000, 0) = 0.
            paidPriceFen = Math.max(orderDetail.getTotalPrice() - couponPrice - promotionPrice, 0);

            tvPaidPriceInRmb.setText(PriceFormatter.formatFenToYuan(paidPriceFen));
            // The raw fen value is stored as the view's tag, so the paid amount can be read back
            // as a number without parsing the formatted text.
            tvPaidPriceInRmb.setTag(paidPriceFen);
            updateRefund(orderDetail);
        } else {
            tvTotalPriceInRmb.setText("0.00");
            tvPromotionPriceInRmb.setText("0.00");
            tvPaidPriceInRmb.setText("0.00");
            tvPaidPriceInRmb.setTag(0L);
        }
    }

    /**
     * The refund row is shown only when the refund list is non-empty, but the refund amount text
     * is set either way.
     */
    private void updateRefund(OrderDetail orderDetail) {
        if (PatchProxy.proxy(new Object[]{orderDetail}, this, patchRedirect, false, 14125).isSupported) {
            return;
        }
        if (orderDetail == null) {
            return;
        }
        findViewById(R.id.llRefund)
                .setVisibility(ListUtils.isEmpty(orderDetail.getRefundList()) ? GONE : VISIBLE);
        TextView tvRefundPriceInRmb = findViewById(R.id.tvRefundPriceInRmb);
        tvRefundPriceInRmb.setText(PriceFormatter.formatFenToYuan(orderDetail.getRefundPrice()));
    }

    /**
     * Returns the promotion discount in fen, taken from the first show-promotion entry. It returns
     * 0 when there is no entry or when the entry's price is null or not positive, and in that case
     * it leaves the row and listener untouched.
     */
    private long promotionPrice(OrderItem orderItem, Coupon selectedCoupon) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{orderItem, selectedCoupon}, this, patchRedirect, false, 14126);
        if (proxy.isSupported) {
            return (long) proxy.result;
        }

        OrderDetail orderDetail = orderItem.getOrderInfo();

        TextView tvPromotionPriceInRmb = findViewById(R.id.tvPromotionPriceInRmb);
        TextView tvPromotionPriceDollar = findViewById(R.id.tvPromotionPriceDollar);
        ImageView iconArrow = findViewById(R.id.tvPromotionPriceIcon);
        // Font loading may throw; a failure only prints the stack trace and keeps the current
        // typeface.
        try {
            tvPromotionPriceInRmb.setTypeface(ResourcesCompat.getFont(getContext(), R.font.din_font));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // pair.first is the promotion name and pair.second is its price in fen.
        Pair<String, Long> pair = findShowPromotion(orderDetail);
        if (pair != null && pair.second != null && pair.second > 0) {
            LinearLayout llpromotion = findViewById(R.id.tvPromotionPriceWrapper);
            llpromotion.setVisibility(VISIBLE);

            TextView tvPromotionName = findViewById(R.id.tvPromotionPrice);
            tvPromotionName.setText(pair.first);

            // This branch turns the row into a tappable prompt worth 0. Tapping it recomputes
            // prices with no coupon and tells couponSelectedListener that the coupon was cleared.
            if (selectedCoupon != null && selectedCoupon.getCoworkRepurchase() == 2 && orderDetail == null) {
                tvPromotionPriceInRmb.setText("点击享受此优惠");
                tvPromotionPriceInRmb.setTextSize(12);
                tvPromotionPriceInRmb.setTextColor(Color.parseColor("#ff999999"));
                tvPromotionPriceInRmb.setTypeface(Typeface.DEFAULT);
                tvPromotionPriceDollar.setVisibility(GONE);
                tvPromotionPriceDollar.setTextColor(Color.parseColor("#ff999999"));
                iconArrow.setVisibility(VISIBLE);
                llpromotion.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 14135).isSupported) {
                            return;
                        }
                        updatePrices(orderItem, null);

                        if (couponSelectedListener != null) {
                            couponSelectedListener.onCouponSelected(null);
                        }
                    }
                });
                // Reports false because the promotion is not counted in this state.
                if (promotionSelectedListener != null) {
                    promotionSelectedListener.onPromotionSelected(false);
                }
                return 0L;
            } else {
                // Applied state: shows the amount, removes any prompt click handler left from
                // before, reports true and returns the price.
                tvPromotionPriceInRmb.setText(
                        new SpannableString(PriceFormatter.formatFenToYuan(pair.second)));
                tvPromotionPriceInRmb.setTextSize(15);
                tvPromotionPriceInRmb.setTextColor(
                        Color.parseColor(orderDetail != null ? "#ff999999" : "#FFFF5064"));
                tvPromotionPriceDollar.setVisibility(VISIBLE);
                tvPromotionPriceDollar.setTextColor(
                        Color.parseColor(orderDetail != null ? "#ff999999" : "#FFFF5064"));
                iconArrow.setVisibility(View.GONE);
                llpromotion.setOnClickListener(null);
                if (promotionSelectedListener != null) {
                    promotionSelectedListener.onPromotionSelected(true);
                }
                return pair.second;
            }
        }

        return 0L;
    }

    /**
     * Returns the coupon discount in fen. When an order detail exists, the amount comes from the
     * first promotion info's coupon and the row is display-only. Otherwise it comes from
     * selectedCoupon, and tapping the wrapper opens the coupon picker.
     */
    private long couponPrice(OrderItem orderItem, Coupon selectedCoupon) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{orderItem, selectedCoupon}, this, patchRedirect, false, 14127);
        if (proxy.isSupported) {
            return (long) proxy.result;
        }
        TextView tvCouponPriceInRmb = findViewById(R.id.tvCouponPriceInRmb);
        ImageView iconArrow = findViewById(R.id.tvCouponPriceIcon);
        TextView tvCouponPriceDollar = findViewById(R.id.tvCouponPriceDollar);
        LinearLayout tvCouponPriceHolder = findViewById(R.id.tvCouponPriceHolder);
        View tvCouponPriceWrapper = findViewById(R.id.tvCouponPriceWrapper);

        // Padding is reset on every call because only the available-coupons style adds padding;
        // without the reset, that padding would stay after a switch to another style.
        tvCouponPriceHolder.setPadding(0, 0, 0, 0);

        try {
            tvCouponPriceInRmb.setTypeface(ResourcesCompat.getFont(getContext(), R.font.din_font));
        } catch (Exception e) {}
        OrderDetail orderDetail = orderItem.getOrderInfo();
        long couponPrice = 0;

        if (null != orderDetail) {
            OrderPromotionInfo promotionInfo = orderItem.getOrderInfo().getPromotion();
            Coupon coupon = null;
            if(promotionInfo != null && !ListUtils.isEmpty(promotionInfo.getPromotionInfos()) &&
            promotionInfo.getPromotionInfos().get(0).getCouponInfo() != null) {
                coupon = promotionInfo.getPromotionInfos().get(0).getCouponInfo();
            }

            if (coupon != null) {
                try {
                    // An amount that does not parse as a long is logged and counted as 0; for
                    // example, "12.5" throws here and yields 0.
                    couponPrice = Long.parseLong(coupon.getAmount());
                } catch (Exception e) {
                    Logger.d(OrderItemView.class.getSimpleName(), "parse coupon amount error!");
                }
            }
            tvCouponPriceInRmb.setText(
                    new SpannableString(PriceFormatter.formatFenToYuan(couponPrice)));

            tvCouponPriceInRmb.setTextColor(Color.parseColor("#FF999999"));
            tvCouponPriceInRmb.setTextSize(15);
            iconArrow.setVisibility(GONE);
            tvCouponPriceDollar.setVisibility(VISIBLE);
            tvCouponPriceDollar.setTextColor(Color.parseColor("#FF999999"));
            tvCouponPriceHolder.setBackgroundColor(Color.WHITE);
            // Clearing the holder's listener and hiding its arrow keep the row display-only for an
            // existing order.
            tvCouponPriceHolder.setOnClickListener(null);
            findViewById(R.id.tvCouponPriceArrow).setVisibility(GONE);
        } else {
            // No order detail yet, so the row shows one of three states: the chosen coupon's
            // amount, a count of available coupons, or a fixed no-coupon message.
            Coupon coupon = selectedCoupon;
            if (coupon != null) {
                try {
                    couponPrice = Long.parseLong(coupon.getAmount());
                } catch (Exception e) {
                    Logger.d(OrderItemView.class.getSimpleName(), "parse coupon amount error!");
                }
                tvCouponPriceInRmb.setText(
                        new SpannableString(PriceFormatter.formatFenToYuan(couponPrice)));
                tvCouponPriceInRmb.setTextColor(Color.parseColor("#FFFF5064"));
                tvCouponPriceInRmb.setTextSize(15);
                iconArrow.setVisibility(GONE);
                tvCouponPriceDollar.setVisibility(VISIBLE);
                tvCouponPriceHolder.setBackgroundColor(Color.WHITE);
            } else if (orderItem.getCouponInfo() != null && !ListUtils.isEmpty(
                    orderItem.getCouponInfo().getAvailableCoupons())) {
                // Shows the number of available coupons followed by a fixed suffix; for example, 3
                // coupons show "3" and then the suffix.
                tvCouponPriceInRmb.setText(
                        orderItem.getCouponInfo().getAvailableCoupons().size() + "个可用");
                tvCouponPriceInRmb.setTextColor(Color.WHITE);
                tvCouponPriceInRmb.setTextSize(12);
                iconArrow.setVisibility(VISIBLE);
                tvCouponPriceDollar.setVisibility(GONE);
                tvCouponPriceInRmb.setTypeface(Typeface.DEFAULT);
                tvCouponPriceHolder.setBackgroundResource(R.drawable.pay_coupon_usable_entry_bg);
                try {
                    tvCouponPriceHolder.setPadding(
                            (int) ToastUtils.dipToPx(tvCouponPriceHolder.getContext(), 3.0F),
                            (int) ToastUtils.dipToPx(tvCouponPriceHolder.getContext(), 2.0F),
                            (int) ToastUtils.dipToPx(tvCouponPriceHolder.getContext(), 5.0F),
                            (int) ToastUtils.dipToPx(tvCouponPriceHolder.getContext(), 2.0F));
                } catch (Exception e) {}
            } else {
                tvCouponPriceInRmb.setText("无可用优惠券");
                tvCouponPriceInRmb.setTextColor(Color.parseColor("#ff999999"));
                tvCouponPriceInRmb.setTextSize(12);
                tvCouponPriceInRmb.setTypeface(Typeface.DEFAULT);
                iconArrow.setVisibility(GONE);
                tvCouponPriceDollar.setVisibility(GONE);
                tvCouponPriceHolder.setBackgroundColor(Color.WHITE);
            }

            // The listener is attached in all three no-detail states, so a tap opens the picker
            // even when a coupon is already chosen.
            tvCouponPriceWrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 14136).isSupported) {
                        return;
                    }
                    // Nothing opens without coupon info, or when fragment_container holds no
                    // fragment attached to an activity.
                    if (orderItem.getCouponInfo() == null) {
                        return;
                    }

                    Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);
                    if (fragment == null || fragment.getActivity() == null) {
                        return;
                    }

                    Intent intent =
                            new Intent(getContext(), UsableCouponsActivity.class);
                    // The picker receives the coupon info, the current coupon (possibly null), and
                    // whether the promotion row is visible.
                    intent.putExtra("couponInfo", orderItem.getCouponInfo());
                    intent.putExtra("selectedCoupon", selectedCoupon);
                    intent.putExtra("havePromotion",
                            OrderItemView.this.findViewById(R.id.tvPromotionPriceWrapper)
                                             .getVisibility() == VISIBLE);
                    // The picker is started from the fragment's activity with request code 2050,
                    // so its result goes to that activity's onActivityResult and not to this view.
                    fragment.getActivity().startActivityForResult(intent, 2050);
                }
            });
        }
        return couponPrice;
    }

    public void setOnCouponSelectedListener(
            CouponSelectorView.CouponSelectListener onCouponSelectedListener) {
        couponSelectedListener = onCouponSelectedListener;
    }

    public void setOnPromotionSelectedListener(OnPromotionSelectedListener listener) {
        promotionSelectedListener = listener;
    }

    /**
     * Recomputes prices with the picked coupon, then forwards the coupon to the outer listener.
     */
    @Override
    public void onCouponSelected(Coupon coupon) {
        if (PatchProxy.proxy(new Object[]{coupon}, this, patchRedirect, false, 14128).isSupported) {
            return;
        }
        updatePrices(orderItem, coupon);
        if (couponSelectedListener != null) {
            couponSelectedListener.onCouponSelected(coupon);
        }
    }

    /**
     * Recomputes prices only; unlike onCouponSelected, it does not notify couponSelectedListener.
     */
    public void applyCoupon(Coupon coupon) {
        if (PatchProxy.proxy(new Object[]{coupon}, this, patchRedirect, false, 14129).isSupported) {
            return;
        }
        updatePrices(orderItem, coupon);
    }

    private boolean isStatusTwo(int status) {
        return status == 2;
    }

    /**
     * Only the first show-promotion is used. Returns null when the detail is missing or the list
     * is null or empty, and the returned price may itself be null, which promotionPrice checks.
     */
    private Pair<String, Long> findShowPromotion(OrderDetail orderDetail) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{orderDetail}, this, patchRedirect, false, 14131);
        if (proxy.isSupported) {
            return (Pair<String, Long>) proxy.result;
        }
        if (orderDetail == null || ListUtils.isEmpty(orderDetail.getShowPromotions())) {
            return null;
        }

        ShowPromotion showPromotion = orderDetail.getShowPromotions().get(0);

        return new Pair<>(showPromotion.getName(), showPromotion.getPrice());
    }

    /**
     * show is true when a positive promotion is applied, and false when only the tap prompt is
     * shown.
     */
    public interface OnPromotionSelectedListener {
        void onPromotionSelected(boolean show);
    }
}
