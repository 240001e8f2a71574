/*
 * Shows the detail page for one order and lets the user pay for it, cancel it, or change its
 * delivery address. initData reads the order number from the host activity's intent and starts
 * fetchMergeData. That call loads the order detail with its coupons, and the user's saved
 * addresses, on IO threads, then builds the page on the main thread through addNecessaryChild,
 * startCountDown and bindAction. The fields orderDetailResponse, couponInfoResponse and
 * defaultAddressInfo carry data from the background calls to the view code, so most helpers may
 * only run after a successful fetch. Paying goes goPay → toPay →
 * checkOrderStatusAndfetchPreCourseData; picker results and order-change callbacks reload the page
 * by calling initData again. Most methods first call PatchProxy and return its result early when
 * that result is marked supported.
 */
package com.edu.android.daliketang.pay.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.e;
import com.bytedance.retrofit2.w;
import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.common.dialog.CommonDialog;
import com.edu.android.common.depends.GraphHolder;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.CourseDepend;
import com.edu.android.common.module.depend.MineDepend;
import com.edu.android.common.module.depend.OrderDepend;
import com.edu.android.common.prefs.PreferenceStore;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.course.api.model.Card;
import com.edu.android.course.api.model.Refund;
import com.edu.android.daliketang.address.activity.AddOrEditAddressActivity;
import com.edu.android.daliketang.address.activity.ChooseAddressActivity;
import com.edu.android.daliketang.address.activity.ModifyAddressActivity;
import com.edu.android.daliketang.address.bean.response.AddressListResponse;
import com.edu.android.daliketang.address.net.IAddressApiService;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.base.BasePayFragment;
import com.edu.android.daliketang.pay.bean.AddressInfo;
import com.edu.android.daliketang.pay.bean.Coupon;
import com.edu.android.daliketang.pay.bean.ExpressInfo;
import com.edu.android.daliketang.pay.bean.ExpressStatus;
import com.edu.android.daliketang.pay.bean.OrderDetail;
import com.edu.android.daliketang.pay.bean.OrderItem;
import com.edu.android.daliketang.pay.bean.SubOrder;
import com.edu.android.daliketang.pay.bean.response.CouponAllResponse;
import com.edu.android.daliketang.pay.bean.response.OrderDetailResponse;
import com.edu.android.daliketang.pay.bean.response.PreCourseResponse;
import com.edu.android.daliketang.pay.net.IOrderApiService;
import com.edu.android.daliketang.pay.net.request.BankeCoupon;
import com.edu.android.daliketang.pay.net.request.CouponAllRequest;
import com.edu.android.daliketang.pay.net.request.UpdateOrderAddressRequest;
import com.edu.android.daliketang.pay.order.view.AddressHintLayout;
import com.edu.android.daliketang.pay.order.view.AddressView;
import com.edu.android.daliketang.pay.order.view.AddressWithArrowView;
import com.edu.android.daliketang.pay.order.view.CourseAgreementView;
import com.edu.android.daliketang.pay.order.view.CouponSelectorView;
import com.edu.android.daliketang.pay.order.view.ExpressStatusDefaultView;
import com.edu.android.daliketang.pay.order.view.ExpressStatusFullView;
import com.edu.android.daliketang.pay.order.view.FooterView;
import com.edu.android.daliketang.pay.order.view.HigherFooterView;
import com.edu.android.daliketang.pay.order.view.OrderItemView;
import com.edu.android.daliketang.pay.order.view.OrderView;
import com.edu.android.daliketang.pay.order.view.PaidAddressHintView;
import com.edu.android.daliketang.pay.order.view.PolicyView;
import com.edu.android.daliketang.pay.order.view.RefundView2;
import com.edu.android.daliketang.pay.util.DateFormatter;
import com.edu.android.daliketang.pay.util.PayUtils;
import com.edu.android.mycourse.api.CourseProvider2;
import com.edu.android.network.BaseResponse;
import com.edu.android.network.exception.ApiServerException;
import com.edu.android.settings.SettingsConfig;
import com.edu.android.utils.ClickIntervalChecker;
import com.edu.android.utils.ResourceUtils;
import com.edu.android.utils.ThrottledClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Acts as its own listener for four things: scroll changes fade the title bar, OrderDepend order
 * changes trigger a full reload, and the OrderItemView reports promotion and coupon choices into
 * mUsePromotion and selectedCoupon.
 */
public class OrderDetailFragment extends BasePayFragment implements NestedScrollView.OnScrollChangeListener, OrderDepend.OrderChangeListener, OrderItemView.OnPromotionSelectedListener, CouponSelectorView.CouponSelectListener {

    /**
     * Static hook checked by most methods before PatchProxy.proxy; when it is null, those methods
     * skip the proxy call and run their own body. Some methods call PatchProxy.proxy without this
     * null check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "OrderDetailFragment";
    private NestedScrollView scrollLayout;
    private View vsHeaderToPay;
    private RelativeLayout rlOrderAction;
    private TextView tvToPay;
    private TextView tvCancel;
    private LinearLayout llOrderDetailContainer;
    private TextView tvStatus;
    private TextView tvLeftTime;
    private ImageView ivStatus;
    /**
     * Payment countdown for an unpaid order. startCountDown replaces it on each load and onDestroy
     * cancels it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Order number taken from the intent extra order_param_key. It is used for the detail fetch,
     * cancel, address update and address-edit requests, and it becomes the policy preference key.
     */
    private String orderNo;
    private OrderView orderView;
    private View vsHeaderStatus;
    private PolicyView mPolicyView;
    /**
     * Read from SettingsConfig.getOrderPolicyStatus() on each build. 0 means no policy view, 2
     * shows it pre-checked, and 1 restores the user's last choice for this order.
     */
    private int mPolicyType;
    /**
     * Per-user preference key for the policy checkbox state. initData sets it to orderNo, so each
     * order keeps its own saved choice; cancel and payment success remove it.
     */
    private String mPolicySpKey = "";
    /**
     * Written on an IO thread inside fetchMergeData and read on the main thread once the zip
     * completes. Many helpers dereference it without a null check, so they depend on a successful
     * load.
     */
    private OrderDetailResponse orderDetailResponse;
    private CourseAgreementView courseAgreementView;
    /**
     * True when the loaded order has status 1. It is set false after a successful payment so
     * onDestroyView stops saving the checkbox state.
     */
    private boolean needPaid = false;
    /**
     * Collects the disposable of every fetch started by initData, so onDestroy can stop all
     * pending loads at once.
     */
    private CompositeDisposable mFetchDataComposite = new CompositeDisposable();
    private LinearLayout llAddress;
    /**
     * First entry of the user's address list. It stays null, or keeps its earlier value, when the
     * list call fails or comes back empty. It is used as the fallback when the order carries no
     * valid address.
     */
    @Nullable
    private AddressInfo defaultAddressInfo;
    /**
     * Address attached to this order. It is taken from the response only when isAddressValid
     * accepts it, replaced by the picker result in onActivityResult, and filled from
     * defaultAddressInfo by goPay when still null.
     */
    @Nullable
    private AddressInfo addressInfo;
    private AddressWithArrowView addressViewWithArrow;
    private AddressHintLayout pickAddressToPayHintView;
    private AddressView addressView;
    private PaidAddressHintView pickAddressPaidHintView;
    private View divider;
    /**
     * Set when the countdown finishes or starts from a negative time; while true, goPay refuses to
     * pay.
     */
    private boolean isOrderOverdue;
    private View whiteBack;
    private View blackBack;
    private TextView mTitle;
    /**
     * Scroll distance in pixels over which the title fades in and the back buttons swap. It is set
     * in initView from the value 70.
     */
    private int maxScrollSize;
    private boolean mUsePromotion;
    /**
     * Last coupon reported by the item view or by the 2050 picker result; genBankeCoupon pairs its
     * id with the sub-order ids.
     */
    private Coupon selectedCoupon;
    /**
     * Coupon list fetched for the order's sub-orders. It is passed into the OrderItem built in
     * addNecessaryChild.
     */
    private CouponAllResponse couponInfoResponse;
    private CountDownTimer queryStatusTimer;
    /**
     * Created by the first call to showCustomPhoneDialog and not cleared afterwards. Later calls
     * return early, so the service-phone dialog is built at most once per fragment instance.
     */
    private CommonDialog commonDialog;
    private OrderItemView classView;
    /**
     * Request code used when showPolicy starts the agreement web dialog.
     */
    private static final int BROWSER_REQUEST_CODE = 0x2C00;
    private static final int BROWSER_REQUEST_PROTECT_CODE = 0x3000;
    /**
     * Source page sent with click_pay events. initData uses order_list when the intent has no
     * enter_from extra.
     */
    private String enterFrom;
    /**
     * Entry code from the intent extra where_to_key, 0 when absent. It is sent with every pay-step
     * report and payOrder2 call. The value 3 makes a successful payment just finish the activity
     * instead of opening the success page.
     */
    private int from;
    /**
     * True only when genToPayPrice returns exactly 0. A missing price view or tag gives -1 and
     * therefore false.
     */
    private boolean isFree() {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13795);
            if (patchProxyResult.isSupported) {
                return (boolean) patchProxyResult.result;
            }
        }
        return genToPayPrice() == 0L;
    }

    /**
     * Serializable pair of an order id and its numeric status code.
     */
    public static class OrderStatus implements Serializable {
        public String orderId;
        public int status;
    }

    /**
     * A negative time marks the order overdue at once. Otherwise any running timer is cancelled
     * and a new one ticks every 1000 ms. Example: 90000 ms shows about 90 updates of the remaining
     * time, then onFinish calls showNoLeftTimeHint. A value of exactly 0 still creates a timer,
     * which finishes almost immediately.
     */
    public void startCountDown(long leftMillis) {
        if (PatchProxy.proxy(new Object[]{new Long(leftMillis)}, this, changeQuickRedirect, false, 13748).isSupported) {
            return;
        }
        if (leftMillis < 0) {
            showNoLeftTimeHint();
        } else {
            // Each reload calls this again; cancelling first keeps an older timer from writing to
            // tvLeftTime alongside the new one.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new CountDownTimer(leftMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 13828).isSupported) {
                        return;
                    }
                    // Ticks arriving while mStatusViewValid is false are dropped; onFinish has no
                    // such check.
                    if (!mStatusViewValid) return;
                    showLeftTimeHint(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13829).isSupported) {
                        return;
                    }
                    showNoLeftTimeHint();
                }
            };
            countDownTimer.start();
        }

    }

    /**
     * tvLeftTime is only assigned by initHeaderToPay, so this relies on the to-pay header having
     * been bound. The text is a fixed prefix followed by DateFormatter.formatDuration of the
     * remaining milliseconds.
     */
    private void showLeftTimeHint(long millisUntilFinished) {
        if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 13749).isSupported) {
            return;
        }
        tvLeftTime.setText("剩余支付时间 " + DateFormatter.formatDuration(millisUntilFinished));
    }

    /**
     * Besides showing the timeout label, this sets isOrderOverdue, which goPay checks before any
     * other payment step.
     */
    private void showNoLeftTimeHint() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13750).isSupported) {
            return;
        }
        isOrderOverdue = true;
        tvLeftTime.setText("订单超时");
    }

    /**
     * Registers for order changes as soon as the fragment exists, so a change made elsewhere
     * reloads this page; onDestroy removes the same listener.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 13752).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        OrderDepend dependency = ModuleLocator.getInstance(OrderDepend.class);
        if (dependency != null) {
            dependency.addOnOrderChangeListener(this);
        }
    }

    /**
     * Sends enter_order_detail with the readable status, an is_material flag taken from
     * needShowDivider, and the order id. It reads orderDetailResponse without a null check, so it
     * runs only at the end of addNecessaryChild.
     */
    private void pinTeaEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13751).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("status", orderDetailResponse.getOrderDetail().getReadableStatus());
        params.put("is_material", needShowDivider() ? "yes" : "no");
        params.put("order_id", orderDetailResponse.getOrderDetail().getOrderId());
        TeaEventSender.sendEvent("enter_order_detail", params);
    }

    @Override
    public int getContentResId() {
        return R.layout.pay_fragment_order_detail;
    }

    /**
     * Looks up the views that exist for the page's whole life. tvStatus, tvLeftTime and ivStatus
     * are found later by initHeaderToPay or initHeaderStatus, because they belong to whichever
     * header is visible.
     */
    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13753).isSupported) {
            return;
        }
        scrollLayout = mRootView.findViewById(R.id.scrollView);
        scrollLayout.setOnScrollChangeListener(this);

        vsHeaderToPay = mRootView.findViewById(R.id.vsHeaderToPay);
        vsHeaderStatus = mRootView.findViewById(R.id.vsHeaderStatus);

        llOrderDetailContainer = mRootView.findViewById(R.id.llOrderDetailContainer);
        rlOrderAction = mRootView.findViewById(R.id.rlOrderAction);

        tvToPay = mRootView.findViewById(R.id.tvToPay);
        tvCancel = mRootView.findViewById(R.id.tvCancelOrder);

        llAddress = mRootView.findViewById(R.id.llAddress);
        divider = mRootView.findViewById(R.id.topHorizonDivider);


        mTitle = mRootView.findViewById(R.id.detail_title);
        whiteBack = mRootView.findViewById(R.id.back_btn_white);
        // Both back buttons perform the same action; onScrollChange fades one out and the other in
        // as the page scrolls.
        whiteBack.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13804).isSupported) {
                return;
            }
            getActivity().onBackPressed();
        });
        blackBack = mRootView.findViewById(R.id.back_btn_black);
        blackBack.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13803).isSupported) {
                return;
            }
            getActivity().onBackPressed();
        });
        // The title keeps its own top padding plus the value held in statusBarHeight, so its text
        // is pushed down by that amount.
        int statusBarHeight = com.bytedance.common.utility.n.e(getContext());
        mTitle.setPadding(mTitle.getPaddingLeft(), statusBarHeight + mTitle.getPaddingTop(), mTitle.getPaddingRight(), mTitle.getPaddingBottom());
        maxScrollSize = (int) com.bytedance.common.utility.n.b(getContext(), 70);
    }

    /**
     * Rebuilds the page from the loaded data: header first, then the address area, then container
     * children in on-screen order — item view, price view, optional refund list, optional policy
     * view, optional agreement view and footer. It ends by logging the page view. It does nothing
     * when the host activity is gone or no order detail was loaded.
     */
    private void addNecessaryChild() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13754).isSupported) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        if (this.orderDetailResponse == null || this.orderDetailResponse.getOrderDetail() == null) {
            return;
        }
        bindHeader();

        // Only a named address from the response replaces addressInfo. A reload whose response
        // carries an unnamed address keeps whatever address was already held.
        if (isAddressValid(orderDetailResponse.getAddressInfo())) {
            addressInfo = orderDetailResponse.getAddressInfo();
        }
        addAddress2Container();
        // Clearing first makes each reload, such as after an address change or an order change,
        // replace the children instead of appending a second copy.
        llOrderDetailContainer.removeAllViews();
        OrderItem item = new OrderItem(orderDetailResponse.getOrderDetail(), orderDetailResponse.getCards(), couponInfoResponse);
        classView = new OrderItemView(mActivity, getFragmentManager());
        llOrderDetailContainer.addView(classView);
        // addAddress2Container may leave the address area empty; in that case both it and the
        // divider above it are hidden.
        if (llAddress.getChildCount() <= 0) {
            divider.setVisibility(View.GONE);
            llAddress.setVisibility(View.GONE);
        }
        classView.setOnCouponSelectedListener(this);
        classView.setOnPromotionSelectedListener(this);
        // The second argument is needCheckAddress(), the same test that decides whether the
        // address area is shown. The last two pass the server flags for self refund and bundle
        // transfer.
        classView.bind(item, needCheckAddress(), orderDetailResponse.isCanSelfRefund(), orderDetailResponse.isBundleTransfer());
        tvToPay.setEnabled(true);
        orderView = new OrderView(mActivity);
        llOrderDetailContainer.addView(orderView);

        // Added after orderView, so the refund cards appear below the price section.
        View refunViews = generateRefundViews();
        if (refunViews != null) {
            llOrderDetailContainer.addView(refunViews);
        }
        orderView.bindOrder(item, hasPaid(orderDetailResponse.getOrderDetail()));

        // Reset so that a reload with no policy leaves mPolicyView null. With it null, goPay skips
        // the checkbox test and onDestroyView saves nothing.
        mPolicyView = null;
        needPaid = orderDetailResponse.getOrderDetail().getStatus() == 1;
        mPolicyType = SettingsConfig.getOrderPolicyStatus();
        if (needPaid && mPolicyType != 0) {
            bindPolicy();
        }
        // The agreement view is added for every status except 0 and 1, for example a paid order
        // with status 2.
        if (orderDetailResponse.getOrderDetail().getStatus() != 1 && orderDetailResponse.getOrderDetail().getStatus() != 0) {
            courseAgreementView = new CourseAgreementView(mActivity);
            llOrderDetailContainer.addView(courseAgreementView);
        }

        // footerView reads rlOrderAction's visibility as it stands now, before bindAction runs for
        // this load.
        llOrderDetailContainer.addView(footerView());
        pinTeaEvent();
    }

    /**
     * Builds one RefundView2 per refund entry inside an inflated list layout. It returns null when
     * nothing is loaded or when the check on refundlist in the first step matches.
     */
    private View generateRefundViews() {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13755);
            if (patchProxyResult.isSupported) {
                return (View) patchProxyResult.result;
            }
        }
        if (orderDetailResponse == null || orderDetailResponse.getOrderDetail() == null) {
            return null;
        }

        List<Refund> refundlist = orderDetailResponse.getOrderDetail().getRefundList();
        if (com.bytedance.framwork.core.b.a_2.a(refundlist)) {
            return null;
        }

        // Inflated without a parent so the caller can add it to the container itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pay_layout_order_refund_list, null, false);
        LinearLayout linearLayout = view.findViewById(R.id.refund_list);
        for (int i =0; i < refundlist.size(); i++) {
            RefundView2 refundView = new RefundView2(getContext());
            refundView.bindRefund(refundlist.get(i));
            linearLayout.addView(refundView);
        }

        return view;
    }

    /**
     * Uses the taller HigherFooterView when the order awaits payment (status 1) or the action bar
     * is already visible; otherwise it uses FooterView.
     */
    private View footerView() {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13756);
            if (patchProxyResult.isSupported) {
                return (View) patchProxyResult.result;
            }
        }
        boolean showAction = isStatusToBePaid(orderDetailResponse.getOrderDetail()) || rlOrderAction.getVisibility() == View.VISIBLE;
        View footerView = showAction ? new HigherFooterView(mActivity) : new FooterView(mActivity);
        return footerView;
    }

    /**
     * addressInfo有可能出现Name为空的Case
     */
    private boolean isAddressValid(AddressInfo addressInfo) {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{addressInfo}, this, changeQuickRedirect, false, 13757);
            if (patchProxyResult.isSupported) {
                return (boolean) patchProxyResult.result;
            }
        }
        return addressInfo != null && !com.bytedance.common.utility.m.a(addressInfo.getName());
    }

    /**
     * Fills the address area only for orders that need an address, have status 1 or 2, and have no
     * recorded refund. An express status view comes first: the full view when an express
     * description is present, otherwise the default view when express content exists. Then a valid
     * order address gives the pickable arrow view for unpaid orders, or a read-only AddressView
     * for paid ones. Without a valid address, unpaid orders get the arrow view or the add-address
     * hint, and paid orders get the paid pick bar.
     */
    private void addAddress2Container() {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13758);
            if (patchProxyResult.isSupported) {
                return;
            }
        }

        if (needCheckAddress() && isStatusToBePaidOrHasPaid(
                orderDetailResponse.getOrderDetail()
        ) && !hasRefund()) {
            llAddress.setVisibility(View.VISIBLE);
            llAddress.removeAllViews();
            if (orderDetailResponse == null) {
                return;
            }
            // Stays true unless the default express view is shown for an express whose status is
            // 6. In that case the paid pick-address bar is not added.
            boolean showPaidPickBar = true;
            if (!com.bytedance.common.utility.m.a(orderDetailResponse.getExpressDesc())) {
                ExpressStatusFullView addressViewPicked = new ExpressStatusFullView(mActivity);
                addressViewPicked.bindStatus(new ExpressStatus(orderDetailResponse.getOrderDetail().getOrderId() ,orderDetailResponse.getExpress(), orderDetailResponse.getExpressDesc(), orderDetailResponse.getExpressSchema(), orderDetailResponse.getExpressSwitchFlag()));
                llAddress.addView(addressViewPicked);
            }else if (orderDetailResponse.getExpress() != null && !com.bytedance.common.utility.m.a(orderDetailResponse.getExpress().getExpressContent())) {
                ExpressStatusDefaultView addressViewPicked = new ExpressStatusDefaultView(mActivity);
                addressViewPicked.bindStatus(new ExpressStatus(orderDetailResponse.getOrderDetail().getOrderId() ,orderDetailResponse.getExpress(), orderDetailResponse.getExpressDesc(), orderDetailResponse.getExpressSchema(), orderDetailResponse.getExpressSwitchFlag()));
                llAddress.addView(addressViewPicked);
                showPaidPickBar = !hasSendOffline(orderDetailResponse.getExpress());
            }


            if (isAddressValid(addressInfo)) {
                // With a valid address, an unpaid order can still switch addresses through the
                // arrow view; a paid order shows the address read-only.
                if (isStatusToBePaid(orderDetailResponse.getOrderDetail())) {
                    addPickAddressView();
                } else {
                    addressView = new AddressView(mActivity);
                    llAddress.addView(addressView);
                    addressView.bindAddress(addressInfo);
                    // bit 4 of the express switch flag allows changing the address
                    if ((orderDetailResponse.getExpressSwitchFlag() & 4) != 0) {
                        // Opens ModifyAddressActivity through the host activity with request code
                        // 2048, passing the current address, the order number and the entry
                        // source. The 2048 branch of onActivityResult reloads the page and
                        // notifies other modules.
                        addressView.setModifyClickListener(v -> {
                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13802).isSupported) {
                                return;
                            }
                            if (!ClickIntervalChecker.isIntervalElapsed()) {
                                return;
                            }
                            Map<String, Object> eventParams = new HashMap<>();
                            eventParams.put("enter_from", "order_page");
                            TeaEventSender.sendEvent("change_address_click", eventParams);
                            Intent intent = new Intent(getContext(), ModifyAddressActivity.class);
                            intent.putExtra("address", addressInfo);
                            intent.putExtra("orderId", orderNo);
                            intent.putExtra("enterFrom", "order_page");
                            getActivity().startActivityForResult(intent, 2048);
                        });
                    } else {
                        addressView.hideModify();
                    }
                }
            } else {
                if (isStatusToBePaid(orderDetailResponse.getOrderDetail())) {
                    // For an unpaid order without its own address, an existing saved address is
                    // shown in the arrow view. With no saved address at all, only the add-address
                    // hint is shown.
                    if (defaultAddressInfo != null) {
                        addPickAddressView();
                    } else {
                        addPickAddressHintView();

                    }
                } else if (isStatusHasPaid(orderDetailResponse.getOrderDetail())) {
                    if (showPaidPickBar) {
                        addPickAddressViewWhenHasPaid();
                    }
                }
            }
        } else {
            llAddress.setVisibility(View.GONE);
        }
    }

    /**
     * A refund counts only when it exists and its refund time is above 0, so a refund object with
     * time 0 still lets the address area show.
     */
    private boolean hasRefund() {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13759);
            if (patchProxyResult.isSupported) {
                return (boolean) patchProxyResult.result;
            }
        }
        return orderDetailResponse.getOrderDetail().getRefund() != null && orderDetailResponse.getOrderDetail().getRefund().getRefundTime() > 0;
    }

    /**
     * Express status 6 is the one value that suppresses the paid pick-address bar.
     */
    private boolean hasSendOffline(ExpressInfo info) {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 13760);
            if (patchProxyResult.isSupported) {
                return (boolean) patchProxyResult.result;
            }
        }
        return info != null && info.getExpressStatus() == 6;
    }

    /**
     * 已支付底部选择收货地址入口
     */
    private void addPickAddressViewWhenHasPaid() {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13761);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        pickAddressPaidHintView = new PaidAddressHintView(mActivity);
        llAddress.addView(pickAddressPaidHintView);
        pickAddressPaidHintView.setOnClickListener(v ->
        {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13801).isSupported) {
                return;
            }
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return;
            }
            if (defaultAddressInfo != null) {
                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("enter_from", "order");
                eventParams.put("enter_from_detail", "order_detail");
                TeaEventSender.sendEvent("enter_address_manage", eventParams);
                Intent intent = new Intent(mActivity, ChooseAddressActivity.class);
                intent.putExtra("address_param_mode_key", true);
                intent.putExtra("address_param_can_modify_only_once_mode_key", true);
                intent.putExtra("address_param_mode_key", true);
                intent.putExtra("enter_from", "order");
                mActivity.startActivityForResult(intent, 2046);
            } else {
                Intent intent = new Intent(mActivity, AddOrEditAddressActivity.class);
                intent.putExtra("address_param_mode_key", true);
                intent.putExtra("address_param_can_modify_only_once_mode_key", true);
                intent.putExtra("address_param_mode_key", true);
                intent.putExtra("enter_from", "order");
                mActivity.startActivityForResult(intent, 2046);
            }
        });
    }

    /**
     * 支付前引导用户增加收货地址
     */
    private void addPickAddressHintView() {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13762);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        pickAddressToPayHintView = new AddressHintLayout(mActivity);
        llAddress.addView(pickAddressToPayHintView);
        pickAddressToPayHintView.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13800).isSupported) {
                return;
            }
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return;
            }
            Intent intent = new Intent(mActivity, AddOrEditAddressActivity.class);
            intent.putExtra("address_param_mode_key", true);
            intent.putExtra("address_param_mode_key", true);
            intent.putExtra("enter_from", "order");
            mActivity.startActivityForResult(intent, 2046);
        });
    }

    /**
     * Shows the order's own address if one is held, else the saved default. Tapping uses the same
     * choose-or-add split as the paid bar, without the modify-only-once extra. The result returns
     * through request code 2046.
     */
    private void addPickAddressView() {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13763);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        addressViewWithArrow = new AddressWithArrowView(mActivity);
        llAddress.addView(addressViewWithArrow);
        if (addressInfo != null) {
            addressViewWithArrow.bindAddress(addressInfo);
        } else if (defaultAddressInfo != null) {
            addressViewWithArrow.bindAddress(defaultAddressInfo);
        }
        addressViewWithArrow.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13799).isSupported) {
                return;
            }
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return;
            }
            if (defaultAddressInfo != null) {
                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("enter_from", "order");
                eventParams.put("enter_from_detail", "order_detail");
                TeaEventSender.sendEvent("enter_address_manage", eventParams);
                Intent intent = new Intent(mActivity, ChooseAddressActivity.class);
                intent.putExtra("address_param_mode_key", true);
                intent.putExtra("enter_from", "order");
                mActivity.startActivityForResult(intent, 2046);
            } else {
                Intent intent = new Intent(mActivity, AddOrEditAddressActivity.class);
                intent.putExtra("address_param_mode_key", true);
                intent.putExtra("enter_from", "order");
                intent.putExtra("address_param_mode_key", true);
                mActivity.startActivityForResult(intent, 2046);
            }
        });
    }

    /**
     * Status 1 (awaiting payment) or 2 (paid); a null detail gives false.
     */
    private boolean isStatusToBePaidOrHasPaid(OrderDetail orderDetail) {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{orderDetail}, this, changeQuickRedirect, false, 13764);
            if (patchProxyResult.isSupported) {
                return (boolean) patchProxyResult.result;
            }
        }
        return orderDetail != null && (orderDetail.getStatus() == 1 || orderDetail.getStatus() == 2);
    }

    /**
     * Status 2 only; a null detail gives false.
     */
    private boolean isStatusHasPaid(OrderDetail orderDetail) {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{orderDetail}, this, changeQuickRedirect, false, 13765);
            if (patchProxyResult.isSupported) {
                return (boolean) patchProxyResult.result;
            }
        }
        return orderDetail != null && (orderDetail.getStatus() == 2);
    }

    /**
     * 判断当前订单的课程是否需要检查和修改地址
     */
    private boolean needCheckAddress() {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13766);
            if (patchProxyResult.isSupported) {
                return (boolean) patchProxyResult.result;
            }
        }
        if (orderDetailResponse != null && !com.bytedance.common.utility.collection.b.a(orderDetailResponse.getCards())) {
            for (Card card : orderDetailResponse.getCards()) {
                if (!com.bytedance.common.utility.collection.b.a(card.getReferences())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Feeds the is_material analytics flag. It is true when the response has a named address, or
     * when an address is needed for an order with status 1 or 2.
     */
    private boolean needShowDivider() {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13767);
            if (patchProxyResult.isSupported) {
                return (boolean) patchProxyResult.result;
            }
        }
        return needShowAddress() ||
                (needCheckAddress() && isStatusToBePaidOrHasPaid(orderDetailResponse.getOrderDetail()));
    }

    /**
     * Same name test as isAddressValid, applied to the response's own address; it assumes
     * orderDetailResponse is non-null.
     */
    private boolean needShowAddress() {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13768);
            if (patchProxyResult.isSupported) {
                return (boolean) patchProxyResult.result;
            }
        }
        return orderDetailResponse.getAddressInfo() != null && !com.bytedance.common.utility.m.a(orderDetailResponse.getAddressInfo().getName());
    }

    /**
     * Chooses the header by status, then fills tvStatus and ivStatus, which the initHeader methods
     * have just pointed at the visible header. The status text's top padding is replaced with the
     * same helper value initView adds for the status bar.
     */
    private void bindHeader() {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13769);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        OrderDetail orderDetail = orderDetailResponse.getOrderDetail();
        if (isStatusToBePaid(orderDetail)) {
            initHeaderToPay();
        } else {
            initHeaderStatus();
        }
        tvStatus.setPadding(tvStatus.getPaddingLeft(), com.bytedance.common.utility.n.e(getContext()), tvStatus.getPaddingRight(), tvStatus.getPaddingBottom());
        tvStatus.setText(orderDetail.getReadableStatus());
        ivStatus.setImageResource(getImageResId(orderDetail.getStatus()));
    }

    /**
     * Status 1 and 2 each have their own icon; every other status, including 0, shows the
     * cancelled icon.
     */
    private int getImageResId(int status) {
        if (status == 1) {
            return R.drawable.ic_to_pay;
        } else if (2 == status) {
            return R.drawable.ic_has_paid;
        } else {
            return R.drawable.ic_cancelled;
        }
    }

    /**
     * 待支付
     */
    private boolean isStatusToBePaid(OrderDetail detail) {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{detail}, this, changeQuickRedirect, false, 13770);
            if (patchProxyResult.isSupported) {
                return (boolean) patchProxyResult.result;
            }
        }
        return detail != null && detail.getStatus() == 1;
    }

    /**
     * Makes the status header visible and re-points the shared header fields at its views.
     * tvLeftTime is not touched, so it keeps any earlier reference.
     */
    private void initHeaderStatus() {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13771);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        vsHeaderStatus.setVisibility(View.VISIBLE);
        vsHeaderToPay.setVisibility(View.GONE);
        tvStatus = vsHeaderStatus.findViewById(R.id.tvStatus);
        ivStatus = vsHeaderStatus.findViewById(R.id.ivStatus);
    }

    /**
     * Makes the to-pay header visible and re-points tvStatus, tvLeftTime and ivStatus at its
     * views, which startCountDown then updates.
     */
    private void initHeaderToPay() {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13772);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        vsHeaderToPay.setVisibility(View.VISIBLE);
        vsHeaderStatus.setVisibility(View.GONE);
        tvStatus = vsHeaderToPay.findViewById(R.id.tvStatus);
        tvLeftTime = vsHeaderToPay.findViewById(R.id.tvLeftPayTime);
        ivStatus = vsHeaderToPay.findViewById(R.id.ivStatus);
    }

    /**
     * Switches the page to paid without reloading: status header with paid text and icon,
     * pay/cancel bar hidden, other modules told the order changed, and the address area's click
     * listener cleared.
     */
    private void showPaySuccess() {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13773);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        initHeaderStatus();
        tvStatus.setText("已支付");
        ivStatus.setImageResource(R.drawable.ic_has_paid);
        rlOrderAction.setVisibility(View.GONE);
        OrderDepend dependency = ModuleLocator.getInstance(OrderDepend.class);
        if (dependency != null) {
            dependency.onOrderChange();
        }
        // 支付完成后不允许更改地址
        llAddress.setOnClickListener(null);
    }

    /**
     * Unlike the other status checks, this one dereferences orderDetail without a null guard.
     */
    private boolean hasPaid(OrderDetail orderDetail) {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{orderDetail}, this, changeQuickRedirect, false, 13774);
            if (patchProxyResult.isSupported) {
                return (boolean) patchProxyResult.result;
            }
        }
        return orderDetail.getStatus() == 2;
    }

    /**
     * Runs at start-up and again for every reload: order change, address update or address edit.
     * Each call shows the loading dialog, re-reads the intent extras and queues a new merged
     * fetch. A missing order_param_key gives a null orderNo, and a missing where_to_key gives 0.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 13775);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        showPureLoadingDialog();
        hideHintView();
        orderNo = mActivity.getIntent().getStringExtra("order_param_key");
        from = mActivity.getIntent().getIntExtra("where_to_key", 0);
        enterFrom = mActivity.getIntent().getStringExtra("enter_from");
        if (TextUtils.isEmpty(enterFrom)) {
            enterFrom = "order_list";
        }
        // Keying the saved policy choice by order number gives each order its own remembered
        // checkbox state.
        mPolicySpKey = orderNo;
        mFetchDataComposite.add(fetchMergeData());
    }

    /**
     * For an unpaid order with a policy view, saves the checkbox state under the order's key.
     * bindPolicy restores it the next time this order is opened with policy type 1.
     */
    @Override
    public void onDestroyView() {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13776);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        super.onDestroyView();
        if (needPaid && mPolicyView != null && !TextUtils.isEmpty(mPolicySpKey)) {
            // 2: agreed, 1: not agreed
            int policyStatus = mPolicyView.isSelected() ? 2 : 1;
            PreferenceStore.setUserInt(getContext(), mPolicySpKey, policyStatus);
        }
    }

    /**
     * Reverses onCreate's registration and stops pending fetches and both timers, so none of them
     * calls back into this fragment after destruction.
     */
    @Override
    public void onDestroy() {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13777);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        super.onDestroy();
        OrderDepend dependency = ModuleLocator.getInstance(OrderDepend.class);
        if (dependency != null) {
            dependency.removeOnOrderChangeListener(this);
        }
        if (mFetchDataComposite != null) {
            mFetchDataComposite.dispose();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (queryStatusTimer != null) {
            queryStatusTimer.cancel();
        }
    }

    /**
     * Zips two chains that run on the IO scheduler; each emits one empty string, so the zip fires
     * only after both finish. The first loads the order detail, then the valid coupons for its
     * sub-orders, and throws if either response is empty. The second loads the address list and
     * keeps the first entry, but never fails for an empty list. Any exception reaches
     * onMergeError, which shows the hint view; success builds the page on the main thread.
     */
    private Disposable fetchMergeData() {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13778);
            if (patchProxyResult.isSupported) {
                return (Disposable) patchProxyResult.result;
            }
        }
        return Observable.defer(new Callable<ObservableSource<String>>() {
            @Override
            public ObservableSource<String> call() throws Exception {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13841);
                if (patchProxyResult.isSupported) {
                    return (ObservableSource<String>) patchProxyResult.result;
                }
                IOrderApiService orderApiService = ApiServiceHolder.getInstance().getService(IOrderApiService.class);
                // Any exception from this request or from the checks below ends the whole zip in
                // onMergeError, so the page is not built.
                w<OrderDetailResponse> orderDetailResponse = orderApiService.fetchOrderDetailByOrderId(orderNo).a();
                if (orderDetailResponse == null || orderDetailResponse.e() == null || orderDetailResponse.e().getOrderDetail() == null) {
                    throw new Exception("fetchOrderDetail_response_empty");
                }
                // Stored before the coupon request, so a later coupon failure leaves this new
                // detail in the field while the page stays unbuilt.
                OrderDetailFragment.this.orderDetailResponse = orderDetailResponse.e();
                OrderDetail orderDetail = orderDetailResponse.e().getOrderDetail();
                // The promotion list is derived from the detail itself by
                // PayUtils.buildTradeProducts before any view binds it.
                orderDetail.setOrderPromotions(PayUtils.buildTradeProducts(orderDetail));
                if (orderDetail == null) {
                    return Observable.just("");
                }
                // The coupon request carries every sub-order's banke id; with no sub-orders the
                // list is empty.
                ArrayList<String> bankeIds = new ArrayList<>();
                if (orderDetail.getSubOrders() != null) {
                    for (SubOrder subOrder : orderDetail.getSubOrders()) {
                        bankeIds.add(subOrder.getBanke_id());
                    }
                }
                w<CouponAllResponse> couponInfoResponse = orderApiService.fetchValidCoupons(new CouponAllRequest(bankeIds)).a();
                if (couponInfoResponse == null || couponInfoResponse.e() == null) {
                    throw new Exception("fetchCouponInfo_response_empty");
                }
                OrderDetailFragment.this.couponInfoResponse = couponInfoResponse.e();
                return Observable.just("");
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).zipWith(Observable.defer(new Callable<ObservableSource<String>>() {
            @Override
            public ObservableSource<String> call() throws Exception {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13842);
                if (patchProxyResult.isSupported) {
                    return (ObservableSource<String>) patchProxyResult.result;
                }
                IAddressApiService addressApiService = ApiServiceHolder.getInstance().getService(IAddressApiService.class);
                // Asks for the range 0 to Integer.MAX_VALUE so the whole list comes back; only
                // index 0 is kept.
                w<AddressListResponse> response = addressApiService.fetchAddressList(0,
                        Integer.MAX_VALUE).a();
                // A failed or empty address list still counts as success, and defaultAddressInfo
                // keeps whatever value it had before.
                if (response == null || !response.d() || response.e() == null || com.bytedance.common.utility.collection.b.a(response.e().getAddressModels())) {
                    return Observable.just("");
                }
                defaultAddressInfo = response.e().getAddressModels().get(0);
                return Observable.just("");
            }
        }).subscribeOn(Schedulers.io()), new BiFunction() {
            @Override
            public Object apply(Object o, Object o2) throws Exception {
                return mergeResults((String) o, (String) o2);
            }

            public String mergeResults(String orderData, String couponData) throws Exception {

                return "merge_success";
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onMergeSuccess((String) o);
            }

            public void onMergeSuccess(String data) throws Exception {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 13839).isSupported) {
                    return;
                }
                // Steps run in this order because the countdown writes to tvLeftTime, which exists
                // only after addNecessaryChild has bound the to-pay header.
                dismissPureLoadingDialog();
                addNecessaryChild();
                if (isStatusToBePaid(orderDetailResponse.getOrderDetail())) {
                    // getCloseLeftTime is scaled by 1000 to milliseconds; for example 900 becomes
                    // 900000 ms, a 15-minute countdown.
                    startCountDown(orderDetailResponse.getOrderDetail().getCloseLeftTime() * 1000L);
                }
                bindAction();
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onMergeError((Throwable) o);
            }

            public void onMergeError(Throwable throwable) throws Exception {
                if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13840).isSupported) {
                    return;
                }
                // A failed load keeps any views from an earlier load and shows the hint view over
                // them.
                dismissPureLoadingDialog();
                showHintView();
            }
        });
    }


    /**
     * Type 2 always starts checked. Type 1 restores the saved value for this order, where only 2
     * means agreed and anything else, including no saved value, means unchecked. Any other
     * non-zero type keeps the view's default selection. The view is added after the refund list,
     * so it sits below it.
     */
    private void bindPolicy() {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13779);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        mPolicyView = new PolicyView(mActivity);
        mPolicyView.setPolicyType(mPolicyType);
        mPolicyView.setPadding(0, ResourceUtils.dpToPx(12), 0, 0);
        if (mPolicyType == 2) {
            mPolicyView.setSelected(true);
        } else if (mPolicyType == 1) {
            int policy = PreferenceStore.getUserInt(getContext(), mPolicySpKey);
            if (policy == 2) {
                mPolicyView.setSelected(true);
            } else {
                mPolicyView.setSelected(false);
            }
        }
        llOrderDetailContainer.addView(mPolicyView);
    }

    /**
     * Logs app_enter_buy_agreement, adding the policy type only when a policy view exists. It then
     * starts the Intent built from the //browser/webviewdialog route, with title, bottom bar and
     * dialog options, under BROWSER_REQUEST_CODE.
     */
    private void showPolicy() {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13780);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        Map<String, Object> params = new HashMap<>();
        if (mPolicyView != null) {
            params.put("type", String.valueOf(mPolicyType));

        }
        TeaEventSender.sendEvent("app_enter_buy_agreement", params);
        startActivityForResult(com.bytedance.router.h.a(mActivity, "//browser/webviewdialog").a("url", "https://docs.example/docs/4725/328774/").a("title", "课程服务协议").a("bottom_bar_visible", true).a("dialog_height", 2).a("activity_trans_type", 2).a("bottom_bar_text", "同意并继续").b(), BROWSER_REQUEST_CODE);
    }

    /**
     * Only orders with status 1 get the pay/cancel bar and its listeners; any other status hides
     * the bar. With no loaded response, the bar is left as it was.
     */
    private void bindAction() {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13781);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        if (orderDetailResponse == null) return;
        if (isStatusToBePaid(orderDetailResponse.getOrderDetail())) {
            rlOrderAction.setVisibility(View.VISIBLE);
            // The pay button goes through ThrottledClickListener's onThrottledClick, while cancel
            // uses a plain click listener.
            tvToPay.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13843).isSupported) {
                        return;
                    }
                    goPay();
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13844).isSupported) {
                        return;
                    }
                    // Cancelling shows a loading dialog and sends the cancel request by order
                    // number. The response callback removes the saved policy choice, shows a
                    // success toast, tells other modules the order changed and finishes the
                    // activity. The failure callback only hides the dialog.
                    showLoadingDialog();
                    ApiServiceHolder
                            .getInstance()
                            .getService(IOrderApiService.class)
                            .cancelOrderById(orderNo)
                            .a(new e<BaseResponse>() {
                                @Override
                                public void a(b_2<BaseResponse> call, w<BaseResponse> response) {
                                    if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 13845).isSupported) {
                                        return;
                                    }
                                    dismissLoadingDialog();

                                    // Stops here if the fragment was detached or its view
                                    // destroyed while the request was in flight; the dialog is
                                    // already dismissed.
                                    if (!isAdded() || !isViewValid()) return;
                                    if (!TextUtils.isEmpty(mPolicySpKey)) {
                                        PreferenceStore.removeUserKey(getContext(), mPolicySpKey);
                                    }

                                    com.bytedance.common.utility.n.a(mActivity, "取消成功");
                                    OrderDepend dependency = ModuleLocator.getInstance(OrderDepend.class);
                                    if (dependency != null) {
                                        dependency.onOrderChange();
                                    }
                                    if (mActivity != null) {
                                        mActivity.finish();
                                    }
                                }

                                @Override
                                public void a(b_2<BaseResponse> call, Throwable t) {
                                    if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 13846).isSupported) {
                                        return;
                                    }
                                    dismissLoadingDialog();
                                }
                            });
                }
            });
        } else {
            rlOrderAction.setVisibility(View.GONE);
        }
    }


    /**
     * Runs checks in order, after reporting step 1103. First it rejects an overdue order (step
     * 1105). Next it rejects an order that needs an address when none is available (step 1106),
     * then falls back to the saved address. Finally it rejects an unchecked policy box (step
     * 1107). Each rejection shows a toast and returns; only when all pass does it call toPay with
     * the order id.
     */
    private void goPay() {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13782);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        PayUtils.reportPayStep(1103, from);
        final OrderDetail orderDetail = orderDetailResponse.getOrderDetail();
        if (isOrderOverdue) {
            com.bytedance.common.utility.n.a(mActivity, "订单超时，请重新下单");
            pinTeaEvent("timeout");
            PayUtils.reportPayStep(1105, from);
            return;
        }
        if (needCheckAddress() && addressInfo == null && defaultAddressInfo == null) {
            com.bytedance.common.utility.n.a(mActivity, "请填写地址");
            PayUtils.reportPayStep(1106, from);
            return;
        }
        // The fallback is written to the field before the policy check, so it remains even when
        // that check then stops the payment.
        if (addressInfo == null) {
            addressInfo = defaultAddressInfo;
        }
        if (mPolicyView != null && !mPolicyView.isSelected()) {
            com.bytedance.common.utility.n.a(mActivity, "请先勾选同意下方协议");
            PayUtils.reportPayStep(1107, from);
            return;
        }
        toPay(orderDetail.getOrderId());
    }

    /**
     * Zips the order-status check with the pre-course fetch and keeps only the pre-course
     * response. On success it clears the saved policy, tells the course, order and mine modules,
     * and then finishes the activity (from == 3) or opens the success page. In the second case it
     * refreshes courses and finishes one second later. On error it logs fail and shows the
     * service-phone dialog.
     */
    private void checkOrderStatusAndfetchPreCourseData(String appId, final String orderId) {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{appId, orderId}, this, changeQuickRedirect, false, 13783);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        showLoadingDialog();
        Observable
                .zip(PayUtils.checkOrderStatus(orderId),
                        PayUtils.fetchPreCourse2(appId, orderId),
                        new BiFunction() {
                            @Override
                            public Object apply(Object o, Object o2) throws Exception {
                                return mergeResponse((String) o, (PreCourseResponse) o2);
                            }

                            public PreCourseResponse mergeResponse(String orderData, PreCourseResponse preCourseResponse) throws Exception {
                                return preCourseResponse;
                            }
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PreCourseResponse>() {
                    @Override
                    public void accept(PreCourseResponse preCourseResponse) {
                        if (PatchProxy.proxy(new Object[]{orderId, preCourseResponse}, OrderDetailFragment.this, changeQuickRedirect, false, 13797).isSupported) {
                            return;
                        }
                        dismissLoadingDialog();
                        // Returns before any state change if the fragment is detached, though the
                        // loading dialog is already dismissed.
                        if (!isAdded()) return;
                        needPaid = false;
                        if (!TextUtils.isEmpty(mPolicySpKey)) {
                            PreferenceStore.removeUserKey(getContext(), mPolicySpKey);
                        }
                        CourseDepend courseDepend = ModuleLocator.getInstance(CourseDepend.class);
                        if (courseDepend != null) {
                            // Collects one banke id per card, in card order, for
                            // onCoursePurchased; for example two cards give a two-element array.
                            if (orderDetailResponse != null && !com.bytedance.framwork.core.b.a_2.a(orderDetailResponse.getCards())) {
                                String[] bankeIds = new String[orderDetailResponse.getCards().size()];
                                for (int i = 0; i < bankeIds.length; i++) {
                                    bankeIds[i] = orderDetailResponse.getCards().get(i).getBankeId();
                                }

                                courseDepend.onCoursePurchased(bankeIds);
                            }
                        }
                        pinTeaEvent("done");

                        OrderDepend dependency = ModuleLocator.getInstance(OrderDepend.class);
                        if (dependency != null) {
                            dependency.onOrderChange();
                        }
                        if (from == 3) {
                            if (mActivity != null) {
                                mActivity.finish();
                            }
                        } else {
                            com.bytedance.router.h
                                    .a(getContext(), "//pay/order/succ")
                                    .a(PreCourseResponse.class.getSimpleName(), preCourseResponse)
                                    .a("order_id", orderId)
                                    .a();
                        }

                        // Refreshes courses and finishes the host activity 1000 ms later; nothing
                        // is posted if the view is already gone.
                        if (getView() != null) {
                            getView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], OrderDetailFragment.this, changeQuickRedirect, false, 13798).isSupported) {
                                        return;
                                    }
                                    if (mActivity != null) {
                                        ((CourseProvider2) GraphHolder.getGraph()).getCourseHost().refreshCourses();
                                        mActivity.finish();
                                    }
                                }
                            }, 1000);
                        }
                        // If any card has type 2, the mine module is asked to refetch with the
                        // arguments true and 2000.
                        if (orderDetailResponse != null
                                && orderDetailResponse.getCards() != null && orderDetailResponse.getCards().size() > 0) {
                            boolean containCourNum = false;
                            for (Card card : orderDetailResponse.getCards()) {
                                if (card.getCardType() == 2) {
                                    containCourNum = true;
                                    break;
                                }
                            }
                            if (containCourNum && ModuleLocator.getInstance(MineDepend.class) != null) {
                                ModuleLocator.getInstance(MineDepend.class).fetchMineCenter(true, 2000);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                        if (PatchProxy.proxy(new Object[]{throwable}, OrderDetailFragment.this, changeQuickRedirect, false, 13796).isSupported) {
                            return;
                        }
                        // pinTeaEvent reads orderDetailResponse directly, so this path expects the
                        // order to have loaded.
                        dismissLoadingDialog();
                        pinTeaEvent("fail");
                        if (!isAdded()) return;
                        showCustomPhoneDialog();
                    }
                });

    }

    /**
     * Treats only a successful response whose detail has status 2 as paid and calls
     * refreshStatusWhenSucceed. Every other response goes to the failure callback, which hides the
     * dialog, shows the service-phone dialog and logs fail.
     */
    private void queryOrderStatus(String orderNo) {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{orderNo}, this, changeQuickRedirect, false, 13784);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        b_2<OrderDetailResponse> call = ApiServiceHolder.getInstance().getService(IOrderApiService.class).queryOrderStatusById(orderNo);
        showPureLoadingDialog();
        call.a(new e<OrderDetailResponse>() {
            @Override
            public void a(b_2<OrderDetailResponse> call, w<OrderDetailResponse> response) {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 13830).isSupported) {
                    return;
                }
                dismissPureLoadingDialog();
                if (response.d() && response.e() != null) {
                    OrderDetail detail = response.e().getOrderDetail();
                    if (detail != null && detail.getStatus() == 2) {
                        refreshStatusWhenSucceed();
                        return;
                    }
                }

                // Passing null reuses the failure branch, which never reads its Throwable.
                a(call, (Throwable) null);
            }

            @Override
            public void a(b_2<OrderDetailResponse> call, Throwable t) {
                if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 13831).isSupported) {
                    return;
                }
                dismissPureLoadingDialog();
                showCustomPhoneDialog();
                pinTeaEvent("fail");
            }
        });
    }

    /**
     * One-shot 10-second timer. Ticks do nothing; when it ends it hides the loading dialog and
     * shows the service-phone dialog.
     */
    private void queryCountdown() {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13785);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        queryStatusTimer = new CountDownTimer(10 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13832).isSupported) {
                    return;
                }
                dismissPureLoadingDialog();
                showCustomPhoneDialog();
            }
        };
        queryStatusTimer.start();
    }

    /**
     * Returns early once a dialog has been created. The message includes the number from
     * SettingsConfig.getServiceTel(), and the single button only dismisses the dialog.
     */
    private void showCustomPhoneDialog() {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13786);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        if (commonDialog != null) {
            return;
        }
        commonDialog = new CommonDialog();
        commonDialog.setDialogType(1).setSingleBtnText("我知道了").setContent("支付出现异常，请拨打客服电话" + SettingsConfig.getServiceTel() + "解决").setOnClickAdapter(new CommonDialog.ButtonClickAdapter() {
            @Override
            public void onSingleClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13833).isSupported) {
                    return;
                }
                if (commonDialog != null) {
                    commonDialog.dismiss();
                }
            }
        }).show(getFragmentManager());
    }

    /**
     * Refreshes courses, reports every card's banke id to the course module, switches the header
     * to paid in place, then logs done. The order matters: showPaySuccess also sends the
     * order-change notice.
     */
    private void refreshStatusWhenSucceed() {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13787);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        ((CourseProvider2) GraphHolder.getGraph()).getCourseHost().refreshCourses();
        CourseDepend courseDepend = ModuleLocator.getInstance(CourseDepend.class);
        if (courseDepend != null) {
            String[] bankeIds = new String[orderDetailResponse.getCards().size()];
            for (int i = 0; i < bankeIds.length; i++) {
                bankeIds[i] = orderDetailResponse.getCards().get(i).getBankeId();
            }
            courseDepend.onCoursePurchased(bankeIds);
        }
        showPaySuccess();

        pinTeaEvent("done");

    }

    /**
     * Logs click_pay with the order id, the given result, the is_material flag, a fixed position
     * and enterFrom. Results passed in this class are timeout, done, fail or a pay result code as
     * text.
     */
    private void pinTeaEvent(String payResult) {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{payResult}, this, changeQuickRedirect, false, 13788);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderDetailResponse.getOrderDetail().getOrderId());
        params.put("result", payResult);
        params.put("is_material", needShowDivider() ? "yes" : "no");
        params.put("position", "order_detail");
        params.put("enter_from", enterFrom);
        TeaEventSender.sendEvent("click_pay", params);
    }

    /**
     * Handles only RESULT_OK. 2046 saves a picked address to the order, 2050 applies a chosen
     * coupon to the item view, and 2048 reloads after the address was edited elsewhere.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 13789).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2046) {
                //更新地址状态
                if (orderDetailResponse == null) return;
                Map<String, Object> eventParam = new HashMap<>();
                eventParam.put("order_id", orderNo);
                TeaEventSender.sendEvent("select_address", eventParam);
                // The previous address is kept so the failure callback can put it back.
                final AddressInfo previousAddressInfo = addressInfo;
                addressInfo = data.getParcelableExtra("address_param_key");
                ApiServiceHolder
                        .getInstance()
                        .getService(IOrderApiService.class)
                        .updateOrderAddress(new UpdateOrderAddressRequest(orderNo, addressInfo))
                        .a(new e<BaseResponse>() {
                            @Override
                            public void a(b_2<BaseResponse> call, w<BaseResponse> baseResponseResponse) {
                                if (PatchProxy.proxy(new Object[]{call, baseResponseResponse}, this, changeQuickRedirect, false, 13834).isSupported) {
                                    return;
                                }
                                // The response callback reloads the whole page and notifies other
                                // modules; it does not look at the response content.
                                initData(null);

                                OrderDepend dependency = ModuleLocator.getInstance(OrderDepend.class);
                                if (dependency != null) {
                                    dependency.onOrderChange();
                                }
                            }

                            @Override
                            public void a(b_2<BaseResponse> call, Throwable t) {
                                // The address is restored even when the fragment has been
                                // detached; only the toast needs it attached.
                                addressInfo = previousAddressInfo;
                                if (!isAdded()) return;
                                com.bytedance.common.utility.n.a(mActivity, "地址更新失败，请稍后重试");
                            }
                        });
            } else if (requestCode == 2050) {
                // Ignored until the item view exists, which happens only after a successful load.
                if (classView == null) return;
                Coupon coupon = data.getParcelableExtra("result");
                // Records the coupon here and also pushes it to the item view, so both hold the
                // same choice.
                onCouponSelected(coupon);
                classView.applyCoupon(coupon);
            } else if (requestCode == 2048) {
                // The address was changed on the server by ModifyAddressActivity, so a full reload
                // picks up the new address and express state.
                initData(null);
                OrderDepend dependency = ModuleLocator.getInstance(OrderDepend.class);
                if (dependency != null) {
                    dependency.onOrderChange();
                }
            }
        }
    }

    @Override
    public void initSkin() {

    }



    @Override
    public void onCouponSelected(Coupon coupon) {
        // Stores the coupon that genBankeCoupon later pairs with the sub-order ids.
        selectedCoupon = coupon;
    }

    @Override
    public void onOrderChange() {
        // Reloads the whole page through initData for each reported order change.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13790).isSupported) {
            return;
        }
        initData(null);
    }

    @Override
    public void onPromotionSelected(boolean isSelected) {
        // Stores the item view's promotion toggle.
        mUsePromotion = isSelected;
    }

    /**
     * With M = maxScrollSize, the title's alpha rises linearly from 0 at scrollY 0 to 1 at M and
     * then stays at 1. The white back button fades out over the first M/2 pixels and the black one
     * fades in after M/2. Example: M = 200 and scrollY = 150 give title 0.75, black (150 − 100) /
     * 100 = 0.5 and white 0. M/2 uses integer division in the subtractions.
     */
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (PatchProxy.proxy(new Object[]{v, new Integer(scrollX), new Integer(scrollY), new Integer(oldScrollX), new Integer(oldScrollY)}, this, changeQuickRedirect, false, 13791).isSupported) {
            return;
        }
        mTitle.setAlpha((float) Math.min(scrollY, maxScrollSize) / maxScrollSize);
        blackBack.setAlpha((float) Math.max((scrollY - maxScrollSize / 2), 0) / (maxScrollSize / 2f));
        whiteBack.setAlpha((float) Math.max((maxScrollSize / 2 - scrollY), 0) / (maxScrollSize / 2f));
    }

    /**
     * Reports step 1109, then hands the order id, the price from genToPayPrice and the entry code
     * to PayUtils.payOrder2. onResponse and every outcome callback dismiss the loading dialog.
     * Success moves on to checkOrderStatusAndfetchPreCourseData with an empty app id.
     */
    private void toPay(String id) {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 13792);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        showLoadingDialog();
        PayUtils.reportPayStep(1109, from);
        PayUtils.payOrder2(mActivity,
                id,
                genToPayPrice(),
                from,
                new PayUtils.PayCallback() {
                    @Override
                    public void onResponse() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13835).isSupported) {
                            return;
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onPayError(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13836).isSupported) {
                            return;
                        }
                        dismissLoadingDialog();
                        // Errors of type ApiServerException get no toast here; any other error
                        // shows the network-error toast.
                        if (!(throwable instanceof ApiServerException)) {
                            com.bytedance.common.utility.n.a(mActivity, "网络异常，稍后重试");
                        }
                    }

                    @Override
                    public void onPaySuccess(TTCJPayResult result, OrderDetail orderDetail) {
                        if (PatchProxy.proxy(new Object[]{result, orderDetail}, this, changeQuickRedirect, false, 13837).isSupported) {
                            return;
                        }
                        dismissLoadingDialog();
                        checkOrderStatusAndfetchPreCourseData("", orderDetail.getOrderId());
                    }

                    @Override
                    public void onPayFailed(TTCJPayResult result, OrderDetail orderDetail) {
                        if (PatchProxy.proxy(new Object[]{result, orderDetail}, this, changeQuickRedirect, false, 13838).isSupported) {
                            return;
                        }
                        dismissLoadingDialog();
                        // A failed payment logs two click_pay events: one with fail and one with
                        // the pay result's numeric code as text.
                        pinTeaEvent("fail");
                        pinTeaEvent(String.valueOf(result.getCode()));
                    }
                });
    }

    /**
     * Reads the payable amount stored as the tag of the tvPaidPriceInRmb view in this page, and
     * returns -1 when that view or its tag is absent. The cast unboxes the tag, so the tag must
     * hold a Long.
     */
    private long genToPayPrice() {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13793);
            if (patchProxyResult.isSupported) {
                return (long) patchProxyResult.result;
            }
        }
        TextView tvPriceInfo = mRootView.findViewById(R.id.tvPaidPriceInRmb);
        if (tvPriceInfo == null) return -1;
        if (tvPriceInfo.getTag() == null) return -1;
        return (long) tvPriceInfo.getTag();
    }

    /**
     * Pairs the selected coupon's id with every sub-order's banke id. It returns null when no
     * coupon is chosen, nothing is loaded, or the order has no sub-orders.
     */
    private BankeCoupon genBankeCoupon() {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13794);
            if (patchProxyResult.isSupported) {
                return (BankeCoupon) patchProxyResult.result;
            }
        }
        if (selectedCoupon == null || orderDetailResponse == null || orderDetailResponse.getOrderDetail() == null)
            return null;
        List<SubOrder> subOrders = orderDetailResponse.getOrderDetail().getSubOrders();
        if (subOrders == null || subOrders.size() == 0) {
            return null;
        }
        List<String> bankeIds = new ArrayList<>();
        for (SubOrder subOrder : subOrders) {
            bankeIds.add(subOrder.getBanke_id());
        }
        return new BankeCoupon(selectedCoupon.getCouponId(), bankeIds.toArray(new String[0]));
    }


}
