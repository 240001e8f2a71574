/*
 * Renders one course item of an order detail screen and turns the order's state into a row of
 * clickable action labels. bind stores the item and its sibling items, fills the title, time,
 * teacher and price views, and builds a list of label strings from the order status and model
 * flags. addActionViews turns those labels into TextViews that share one click listener, which
 * dispatches on the label text. Transfer and refund clicks start RxJava requests on the io
 * scheduler, show a lazily created loading dialog and, back on the main thread, open other pages
 * through Router and send analytics events. bind must run before any click, because every handler
 * reads the orderDetail and classModels fields it sets.
 */
package com.edu.android.daliketang.pay.order.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.edu.android.common.dialog.CommonDialog;
import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.common.prefs.PreferenceStore;
import com.edu.android.common.utils.MonitorReporter;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.course.api.model.Card;
import com.edu.android.course.api.model.Grade;
import com.edu.android.course.api.model.Reference;
import com.edu.android.course.api.model.Teacher;
import com.edu.android.daliketang.address.widget.ReferenceDialog;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.bean.response.TransferListV2Response;
import com.edu.android.daliketang.pay.entity.response.RefundDetailResponse;
import com.edu.android.daliketang.pay.net.IOrderApiService;
import com.edu.android.daliketang.pay.net.request.TransferListV2Request;
import com.edu.android.daliketang.pay.order.model.OrderDetailClassModel;
import com.edu.android.daliketang.pay.provider.IPayApiService;
import com.edu.android.daliketang.pay.util.RefundLogStore;
import com.edu.android.network.exception.ApiServerException;
import com.edu.android.settings.SettingsConfig;
import com.edu.android.utils.ClickIntervalChecker;
import com.edu.android.utils.ResourceUtils;
import com.edu.android.widget.LoadingDialog;
import com.edu.android.widget.RoundBackgroundSpan;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.ToastUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.framwork.core.util.ListUtils;
import com.bytedance.router.Router;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * A RelativeLayout that inflates its own layout, keeps the last bound item, and handles all
 * actions for that item itself instead of reporting clicks to a parent.
 */
public class OrderDetailItemView extends RelativeLayout {
    /**
     * Set by bind and read by the click listener, the network callbacks and the log helpers, so it
     * must be bound before any action label is tapped.
     */
    private OrderDetailClassModel orderDetail;
    /**
     * Used to show the CommonDialog instances for the service notice and the group transfer
     * notice.
     */
    private FragmentManager fragmentManager;
    /**
     * Created on the first showLoading call and reused afterwards; hideLoading only dismisses it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Sibling items of the same order; when non-empty, a transfer is handled as a bundle transfer
     * and all their cards are passed to the transfer page.
     */
    private List<OrderDetailClassModel> classModels;
    /**
     * The context given to the constructor, kept for Router, preferences, toasts and the loading
     * dialog.
     */
    private Context context;

    /**
     * The fragment manager is stored before inflation and is needed later to show dialogs.
     */
    public OrderDetailItemView(Context context, FragmentManager fragmentManager) {
        super(context);
        this.fragmentManager = fragmentManager;
        this.context = context;
        initView(context);
    }

    /**
     * Inflating with this as the root attaches the layout's children here, so the findViewById
     * calls in bind can find them.
     */
    private void initView(Context context) {
        inflate(context, R.layout.pay_layout_order_detail_item, this);
    }


    /**
     * Fills the views and rebuilds the action row from the given item. Both fields are assigned
     * before the null check, so a null item or card still replaces the stored state but leaves the
     * views showing the previous binding.
     */
    @SuppressLint("SetTextI18n")
    public void bind(@NonNull final OrderDetailClassModel orderDetail, List<OrderDetailClassModel> classModels) {
        this.orderDetail = orderDetail;
        this.classModels = classModels;
        if (orderDetail == null || orderDetail.card == null) {
            return;
        }
        // The child views are looked up again on each bind instead of being cached in fields.
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvClassTime = findViewById(R.id.tvClassTime);
        TextView tvTeacher = findViewById(R.id.tvTeacher);
        LinearLayout llTagContainer = findViewById(R.id.llTagContainer);
        TextView tvPrice = findViewById(R.id.tvPrice);

        //标题
        String label = orderDetail.card.getLabel();
        // With a label, the label is put in front of the title and only the label's characters get
        // the rounded background span; for example, a 2-character label and a 5-character title
        // give a 7-character string with the span covering indices 0 to 2.
        if (!TextUtils.isEmpty(label)) {
            SpannableString spanString = new SpannableString(orderDetail.card.getLabel() + orderDetail.card.getTitle());
            int textColor = getResources().getColor(R.color.white);
            int bgColor = getResources().getColor(R.color.primary_color_c0);
            RoundBackgroundSpan span = new RoundBackgroundSpan(getContext(), bgColor, textColor,
                    getResources().getDimensionPixelSize(R.dimen.common_tag_text_size), tvTitle);
            spanString.setSpan(span, 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTitle.setText(spanString);
        } else {
            tvTitle.setText(orderDetail.card.getTitle());
        }

        //时间
        if (TextUtils.isEmpty(orderDetail.card.getDate())) {
            tvClassTime.setText(orderDetail.card.getTime());
        } else {
            tvClassTime.setText(orderDetail.card.getDate() + "  " + orderDetail.card.getTime());
        }

        //老师信息
        tvTeacher.setText(formatTeachers(orderDetail.card.getTeacherList()));
        //价格
        tvPrice.setText(orderDetail.card.getSaleInfo() == null ? "0.00" : ("" + orderDetail.card.getSaleInfo().getSaleText()));

        // Labels are added in a fixed order, and that order is the left-to-right order of the
        // buttons. For example, status 2 with hasReference true and evaluation type 0 gives "转班",
        // "退课", "查看随材".
        List<String> actions = new ArrayList<>();
        //订单转班
        if (orderDetail.orderInfo != null && (orderDetail.orderInfo.getStatus() == 2 || orderDetail.orderInfo.getStatus() == 4)) {
            actions.add("转班");
        }

        // With status 5 the in-progress refund label appears only for items that allow self
        // refund.
        if (orderDetail.orderInfo != null && orderDetail.orderInfo.getStatus() == 5 && orderDetail.canSelfRefund) {
            actions.add("退课中");
        }

        // this.orderDetail is the same object as the parameter here, because it was assigned at
        // the top of bind; status 4 with self refund adds this label after the transfer label.
        if (this.orderDetail != null && this.orderDetail.canSelfRefund && orderDetail.orderInfo != null && orderDetail.orderInfo.getStatus() == 4) {
            actions.add("已退课");
        }

        // Only status 2 offers the refund label, so the "退课" click branch can assume orderInfo is
        // non-null.
        if (orderDetail.orderInfo != null && orderDetail.orderInfo.getStatus() == 2) {
            actions.add("退课");
        }

        //查看按钮
        if (orderDetail.hasReference) {
            actions.add("查看随材");
        }

        // Evaluation type 1 adds the "物流评价" label and reports a show event. The label is added
        // before the try block, so an exception while building the event, for example from a null
        // orderInfo, does not remove it.
        if (orderDetail.card.getSubOrderEvaluationType() == 1) {
            actions.add("物流评价");
            try {
                Map<String, Object> params = new HashMap<>();
                params.put("order_id", this.orderDetail.orderId);
                params.put("event_page", "order_detail");
                params.put("button_text", "物流评价");
                params.put("sub_order_id", this.orderDetail.orderInfo.getSubOrderId());
                params.put("banke_id", this.orderDetail.card.getBankeId());

                TeaEventSender.sendEvent("delivery_comment_show", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (orderDetail.card.getSubOrderEvaluationType() == 2) {
            try {
                Map<String, Object> params = new HashMap<>();
                params.put("order_id", this.orderDetail.orderId);
                params.put("event_page", "order_detail");
                params.put("button_text", "物流查看");
                params.put("sub_order_id", this.orderDetail.orderInfo.getSubOrderId());
                params.put("banke_id", this.orderDetail.card.getBankeId());

                TeaEventSender.sendEvent("delivery_comment_show", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            actions.add("查看评价");
        }

        // An empty list hides the whole action container instead of showing an empty row.
        addActionViews(actions, llTagContainer);

    }

    /**
     * The labels created here must match the case strings in actionClickListener exactly, because
     * clicks are dispatched by the displayed text.
     */
    private void addActionViews(@NonNull List<String> actions, @NonNull LinearLayout llTagContainer) {
        // An empty list only hides the container. A non-empty one replaces the children and
        // shows the container.
        if (CollectionUtils.isEmpty(actions)) {
            llTagContainer.setVisibility(GONE);
        } else {
            llTagContainer.setVisibility(VISIBLE);
            llTagContainer.removeAllViews();
            for (String tag : actions) {
                TextView tv = createActionView(tag);
                LinearLayout.LayoutParams params = createActionParams();
                tv.setOnClickListener(actionClickListener);
                llTagContainer.addView(tv, params);
            }
        }
    }

    /**
     * Width wraps the text, height comes from a dimension resource, and an 8dp right margin
     * separates neighbouring buttons.
     */
    private LinearLayout.LayoutParams createActionParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) getResources().getDimension(R.dimen.pay_order_detail_action_view_height));
        params.rightMargin = (int) ToastUtils.dpToPx(getContext(), 8);
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * Builds one action label. The text appearance call depends on the API level, because the
     * single-argument setTextAppearance exists only from Android M. The size and color set after
     * the base appearance override it, while the red style for "物流评价" is applied after them, so
     * its own text color replaces the default.
     */
    private TextView createActionView(String action) {
        TextView tv = new TextView(getContext());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            tv.setTextAppearance(R.style.pay_order_detail_action_view);
        } else {
            tv.setTextAppearance(getContext(), R.style.pay_order_detail_action_view);
        }
        tv.setBackgroundResource(R.drawable.pay_order_detail_cancel_bkg);
        tv.setTextSize(12);
        tv.setTextColor(getResources().getColor(R.color.pay_order_list_title_color));
        if ("物流评价".equals(action)) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                tv.setTextAppearance(R.style.secondary_red_button_22);
            } else {
                tv.setTextAppearance(getContext(), R.style.secondary_red_button_22);
            }
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv.setBackgroundResource(R.drawable.secondary_btn_red_bg_round_22);
        }
        // The 72dp minimum width keeps short labels from producing tiny buttons; vertical padding
        // is zero because the height is fixed by the layout params.
        tv.setMinWidth(ResourceUtils.dpToPx(72f));
        tv.setPadding(ResourceUtils.dpToPx(12), 0, ResourceUtils.dpToPx(12), 0);
        tv.setGravity(Gravity.CENTER);
        tv.setText(action);
        return tv;
    }

    /**
     * The references are copied into a new list, so the dialog receives an empty list rather than
     * null when the card has none. A view event is logged after the dialog is shown.
     */
    private void showReferences() {
        List<Reference> references = new ArrayList<>();
        if (!CollectionUtils.isEmpty(orderDetail.card.getReferences())) {
            references.addAll(orderDetail.card.getReferences());
        }
        ReferenceDialog dialog = new ReferenceDialog(getContext(), references);
        dialog.show();
        logMaterialView(orderDetail.card);
    }

    /**
     * The "order_id" field carries the sub-order id, or an empty string when orderInfo is null,
     * not orderDetail.orderId.
     */
    private void logMaterialView(Card card) {
        Map<String, Object> args = new HashMap<>();
        args.put("course_id", card.getBankeId());
        args.put("course_name", card.getTitle());
        args.put("order_id", orderDetail.orderInfo == null ? "" : orderDetail.orderInfo.getSubOrderId());

        TeaEventSender.sendEvent("view_order_material", args);
    }

    /**
     * A single listener shared by every action label, which switches on the label text. Unknown
     * text falls through the switch and does nothing.
     */
    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView tv = (TextView) v;
            String text = tv.getText().toString();
            switch (text) {
                // ClickIntervalChecker drops rapid repeat taps before anything is logged or
                // opened.
                case "退课中":
                    if (!ClickIntervalChecker.isIntervalElapsed()) {
                        return;
                    }
                    RefundLogStore.INSTANCE.info("refunding_click", null);

                    logRefundBankeEntrance("refund_existed");
                    // The sub-order id falls back to an empty string so the route parameter is
                    // never null.
                    Router.buildRoute(context, "//pay/refunding")
                            .withParam("card", orderDetail.card)
                            .withParam("orderId", orderDetail.orderId)
                            .withParam("subOrderId", orderDetail.orderInfo != null ? orderDetail.orderInfo.getSubOrderId() : "")
                            .open();
                    break;
                // Throttled like the other request paths. Without self refund, a dialog with the
                // service phone is shown when the refund switch is on, otherwise the
                // server-provided toast text. A monitor event then records refund_enable 0 when
                // the switch is on and 1 when it is off, with that toast text as the reason in the
                // second case. With self refund, the refund detail is requested instead.
                case "退课":
                    if (!ClickIntervalChecker.isIntervalElapsed()) {
                        return;
                    }
                    if (!orderDetail.canSelfRefund) {
                        if (orderDetail.orderInfo.isRefundSwitch()) {
                            showServiceDialog("退课");
                        } else {
                            ToastUtils.showToast(getContext(), orderDetail.orderInfo.getToastText());
                        }
                        // Monitor reporting failures are swallowed so they cannot interrupt the
                        // click.
                        try {
                            JSONObject info = new JSONObject();
                            info.put("refund_enable", orderDetail.orderInfo.isRefundSwitch() ? 0 : 1);
                            JSONObject data = new JSONObject();
                            data.put("reason", orderDetail.orderInfo.isRefundSwitch() ? "" : orderDetail.orderInfo.getToastText());
                            MonitorReporter.report("sell", "refund_click",
                                    info, null, data, null);
                        } catch (Exception e) {
                        }
                    } else {
                        requestRefund();
                    }
                    break;
                // Three cases are tried in order: status 4 with self refund opens the refunding
                // page, an existing refund object opens the refund page, and otherwise a toast
                // says there is no refund information.
                case "已退课":
                    if (orderDetail.orderInfo != null && orderDetail.orderInfo.getStatus() == 4 && orderDetail.canSelfRefund) {
                        Router.buildRoute(context, "//pay/refunding")
                                .withParam("card", orderDetail.card)
                                .withParam("orderId", orderDetail.orderId)
                                .withParam("subOrderId", orderDetail.orderInfo != null ? orderDetail.orderInfo.getSubOrderId() : "")
                                .open();
                    } else if (orderDetail.orderInfo != null && orderDetail.orderInfo.getRefund() != null)
                        Router.buildRoute(context, "//pay/order/refund")
                                .withParam("refund_param_key", orderDetail.orderInfo.getRefund())
                                .open();
                    else {
                        ToastUtils.showToast(context, "无退款信息");
                    }
                    break;
                // Both evaluation labels fall through to the same handling; only sub_order_cnt
                // differs, 1 for "物流评价" and 0 for "查看评价".
                case "物流评价":
                case "查看评价":
                // The event send is wrapped so that a failure, for example from a null orderInfo,
                // still lets the express comment page open below.
                try {
                    Map<String, Object> params = new HashMap<>();
                    params.put("banke_id", orderDetail.card.getBankeId());
                    params.put("order_id", orderDetail.orderId);
                    params.put("button_text", text);
                    params.put("sub_order_cnt", "物流评价".equals(text) ? 1 : 0);
                    params.put("event_page", "order_detail");
                    params.put("sub_order_id", orderDetail.orderInfo.getSubOrderId());

                    TeaEventSender.sendEvent("delivery_comment_click", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The sub-order id is null-checked here again, unlike in the event parameters
                // above.
                Router.buildRoute(context, "//express/expressComment")
                        .withParam("order_id", orderDetail.orderId)
                        .withParam("banke_id", orderDetail.card.getBankeId())
                        .withParam("sub_order_id", orderDetail.orderInfo != null ? orderDetail.orderInfo.getSubOrderId() : "")
                        .withParam("launch_source", "order_detail")
                        .open();
                    break;
                // Throttled, then getTransferList shows loading and decides between a single and a
                // bundle transfer.
                case "转班":
                    if (!ClickIntervalChecker.isIntervalElapsed()) {
                        return;
                    }
                    getTransferList();
                    break;
                // Opens the transfer detail page only when a non-empty sub-order id is available.
                case "转班成功":
                    if (orderDetail.orderInfo != null && !StringUtils.isEmpty(orderDetail.orderInfo.getSubOrderId())) {
                        Router.buildRoute(context, "//pay/order/transfer")
                                .withParam("suborder_param_key", orderDetail.orderInfo.getSubOrderId())
                                .open();
                    }
                    break;
                // Opens the reference dialog and logs the view.
                case "查看随材":
                    showReferences();
                    break;
            }
        }
    };

    /**
     * Single-button dialog whose title combines the configured service phone number with the
     * action name passed in; the button only dismisses it.
     */
    private void showServiceDialog(String title) {
        final CommonDialog commonDialog = new CommonDialog();
        commonDialog.setDialogType(1)
                .setSingleBtnText("我知道了")
                .setTitle("请联系客服（" + SettingsConfig.getServiceTel() + "）" + title)
                .setOnClickAdapter(new CommonDialog.ButtonClickAdapter() {
                    @Override
                    public void onSingleClick() {
                        if (commonDialog != null) {
                            commonDialog.dismiss();
                        }
                    }
                })
                .show(fragmentManager);
    }

    /**
     * Each teacher becomes "name(type)" followed by two spaces, so two teachers give "A(x)  B(y)
     * " including the trailing spaces; a null or empty list gives "".
     */
    private String formatTeachers(List<Teacher> teacherList) {
        if (CollectionUtils.isEmpty(teacherList)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Teacher teacher : teacherList) {
            builder.append(teacher.getName())
                    .append("(")
                    .append(teacher.getReadableTeacherType())
                    .append(")  ");
        }
        return builder.toString();
    }


    /**
     * Without a context nothing is shown. The dialog is created once and then reused.
     */
    private void showLoading() {
        if (context == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * Fetches the list of classes this item can be transferred to. The grade id starts as the app
     * preference "grade_id" (empty when unset) and is replaced by the first grade of the card's
     * base info when present; any exception there, such as a failed cast, keeps the preference
     * value. The order id is set on the request, and the entrance event logged, only for bundle
     * transfers.
     */
    private void getTransferList() {
        showLoading();
        IOrderApiService orderService = ApiServiceHolder.getInstance().getService(IOrderApiService.class);
        TransferListV2Request request = new TransferListV2Request();
        SharedPreferences preferences = PreferenceStore.getAppPrefs(context);
        String currentGradeId = preferences.getString("grade_id", "");
        try {
            if (orderDetail.card.getBankeBaseInfo() != null && !ListUtils.isEmpty(orderDetail.card.getBankeBaseInfo().getGradeInfo())) {
                currentGradeId = ((Grade) orderDetail.card.getBankeBaseInfo().getGradeInfo().get(0)).getGradeId();
            }
        } catch (Exception e) {
        }
        request.setGradeId(currentGradeId);
        request.setBankeId(orderDetail.card.getBankeId());
        request.setSubOrderId(orderDetail.orderInfo != null ? orderDetail.orderInfo.getSubOrderId() : "");
        request.setXiaobanId(orderDetail.card.getXiaobanId());
        if (classModels != null && classModels.size() > 0) {
            request.setOrderId(orderDetail.orderId);
            logChangeBankeEntrance();
        }
        // A final copy lets the anonymous observer and the notice dialog use the resolved grade
        // id.
        final String gradeId = currentGradeId;
        // The request runs on the io scheduler and results arrive on the main thread, where the
        // views, dialogs and Router are used. The Disposable is not kept, so the request is not
        // cancelled when the view goes away.
        orderService.getTransferList(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<TransferListV2Response>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onSuccess(TransferListV2Response response) {
                        hideLoading();
                        if (response != null) {
                            logChangeBankeClick("success");
                            if (classModels != null && classModels.size() > 0) {
                                if (TextUtils.isEmpty(orderDetail.orderId)) {
                                    return;
                                }
                                //该订单未确认过组合转班须知时先弹窗
                                if (!PreferenceStore.getCurrentUserPrefs(context).getBoolean(orderDetail.orderId, false)) {
                                    showGroupTransferNotice(gradeId, response);
                                } else {
                                    ArrayList<Card> cardList = new ArrayList<>();
                                    for (int i = 0; i < classModels.size(); i++) {
                                        cardList.add(classModels.get(i).card);
                                    }
                                    Router.buildRoute(context, "//course/transfer_course_v2")
                                            .withParam("card", orderDetail.card)
                                            .withParam("orderId", orderDetail.orderId)
                                            .withParam("gradeId", gradeId)
                                            .withParam("list", response)
                                            .withParam("subOrderId", orderDetail.orderInfo != null ? orderDetail.orderInfo.getSubOrderId() : "")
                                            .withParam("is_bundle_transfer", true)
                                            .withParam("card_list", (Serializable) cardList)
                                            .open();
                                }

                            } else {
                                Router.buildRoute(context, "//course/transfer_course_v2")
                                        .withParam("card", orderDetail.card)
                                        .withParam("orderId", orderDetail.orderId)
                                        .withParam("gradeId", gradeId)
                                        .withParam("list", response)
                                        .withParam("subOrderId", orderDetail.orderInfo != null ? orderDetail.orderInfo.getSubOrderId() : "")
                                        .open();
                            }
                        } else {
                            // A null response is treated as a service error.
                            ToastUtils.showToast(context, "服务异常，请稍后再试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        if (e instanceof ApiServerException) {
                            switch (((ApiServerException) e).getErrNo()) {
                                case 21001:
                                    logChangeBankeClick("timeout");
                                    break;
                                case 21003:
                                    logChangeBankeClick("unsupported_banke");
                                    break;
                                case 21004:
                                    logChangeBankeClick("exceed_limit");
                                    break;
                            }
                        }
                        if (e instanceof ApiServerException && ((ApiServerException) e).getErrNo() == 21005) {
                            // The cast assumes the exception's base response is a
                            // TransferListV2Response for this code.
                            TransferListV2Response transferResponse = ((TransferListV2Response) ((ApiServerException) e).getBaseResponse());
                            if (classModels != null && classModels.size() > 0) {
                                if (!PreferenceStore.getCurrentUserPrefs(context).getBoolean(orderDetail.orderId, false)) {
                                    showGroupTransferNotice(gradeId, transferResponse);
                                } else {
                                    ArrayList<Card> cardList = new ArrayList<>();
                                    for (int i = 0; i < classModels.size(); i++) {
                                        cardList.add(classModels.get(i).card);
                                    }
                                    Router.buildRoute(context, "//course/transfer_course_v2")
                                            .withParam("card", orderDetail.card)
                                            .withParam("orderId", orderDetail.orderId)
                                            .withParam("gradeId", gradeId)
                                            .withParam("list", transferResponse)
                                            .withParam("subOrderId", orderDetail.orderInfo != null ? orderDetail.orderInfo.getSubOrderId() : "")
                                            .withParam("is_bundle_transfer", true)
                                            .withParam("card_list", (Serializable) cardList)
                                            .open();
                                }
                            } else {
                                Router.buildRoute(context, "//course/transfer_course_v2")
                                        .withParam("card", orderDetail.card)
                                        .withParam("orderId", orderDetail.orderId)
                                        .withParam("gradeId", gradeId)
                                        .withParam("list", transferResponse)
                                        .withParam("subOrderId", orderDetail.orderInfo != null ? orderDetail.orderInfo.getSubOrderId() : "")
                                        .open();
                            }
                        } else {
                            if (!(e instanceof ApiServerException)) {
                                ToastUtils.showToast(context, "网络异常，请稍后再试");
                            }
                        }
                    }
                });
    }

    /**
     * Asks once per order before a bundle transfer. Confirming stores true under the order id, so
     * later attempts skip this dialog, and then opens the transfer page with every sibling card;
     * cancelling stores nothing. dismissAllowingStateLoss avoids the exception a normal dismiss
     * throws after the host's state has been saved.
     */
    private void showGroupTransferNotice(String gradeId, TransferListV2Response response) {

        final CommonDialog commonDialog = new CommonDialog();
        commonDialog.setDialogType(2);
        commonDialog.setTitle("组合转班须知");
        // The notice text comes from the same response that is later passed to the transfer page.
        commonDialog.setContent(response.getTransNotice());
        commonDialog.setLeftBtnText("取消").setRightBtnText("进入转班").setOnClickAdapter(new CommonDialog.ButtonClickAdapter() {
            @Override
            public void onLeftClick() {
                commonDialog.dismissAllowingStateLoss();
                logChangeBankeConfirm("cancel");
            }

            @Override
            public void onRightClick() {
                PreferenceStore.getCurrentUserEditor(context).putBoolean(orderDetail.orderId, true).apply();
                commonDialog.dismissAllowingStateLoss();
                logChangeBankeConfirm("enter");

                ArrayList<Card> cardList = new ArrayList<>();
                // classModels is read without a null check; this dialog is only shown on paths
                // where it is non-empty.
                for (int i = 0; i < classModels.size(); i++) {
                    cardList.add(classModels.get(i).card);
                }
                Router.buildRoute(context, "//course/transfer_course_v2")
                        .withParam("card", orderDetail.card)
                        .withParam("orderId", orderDetail.orderId)
                        .withParam("gradeId", gradeId)
                        .withParam("list", response)
                        .withParam("subOrderId", orderDetail.orderInfo == null ? "" : orderDetail.orderInfo.getSubOrderId())
                        .withParam("is_bundle_transfer", true)
                        .withParam("card_list", (Serializable) cardList)
                        .open();
            }
        });
        commonDialog.show(fragmentManager);
    }

    /**
     * Records which button of the group transfer notice was tapped, keyed by the parent order id.
     */
    private void logChangeBankeConfirm(String clickType) {
        Map<String, Object> params = new HashMap<>();
        params.put("parent_order_id", orderDetail.orderId);
        params.put("click_type", clickType);
        TeaEventSender.sendEvent("change_banke_confirm_notice_click", params);
    }

    /**
     * Sent from getTransferList only for bundle transfers, before the request is made.
     */
    private void logChangeBankeEntrance() {
        Map<String, Object> params = new HashMap<>();
        params.put("parent_order_id", orderDetail.orderId);
        TeaEventSender.sendEvent("change_banke_click_entrance", params);
    }

    /**
     * Uses the same event name as the entrance log but carries banke_id and a result string, such
     * as "success" or "timeout", instead of the order id.
     */
    private void logChangeBankeClick(String result) {
        Map<String, Object> params = new HashMap<>();
        params.put("banke_id", orderDetail.card.getBankeId());
        params.put("result", result);
        TeaEventSender.sendEvent("change_banke_click_entrance", params);
    }

    /**
     * Requests the refund detail for this item and, on success, opens the refund page with it. A
     * response that is null or whose isSuccess is false shows the service error toast instead.
     */
    private void requestRefund() {
        showLoading();
        ApiServiceHolder.getInstance().getService(IPayApiService.class).refundDetail(orderDetail.orderId,
                orderDetail.orderInfo == null ? "" : orderDetail.orderInfo.getSubOrderId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<RefundDetailResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onSuccess(RefundDetailResponse detailResponse) {
                        hideLoading();
                        // The monitor event records refund_click_result 2 before routing; its
                        // failure is swallowed.
                        if (detailResponse != null && detailResponse.isSuccess()) {
                            try {
                                JSONObject info = new JSONObject();
                                info.put("refund_click_result", 2);
                                MonitorReporter.report("sell", "refund_click",
                                        info, null, null, null);
                            } catch (Exception e) {
                            }
                            logRefundBankeEntrance("success");
                            Router.buildRoute(context, "//pay/refund")
                                    .withParam("card", orderDetail.card)
                                    .withParam("orderId", orderDetail.orderId)
                                    .withParam("subOrderId", orderDetail.orderInfo == null ? "" : orderDetail.orderInfo.getSubOrderId())
                                    .withParam("detail", detailResponse)
                                    .open();
                        } else {
                            ToastUtils.showToast(context, "服务异常，请稍后再试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // Every server error reports refund_enable 3 with the exception message.
                        // Code 10701 is only logged, 10703 also opens the refunding page, and
                        // 10704 is only logged; none of these server errors shows a toast.
                        if (e instanceof ApiServerException) {
                            int errNo = ((ApiServerException) e).getErrNo();
                            try {
                                JSONObject info = new JSONObject();
                                info.put("refund_enable", 3);
                                JSONObject data = new JSONObject();
                                data.put("reason", e.getMessage());
                                MonitorReporter.report("sell", "refund_click",
                                        info, null, data, null);
                            } catch (Exception ex) {
                            }
                            if (errNo == 10701) {
                                logRefundBankeEntrance("unsupported_banke");
                            } else if (errNo == 10703) {  //退课中
                                logRefundBankeEntrance("refund_existed");
                                Router.buildRoute(context, "//pay/refunding")
                                        .withParam("card", orderDetail.card)
                                        .withParam("orderId", orderDetail.orderId)
                                        .withParam("subOrderId", orderDetail.orderInfo == null ? "" : orderDetail.orderInfo.getSubOrderId())
                                        .open();
                            } else if (errNo == 10704) {  //超过期限
                                logRefundBankeEntrance("timeout");
                            }
                        } else {
                            // Errors that are not ApiServerException report the network message as
                            // the reason and show it as a toast.
                            try {
                                JSONObject info = new JSONObject();
                                info.put("refund_enable", 3);
                                JSONObject data = new JSONObject();
                                data.put("reason", "网络异常，请稍后再试");
                                MonitorReporter.report("sell", "refund_click",
                                        info, null, data, null);
                            } catch (Exception ex) {
                            }
                            ToastUtils.showToast(context, "网络异常，请稍后再试");
                        }
                    }
                });
    }

    /**
     * Tagged with the item's banke id; the result strings used are "success", "refund_existed",
     * "unsupported_banke" and "timeout".
     */
    private void logRefundBankeEntrance(String result) {
        Map<String, Object> params = new HashMap<>();
        params.put("banke_id", orderDetail.card.getBankeId());
        params.put("result", result);
        TeaEventSender.sendEvent("refund_banke_click_entrance", params);
    }
}
