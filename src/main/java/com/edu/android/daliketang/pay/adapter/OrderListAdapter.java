/*
 * Binds one order row of a list: it fills in the course cards, the total price and the status,
 * then decides which button the row shows and what each tap does. bind attaches the click handlers
 * and calls bindOrderInfo. bindOrderInfo resets the buttons, rebuilds the card list through
 * addCardViews and then picks a mode. In the "sobot" source a send button hands the order back to
 * the calling activity; otherwise a pay, fill-address, logistics or delivery-comment button may
 * appear. Taps lead to the order detail, the address screens or an express link, and several of
 * them report tracking events through TeaEventSender.
 */
package com.edu.android.daliketang.pay.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.b;
import com.edu.android.common.recylcerview.ViewBinder;
import com.edu.android.common.recylcerview.ViewHolder;
import com.edu.android.common.utils.UrlOpener;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.course.api.model.Card;
import com.edu.android.daliketang.address.activity.AddOrEditAddressActivity;
import com.edu.android.daliketang.address.activity.ChooseAddressActivity;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.bean.OrderDetail;
import com.edu.android.daliketang.pay.bean.OrderItem;
import com.edu.android.daliketang.pay.bean.SubOrder;
import com.edu.android.daliketang.pay.card.CardSelection;
import com.edu.android.daliketang.pay.order.activity.OrderDetailActivity;
import com.edu.android.daliketang.pay.order.model.OrderModel;
import com.edu.android.daliketang.pay.order.view.OrderListItemView;
import com.edu.android.daliketang.pay.util.PriceFormatter;
import com.edu.android.utils.ClickIntervalChecker;
import com.edu.android.utils.ResourceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListAdapter extends ViewBinder<OrderModel> {
    private final static String TAG = "h";
    /**
     * Hosting activity: it starts the detail and address screens for a result, supplies colors and
     * resources, and in "sobot" mode receives the chosen order and is finished.
     */
    private Activity activity;
    /**
     * Robust patch hook shared by all instances; when it carries a patch for a method,
     * PatchProxy.proxy reports isSupported and that method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Entry source given at construction; only the value "sobot" changes behavior, switching rows
     * into send-order mode in bindOrderInfo.
     */
    private String source = "";

    public OrderListAdapter(Activity activity, int type, String source) {
        super(type);
        this.source = source;
        this.activity = activity;
    }

    @Override
    public void bind(@NonNull OrderModel model, @NonNull ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{model, holder}, this, changeQuickRedirect, false, 13299).isSupported) {
            return;
        }
        Logger.d(TAG, "model" + model + " holder : " + holder);
        // Listeners are set again on every bind because the holder is recycled and each listener
        // must capture the current model.
        holder.findView(R.id.tvAction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13319).isSupported) {
                    return;
                }
                // Ignores a tap that ClickIntervalChecker reports as too soon after the previous
                // one; the row and the other buttons use the same check.
                if (!ClickIntervalChecker.isIntervalElapsed()) {
                    return;
                }
                OrderItem orderItem = model.getOrderItem();
                // Only status 2 with order info present leads to the address or express actions;
                // every other case, including missing order info, opens the order detail.
                if (orderItem.getOrderInfo() != null && orderItem.getOrderInfo().getStatus() == 2) {
                    // When an address is still needed, a missing default address sends the user to
                    // create one and an existing one to the chooser; both paths report
                    // select_address.
                    if (needsAddress(orderItem)) {
                        if (orderItem.getDefaultAddress() == null) {
                            openEditAddress(v, model);
                        } else {
                            openChooseAddress(v, model);
                        }
                        reportEvent("select_address", model);
                    } else {
                        reportEvent("enter_material_delivery", model);
                        // Without an address to fill in, the event is reported first and then the
                        // item's express schema is opened.
                        UrlOpener.openUrl(orderItem.getExpressSchema());
                    }
                } else {
                    openOrderDetail(v, model.getOrderItem());
                }
            }
        });
        // A tap anywhere else on the row always opens the detail screen, whatever the status.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13320).isSupported) {
                    return;
                }
                if (!ClickIntervalChecker.isIntervalElapsed()) {
                    return;
                }
                openOrderDetail(v, model.getOrderItem());
            }
        });
        bindOrderInfo(holder, model.getOrderItem());
    }

    /**
     * The order id is passed only when the order info is present. The result
     * comes back to the activity under request code 1024.
     */
    private void openOrderDetail(View view, @NonNull final OrderItem orderItem) {
        if (PatchProxy.proxy(new Object[]{view, orderItem}, this, changeQuickRedirect, false, 13300).isSupported) {
            return;
        }
        Intent intent = new Intent(view.getContext(), OrderDetailActivity.class);
        if (orderItem.getOrderInfo() != null) {
            intent.putExtra("order_param_key", orderItem.getOrderInfo().getOrderId());
        }
        activity.startActivityForResult(intent, 1024);
    }

    private void openChooseAddress(View view, @NonNull final OrderModel orderModel) {
        if (PatchProxy.proxy(new Object[]{view, orderModel}, this, changeQuickRedirect, false, 13301).isSupported) {
            return;
        }
        Intent intent = new Intent(view.getContext(), ChooseAddressActivity.class);
        intent.putExtra("address_param_mode_key", true);
        intent.putExtra("address_param_can_modify_only_once_mode_key", true);
        intent.putExtra("address_param_mode_key", true);
        intent.putExtra("enter_from", "order");
        // Dereferences the order info without a check; this is only reached from the status-2
        // branch in bind, where it was already found non-null.
        intent.putExtra("address_param_order_list_order_id", orderModel.getOrderItem().getOrderInfo().getOrderId());
        // Both address screens use request code 2046, so the activity cannot tell from the code
        // alone which of them returned.
        activity.startActivityForResult(intent, 2046);
    }

    /**
     * Puts the same extras and request code as openChooseAddress, but opens the add-or-edit
     * screen; bind uses it when the order has no default address.
     */
    private void openEditAddress(View view, @NonNull final OrderModel orderModel) {
        if (PatchProxy.proxy(new Object[]{view, orderModel}, this, changeQuickRedirect, false, 13302).isSupported) {
            return;
        }
        Intent intent = new Intent(view.getContext(), AddOrEditAddressActivity.class);
        intent.putExtra("address_param_mode_key", true);
        intent.putExtra("address_param_can_modify_only_once_mode_key", true);
        intent.putExtra("address_param_mode_key", true);
        intent.putExtra("enter_from", "order");
        intent.putExtra("address_param_order_list_order_id", orderModel.getOrderItem().getOrderInfo().getOrderId());
        activity.startActivityForResult(intent, 2046);
    }

    private void reportEvent(String eventName, OrderModel orderModel) {
        if (PatchProxy.proxy(new Object[]{eventName, orderModel}, this, changeQuickRedirect, false, 13303).isSupported) {
            return;
        }
        // enter_from is always my_order; order_id is added only when the order info exists, and
        // banke_id only when its sub-order list exists too.
        Map<String, Object> dic = new HashMap<String, Object>();
        dic.put("enter_from", "my_order");
        if (orderModel != null && orderModel.getOrderItem() !=null && orderModel.getOrderItem().getOrderInfo() != null){
            dic.put("order_id", orderModel.getOrderItem().getOrderInfo().getOrderId());
        }
        if (orderModel != null && orderModel.getOrderItem() !=null && orderModel.getOrderItem().getOrderInfo() != null &&
                orderModel.getOrderItem().getOrderInfo().getSubOrders() != null){
            String bankeIds = "";
            // Joins sub-order banke ids with commas in list order, e.g. ids 11 and 12 give
            // "11,12"; an empty sub-order list still adds banke_id as an empty string.
            for (int i = 0; i < orderModel.getOrderItem().getOrderInfo().getSubOrders().size(); i++) {
                if (i == 0){
                    bankeIds = bankeIds + orderModel.getOrderItem().getOrderInfo().getSubOrders().get(0).getBanke_id();
                } else {
                    bankeIds = bankeIds + "," + orderModel.getOrderItem().getOrderInfo().getSubOrders().get(i).getBanke_id();
                }
            }
            dic.put("banke_id", bankeIds);
        }

        TeaEventSender.sendEvent(eventName, dic);

    }

    private void bindOrderInfo(ViewHolder holder, OrderItem orderItem) {
        if (PatchProxy.proxy(new Object[]{holder, orderItem}, this, changeQuickRedirect, false, 13304).isSupported) {
            return;
        }
        // A null item returns before anything is reset, so the recycled row keeps the content of
        // the order it showed before.
        if (orderItem == null) {
            return;
        }
        OrderDetail orderDetail = orderItem.getOrderInfo();
        LinearLayout classContainer = (LinearLayout) holder.findView(R.id.llClassContainer);
        TextView priceText = (TextView) holder.findView(R.id.tvPay);
        TextView statusText = (TextView) holder.findView(R.id.tvStatus);
        TextView actionView = (TextView) holder.findView(R.id.tvAction);
        TextView expressText = (TextView) holder.findView(R.id.express_tv);
        TextView sendMsgText = (TextView) holder.findView(R.id.tvSendMsg);
        // Hides all three buttons first so a recycled row never keeps a button from a previous
        // order; the mode logic below turns the right one back on.
        actionView.setVisibility(View.GONE);
        expressText.setVisibility(View.GONE);
        sendMsgText.setVisibility(View.GONE);
        addCardViews(classContainer, orderItem);
        if (orderDetail != null) {
            // Builds the count-and-total line, e.g. three cards give "共3项 合计：￥" followed by the
            // formatted pay price; a null card list counts as 0.
            String itemCountText = String.format("共%s项 合计：￥%s", orderItem.getCards() == null ? 0 : orderItem.getCards().size(),
                    PriceFormatter.formatFenToYuan(orderDetail.getPayPrice()));
            SpannableString stringSpan = new SpannableString(itemCountText);
            // The bold span runs from the ￥ sign to the end, so only the sign and the amount are
            // emphasized.
            stringSpan.setSpan(new StyleSpan(Typeface.BOLD), itemCountText.indexOf("￥"), itemCountText.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            priceText.setText(stringSpan);
            statusText.setText(orderDetail.getReadableStatus());
        } else {
            // Without order info the status text is empty, which also keeps the pay branch below
            // from matching.
            priceText.setText("0");
            statusText.setText("");
        }

        // In the "sobot" source the row only offers sending the order; the action and express
        // buttons stay hidden whatever the status.
        if ("sobot".equals(source)) {
            // 从客服入口进入时，点击发送订单后将订单回传并关闭页面
            holder.findView(R.id.tvSendMsg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13321).isSupported) {
                        return;
                    }
                    if (!ClickIntervalChecker.isIntervalElapsed()) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("order_item", orderItem);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            });
            sendMsgText.setVisibility(View.VISIBLE);
            actionView.setVisibility(View.GONE);
            expressText.setVisibility(View.GONE);
        } else {
            // The pay button is chosen by comparing the displayed status text with 待支付, so it
            // depends on getReadableStatus producing exactly that text.
            if ("待支付".equalsIgnoreCase(statusText.getText().toString())) {
                actionView.setText("付款");
                actionView.setBackgroundResource(R.drawable.primary_btn_bg_round_22);
                statusText.setTextColor(activity.getResources().getColor(R.color.primary_color_c8));
                actionView.setTextColor(activity.getResources().getColor(R.color.white));
                actionView.setVisibility(View.VISIBLE);
            } else {
                if (orderDetail != null) {
                    // The express flag picks the action button: 1 shows fill-address, 2 shows
                    // view-logistics, and any other value hides it. This runs before
                    // setupCommentButton so that alignButton sees the action button's final
                    // visibility.
                    final int expressSwitchFlag = orderItem.getExpressSwitchFlag();
                    switch (expressSwitchFlag) {
                        case 1:
                            showFillAddressButton(actionView);
                            break;
                        case 2:
                            showLogisticsButton(actionView, orderItem);
                            break;
                        default:
                            actionView.setVisibility(View.GONE);
                            break;
                    }
                    // 展示物流评价入口
                    setupCommentButton(expressText, actionView, orderItem);
                } else {
                    actionView.setVisibility(View.GONE);
                }
                statusText.setTextColor(activity.getResources().getColor(R.color.pay_order_list_title_color));
            }
        }
    }

    private void addCardViews(LinearLayout classContainer, OrderItem orderItem) {
        if (PatchProxy.proxy(new Object[]{classContainer, orderItem}, this, changeQuickRedirect, false, 13305).isSupported) {
            return;
        }
        // Old card views are removed first because the container is reused between rows.
        classContainer.removeAllViews();
        List<Card> cards = orderItem.getCards();
        OrderDetail orderDetail = orderItem.getOrderInfo();
        // Returns with an empty container when the order info is null or when the b.a check holds
        // for the card list, and below when it holds for the sub-order list.
        if (b.a(cards) || orderDetail == null) {
            return;
        }
        List<SubOrder> subOrders = orderItem.getOrderInfo().getSubOrders();
        if (b.a(subOrders)) {
            return;
        }
        List<CardSelection> cardsWithStatus = new ArrayList<>();
        // Each card gets its closed flag from the sub-order with the same banke id; views are
        // built only after all the flags are computed.
        for (Card card : cards) {
            int subOrderStatus = getSubOrderStatus(card.getBankeId(), subOrders);
            cardsWithStatus.add(new CardSelection(card, isClosedStatus(subOrderStatus)));
        }
        for (CardSelection card : cardsWithStatus) {
            OrderListItemView itemView = new OrderListItemView(activity);
            itemView.bind(card);
            classContainer.addView(itemView);
        }
    }

    /**
     * Returns the status of the first sub-order whose banke id equals bankeId ignoring case, or -1
     * if none matches; bankeId must be non-null because equalsIgnoreCase is called on it.
     */
    private int getSubOrderStatus(String bankeId, @NonNull List<SubOrder> subOrders) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{bankeId, subOrders}, this, changeQuickRedirect, false, 13306);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        for (SubOrder subOrder : subOrders) {
            if (bankeId.equalsIgnoreCase(subOrder.getBanke_id())) {
                return subOrder.getStatus();
            }
        }
        return -1;
    }

    /**
     * True only when alongReferences is a non-empty map and the item has no address, or its
     * address name is null or empty; a null map gives false.
     */
    private boolean needsAddress(OrderItem orderItem) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{orderItem}, this, changeQuickRedirect, false, 13307);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if (orderItem.getAlongReferences() == null) {
            return false;
        }
        return !orderItem.getAlongReferences().entrySet().isEmpty()
                && (orderItem.getAddress() == null
                || orderItem.getAddress().getName() == null
                || orderItem.getAddress().getName().isEmpty());
    }

    @Override
    public View createItemView(ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 13308);
        if (result.isSupported) {
            return (View) result.result;
        }

        // attachToRoot is false because the RecyclerView attaches the item view itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_layout_order_list, parent, false);
    }

    /**
     * Only sub-order status 4 counts as closed; the -1 that getSubOrderStatus returns for an
     * unmatched card gives false.
     */
    private boolean isClosedStatus(int subStatus) {
        return subStatus == 4;
    }

    /**
     * Styles the action button as the primary fill-address button; its tap is handled by the
     * tvAction listener set in bind.
     */
    private void showFillAddressButton(TextView actionView) {
        if (PatchProxy.proxy(new Object[]{actionView}, this, changeQuickRedirect, false, 13309).isSupported) {
            return;
        }
        actionView.setText("填写地址");
        actionView.setBackgroundResource(R.drawable.primary_btn_bg_round_22);
        actionView.setTextColor(activity.getResources().getColor(R.color.white));
        actionView.setVisibility(View.VISIBLE);
    }

    /**
     * bindOrderInfo passes the action button as expressText here. The button is hidden when the
     * item's express schema is null or empty, and shown otherwise, including when orderItem is
     * null.
     */
    private void showLogisticsButton(TextView expressText, OrderItem orderItem) {
        if (PatchProxy.proxy(new Object[]{expressText, orderItem}, this, changeQuickRedirect, false, 13310).isSupported) {
            return;
        }
        expressText.setText("查看物流");
        expressText.setBackgroundResource(R.drawable.pay_order_detail_cancel_bkg);
        expressText.setTextColor(activity.getResources().getColor(R.color.black));
        if (orderItem != null && (orderItem.getExpressSchema() == null || orderItem.getExpressSchema().isEmpty())) {
            expressText.setVisibility(View.GONE);
        } else {
            expressText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 适配 发货物流评价入口，调整主按钮和次按钮的相对位置
     */
    private void alignButton(TextView expressText, TextView actionView) {
        if (PatchProxy.proxy(new Object[]{expressText, actionView}, this, changeQuickRedirect, false, 13311).isSupported) {
            return;
        }
        // The button must sit in a RelativeLayout, since its layout params are cast to that type.
        RelativeLayout.LayoutParams buttonParam = (RelativeLayout.LayoutParams) expressText.getLayoutParams();
        // With the action button hidden, the comment button takes its place by aligning its right
        // edge with tvPay; otherwise the anchor is set to 0, clearing the alignment, and an 8 dp
        // right margin keeps it beside the action button.
        if (actionView.getVisibility() != View.VISIBLE) {
            buttonParam.addRule(RelativeLayout.ALIGN_RIGHT, R.id.tvPay);
        } else {
            buttonParam.addRule(RelativeLayout.ALIGN_RIGHT, 0);
            buttonParam.rightMargin = ResourceUtils.dpToPx(8.0F);
        }
        expressText.setLayoutParams(buttonParam);
    }

    /**
     * 订单评价类型为1时展示物流评价入口，以子课评价类型是否为1作为展示判断；
     * 仅一个子课可评价时跳转物流评价页，传递order_id、banke_id、sub_order_id；多个子课时进入订单详情
     */
    private void setupCommentButton(TextView expressText, TextView actionView, OrderItem orderItem) {
        if (PatchProxy.proxy(new Object[]{expressText, actionView, orderItem}, this, changeQuickRedirect, false, 13312).isSupported) {
            return;
        }
        if (orderItem.getOrderEvaluationType() == 1) {
            alignButton(expressText, actionView);
            expressText.setVisibility(View.VISIBLE);
            int into_order_id = 0;
            Card into_card = null;
            if (orderItem.getCards() != null && orderItem.getCards().size() > 0) {
                // Counts the cards whose sub-order evaluation type is 1 in into_order_id, and
                // into_card keeps the last such card; e.g. three cards where two qualify give a
                // count of 2, so a tap opens the order detail.
                for (Card card : orderItem.getCards()) {
                    if (card.getSubOrderEvaluationType() == 1) {
                        into_order_id++;
                        into_card = card;
                    }
                }
                if (into_order_id >= 1) {
                    // Tracking errors are caught and printed so that a failed exposure event never
                    // stops the button from being wired up.
                    try {
                        HashMap<String, Object> exposureMap = new HashMap<>();
                        exposureMap.put("order_id", orderItem.getOrderInfo().getOrderId());
                        exposureMap.put("event_page", "order_list");
                        exposureMap.put("button_text", "物流评价");
                        // sub_order_id and banke_id are added only when exactly one card
                        // qualifies, because only then is into_card that card.
                        if (into_order_id == 1) {
                            exposureMap.put("sub_order_id", into_card.getOrderInfo().getSubOrderId());
                            exposureMap.put("banke_id", into_card.getBankeId());
                        }
                        TeaEventSender.sendEvent("delivery_comment_show", exposureMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    alignButton(expressText, actionView);
                    expressText.setVisibility(View.VISIBLE);
                    // Final copies are needed because the lambda can capture only effectively
                    // final locals.
                    int finalInto_order_id = into_order_id;
                    Card finalInto_card = into_card;
                    expressText.setOnClickListener(v -> {
                        if (PatchProxy.proxy(new Object[]{orderItem, new Integer(finalInto_order_id), finalInto_card, v}, this, changeQuickRedirect, false, 13313).isSupported) {
                            return;
                        }
                        if (!ClickIntervalChecker.isIntervalElapsed()) {
                            return;
                        }
                        try {
                            HashMap<String, Object> clickMap = new HashMap<>();
                            clickMap.put("order_id", orderItem.getOrderInfo().getOrderId());
                            clickMap.put("button_text", "物流评价");
                            clickMap.put("sub_order_cnt", finalInto_order_id);
                            clickMap.put("event_page", "order_list");
                            if (finalInto_order_id == 1) {
                                clickMap.put("sub_order_id", finalInto_card.getOrderInfo().getSubOrderId());
                                clickMap.put("banke_id", finalInto_card.getBankeId());
                            }

                            TeaEventSender.sendEvent("delivery_comment_click", clickMap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // More than one qualifying card leads to the order detail; exactly one
                        // passes order_id, banke_id, sub_order_id and launch_source with the
                        // //express/expressComment path.
                        if (finalInto_order_id > 1) {
                            openOrderDetail(v, orderItem);
                        } else {
                            com.bytedance.router.h.a(activity, "//express/expressComment")
                                    .a("order_id", orderItem.getOrderInfo().getOrderId())
                                    .a("banke_id", finalInto_card.getBankeId())
                                    .a("sub_order_id", finalInto_card.getOrderInfo().getSubOrderId())
                                    .a("launch_source", "order_list")
                                    .a();
                        }
                    });
                } else {
                    // An evaluation type other than 1, no cards, or no qualifying card all end
                    // with the comment button hidden.
                    expressText.setVisibility(View.GONE);
                }
            } else {
                expressText.setVisibility(View.GONE);
            }
        } else {
            expressText.setVisibility(View.GONE);
        }
    }
}
