/*
 * Drives the order confirmation screen: it takes a pre-order from the launching intent, loads
 * valid coupons for unlocked orders, loads a default address when any card needs one, and then
 * renders the address row, the payment countdown and the order item view. `initData` starts the
 * chain `fillCoupons` → `fillAddress` → (`fillDefaultAddress`) → `fillChild`, and each step calls
 * the next one only from its callback. The pay button goes through `onPayClick`, which uses
 * `isOrderStatusValid` to check the paid, overdue, address and policy state before offering the
 * coupon prompt. `onActivityResult` handles three results: the address picker, coupon selection
 * and the policy dialog. Shared fields such as `hasPaid`, `isOrderOverdue`, `addressInfo` and
 * `mPolicyView` carry state between these steps.
 */
package com.edu.android.daliketang.pay.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.m;
import com.bytedance.common.utility.n;
import com.bytedance.framwork.core.b.a_2;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.e;
import com.bytedance.retrofit2.w;
import com.edu.android.common.depends.GraphHolder;
import com.edu.android.common.dialog.CommonDialog;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.common.module.depend.CourseDepend;
import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.common.prefs.PreferenceStore;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.course.api.model.Card;
import com.edu.android.daliketang.address.activity.AddOrEditAddressActivity;
import com.edu.android.daliketang.address.activity.ChooseAddressActivity;
import com.edu.android.daliketang.address.bean.response.AddressListResponse;
import com.edu.android.daliketang.address.net.IAddressApiService;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.base.BasePayFragment;
import com.edu.android.daliketang.pay.bean.AddressInfo;
import com.edu.android.daliketang.pay.bean.Coupon;
import com.edu.android.daliketang.pay.bean.OrderDetail;
import com.edu.android.daliketang.pay.bean.OrderItem;
import com.edu.android.daliketang.pay.bean.SubOrder;
import com.edu.android.daliketang.pay.bean.response.CouponAllResponse;
import com.edu.android.daliketang.pay.bean.response.OrderDetailResponse;
import com.edu.android.daliketang.pay.bean.response.PreCourseResponse;
import com.edu.android.daliketang.pay.bean.response.PreOrderResponse;
import com.edu.android.daliketang.pay.net.IOrderApiService;
import com.edu.android.daliketang.pay.net.request.BankeCoupon;
import com.edu.android.daliketang.pay.net.request.CouponAllRequest;
import com.edu.android.daliketang.pay.order.view.AddressHintView;
import com.edu.android.daliketang.pay.order.view.AddressWithArrowView;
import com.edu.android.daliketang.pay.order.view.CouponSelectorView;
import com.edu.android.daliketang.pay.order.view.OrderItemView;
import com.edu.android.daliketang.pay.order.view.PolicyView;
import com.edu.android.daliketang.pay.util.DateFormatter;
import com.edu.android.daliketang.pay.util.PayUtils;
import com.edu.android.mycourse.api.CourseProvider2;
import com.edu.android.settings.SettingsConfig;
import com.edu.android.utils.ResourceUtils;
import com.edu.android.utils.ThrottledClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 预下单界面
 */
public class OrderToPayFragment extends BasePayFragment
    implements OrderItemView.OnPromotionSelectedListener, CouponSelectorView.CouponSelectListener {

  /**
   * Passed to the `PatchProxy.proxy` call at the top of most methods; when that call reports
   * `isSupported`, the method skips its own body and returns the proxied result instead.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  //地址item
  private AddressInfo addressInfo;
  /**
   * Built by `addCardToDetailContainer` and registered with this fragment as both its coupon and
   * promotion listener; coupon results from request 2050 are applied to it.
   */
  private OrderItemView classView;
  /**
   * Read from the intent in `initData`; the order info in it is assumed non-null by the event
   * helpers and the coupon fetch after that check passes.
   */
  private PreOrderResponse preOrderResponse;
  /**
   * Written on the IO thread by the coupon fetch and read on the main thread afterwards; it stays
   * null for locked orders, whose coupon fetch is skipped.
   */
  private CouponAllResponse couponInfo;
  private TextView tvHint, tvToPay, tvTotal;
  //是否已支付
  private boolean hasPaid;
  //剩余多少时间内要支付
  private CountDownTimer countDownTimer, queryStatusTimer;
  //订单是否超时
  private boolean isOrderOverdue;
  private LinearLayout llOrderDetailContainer;
  private View llHint;
  private RelativeLayout rlOrderAction;
  /**
   * Request code for the policy web dialog; a RESULT_OK answer marks the policy as accepted and
   * retries the pay click.
   */
  private static final int BROWSER_REQUEST_CODE = 10240;
  private AddressWithArrowView addressView;
  private AddressHintView pickAddressHintView;
  //是否有原始地址
  private boolean hasAddressList;
  /**
   * Set through `onCouponSelected`, either by the item view or by a request 2050 result; while it
   * is null and coupons are available, `onPayClick` shows the coupon prompt.
   */
  private Coupon selectedCoupon;
  /**
   * Created only once per fragment instance and never reset here, so the support-phone dialog
   * appears at most once even when several failure paths fire.
   */
  private CommonDialog commonDialog;
  /**
   * Only written, by the promotion listener callback.
   */
  private boolean mUsePromotion;
  private PolicyView mPolicyView;
  /**
   * Holds the order id once `initData` runs; it is the preference key under which `onPause` saves
   * the policy checkbox state and `bindPolicy` restores it.
   */
  private String mPolicySpKey = "";
  private LinearLayout llAddress;
  /**
   * Cards from the pre-order response; they decide the item count text, whether an address is
   * required (`hasRef`) and which banke ids are reported as purchased.
   */
  private List<Card> payBankeDetail;
  /**
   * Cleared in `onDestroy` so that a pending coupon fetch cannot call back into views that are
   * gone.
   */
  private CompositeDisposable mFetchDataComposite = new CompositeDisposable();
  /**
   * Cache for `getCommonTeaParams`, parsed once from the intent JSON.
   */
  private Map<String, Object> eventParamMap;
  /**
   * Derived from the user id in `initPolicyType`; it stays 0 when no user is logged in, and a
   * value of 0 suppresses the policy view entirely.
   */
  private int mPolicyType;//协议类型

  /**
   * Shows the remaining payment time. A negative diff marks the order overdue at once; otherwise a
   * one-second timer refreshes the hint and marks the order overdue on finish. For example, a
   * close-left time of 900 s becomes 900000 ms here.
   */
  public void startCountDown(long diff) {
    if (PatchProxy.proxy(new Object[]{diff}, this, changeQuickRedirect, false, 13904).isSupported) {
      return;
    }
    // A zero diff does not take this branch; it starts a zero-length timer whose `onFinish`
    // reaches the same overdue state.
    if (diff < 0) {//已经超时
      showNoLeftTimeHint();
    } else {
      countDownTimer = new CountDownTimer(diff, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

          if (PatchProxy.proxy(new Object[]{millisUntilFinished}, this, changeQuickRedirect,
              false, 13964).isSupported) {
            return;
          }
          // Ticks are ignored while the base class reports the status view invalid, but the timer
          // keeps running so `onFinish` still sets the overdue flag.
          if (!mStatusViewValid) {
            return;
          }
          showLeftTimeHint(millisUntilFinished);
        }

        @Override
        public void onFinish() {

          if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13965).isSupported) {
            return;
          }
          showNoLeftTimeHint();
        }
      };
      countDownTimer.start();
    }
  }

  /**
   * Formats the remaining milliseconds with `DateFormatter.formatDuration` into the "pay within"
   * hint and makes the hint row visible.
   */
  private void showLeftTimeHint(long millisUntilFinished) {
    if (PatchProxy.proxy(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false,
        13905).isSupported) {
      return;
    }
    llHint.setVisibility(View.VISIBLE);
    tvHint.setText("报名成功，请在" + DateFormatter.formatDuration(millisUntilFinished) + "内付款");
  }

  /**
   * Besides changing the text, this sets `isOrderOverdue`, which makes `isOrderStatusValid` reject
   * every later pay click.
   */
  private void showNoLeftTimeHint() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13906).isSupported) {
      return;
    }
    llHint.setVisibility(View.VISIBLE);
    tvHint.setText("报名成功，订单超时");
    isOrderOverdue = true;
  }

  @Override
  public int getContentResId() {
    return R.layout.pay_fragment_order_to_pay;
  }

  /**
   * Binds the views and the throttled pay-click listener. It also computes the policy type, which
   * must happen before `addCardToDetailContainer` reads `mPolicyType`.
   */
  @Override
  public void initView() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13907).isSupported) {
      return;
    }
    initAddressContainer();
    tvHint = mRootView.findViewById(R.id.tvHint);
    llHint = mRootView.findViewById(R.id.llHint);
    llOrderDetailContainer = (LinearLayout) mRootView.findViewById(R.id.llOrderDetailContainer);
    rlOrderAction = mRootView.findViewById(R.id.rlOrderAction);
    tvTotal = mRootView.findViewById(R.id.tvTotal);
    tvToPay = mRootView.findViewById(R.id.tvToPay);
    // `ThrottledClickListener` drops rapid repeat taps, so one tap runs `onPayClick` once.
    tvToPay.setOnClickListener(new ThrottledClickListener() {
      @Override
      public void onThrottledClick(View v) {

        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13969).isSupported) {
          return;
        }
        onPayClick();
      }
    });
    initPolicyType();
  }

  /**
   * Gates payment: it first requires a valid order state, then, for a non-free order that has
   * available coupons and no chosen coupon, asks whether to use one before calling `toPay`.
   */
  private void onPayClick() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13908).isSupported) {
      return;
    }
    if (!isOrderStatusValid()) {
      return;
    }
    // `isFree` is true only when the price tag equals exactly 0; a missing tag reads as -1, so the
    // coupon prompt is still considered.
    if (!isFree()) {
      if (couponInfo != null && !a_2.a(couponInfo.getAvailableCoupons())
          && selectedCoupon == null) {//有可用优惠券且没有选中任何优惠券
        TeaEventSender.sendEvent("toast_have_valid_coupon");
        CommonDialog dialog = new CommonDialog();
        dialog.setDialogType(2)
            .setLeftBtnText("继续支付")
            .setRightBtnText("使用优惠券")
            .setTitle("有可用优惠券，是否使用")
            .setOnClickAdapter(new CommonDialog.ButtonClickAdapter() {
              // The "continue paying" button skips the coupon and goes straight to payment.
              @Override
              public void onLeftClick() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    13970).isSupported) {
                  return;
                }
                dialog.dismiss();
                toPay();
              }

              // The "use coupon" button only dismisses the dialog, leaving the user on the page to
              // pick a coupon.
              @Override
              public void onRightClick() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    13971).isSupported) {
                  return;
                }
                dialog.dismiss();
              }
            }).show(getFragmentManager());
        return;
      }
    }
    toPay();
  }

  /**
   * 先去服务器校验订单状态，再拉取预课程数据
   */
  private void checkOrderStatusAndfetchPreCourseData(String orderId, String preCourseId) {
    // Runs the server status check and the pre-course fetch in parallel. Only the pre-course
    // response is kept; the status check matters only because an error from either source goes to
    // the error handler.
    if (PatchProxy.proxy(new Object[]{orderId, preCourseId}, this, changeQuickRedirect, false,
        13909).isSupported) {
      return;
    }
    showLoadingDialog();
    // `zip` emits only after both observables have produced a value, so the success path never
    // sees a half-finished check.
    Observable.zip(
        PayUtils.checkOrderStatus(preCourseId),
            PayUtils.fetchPreCourse2(orderId, preCourseId),
            new BiFunction<String, PreCourseResponse, PreCourseResponse>() {
              @Override
              public PreCourseResponse apply(String s, PreCourseResponse response) throws Exception {
                return combine(s, response);
              }

              public PreCourseResponse combine(String s, PreCourseResponse response)
                      throws Exception {
                return response;
              }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    response -> {

                      if (PatchProxy.proxy(new Object[]{preCourseId, response}, this,
                              changeQuickRedirect, false, 13945).isSupported) {
                        return;
                      }
                      // The loading dialog is dismissed before the `isAdded` check, so it is
                      // closed even when the fragment has already detached.
                      dismissLoadingDialog();
                      if (!isAdded()) {
                        return;
                      }
                      // The order has gone through, so the saved policy checkbox state for this
                      // order id is removed.
                      if (!TextUtils.isEmpty(mPolicySpKey)) {
                        PreferenceStore.removeUserKey(getContext(), mPolicySpKey);
                      }
                      CourseDepend courseDepend = ModuleLocator.getInstance(CourseDepend.class);
                      // The banke ids of all cards are reported as purchased, in card order.
                      if (courseDepend != null && !a_2.a(payBankeDetail)) {
                        List<String> bankeIds = new ArrayList<>();
                        for (Card card : payBankeDetail) {
                          bankeIds.add(card.getBankeId());
                        }
                        courseDepend.onCoursePurchased(bankeIds.toArray(new String[0]));
                      }

                      pinTeaClickPayEvent("done");
                      // Opens the success page with the pre-course response and the order id, then
                      // refreshes courses and finishes the activity after a one-second delay.
                      com.bytedance.router.h.a(getContext(), "//pay/order/succ")
                              .a(PreCourseResponse.class.getSimpleName(), response).a("order_id",
                              preCourseId).a();
                      if (getView() != null) {
                        getView().postDelayed(() -> {

                          if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                              13946).isSupported) {
                            return;
                          }
                          if (mActivity != null) {
                            ((CourseProvider2) GraphHolder.getGraph()).getCourseHost().refreshCourses();
                            mActivity.finish();
                          }
                        }, 1000);
                      }
                    }, (Consumer<Throwable>) throwable -> {

                      // A failure is logged as "fail" even when the fragment has detached; the
                      // support dialog is shown only while the fragment is still added.
                      if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false,
                          13944).isSupported) {
                        return;
                      }
                      dismissLoadingDialog();
                      pinTeaClickPayEvent("fail");
                      if (!isAdded()) {
                        return;
                      }
                      showCustomPhoneDialog();
                    });
  }

  /**
   * Polls one order by id while a 10-second local timeout runs. A successful response whose order
   * status is 2 switches the page to the paid state; any other status, and any network failure,
   * shows the support-phone dialog.
   */
  private void queryOrderStatus(String orderId) {
    if (PatchProxy.proxy(new Object[]{orderId}, this, changeQuickRedirect, false, 13910).isSupported) {
      return;
    }
    b_2<OrderDetailResponse> call = ApiServiceHolder.getInstance()
        .getService(IOrderApiService.class)
        .queryOrderStatusById(orderId);
    showLoadingView();
    // The timeout runs alongside the request. On a non-success result it still fires later, but
    // the `commonDialog` guard keeps a second dialog from opening.
    queryCountdown();
    call.a(new e<OrderDetailResponse>() {
      @Override
      public void a(b_2<OrderDetailResponse> call, w<OrderDetailResponse> response) {

        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false,
            13972).isSupported) {
          return;
        }
        dismissLoadingView();
        // When the response check fails or the body is null, nothing is shown and the timeout
        // timer is left to produce the dialog.
        if (response.d() && response.e() != null) {
          OrderDetail orderDetail = response.e().getOrderDetail();
          if (orderDetail != null && orderDetail.getStatus() == 2) {
            refreshStatusWhenSucceed();
          } else {
            showCustomPhoneDialog();
          }
        }
      }

      @Override
      public void a(b_2<OrderDetailResponse> call, Throwable throwable) {

        if (PatchProxy.proxy(new Object[]{call, throwable}, this, changeQuickRedirect, false,
            13973).isSupported) {
          return;
        }
        dismissLoadingView();
        showCustomPhoneDialog();
        pinTeaClickPayEvent("fail");
      }
    });
  }

  /**
   * Puts the page into the paid state. `hasPaid` blocks further pay clicks and stops `onPause`
   * from saving the policy state, both timers are cancelled, courses are refreshed, and the card
   * banke ids are reported as purchased.
   */
  private void refreshStatusWhenSucceed() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13911).isSupported) {
      return;
    }
    hasPaid = true;
    tvToPay.setText("已支付");
    llHint.setVisibility(View.VISIBLE);
    tvHint.setText("支付成功");
    stopLeftTimeTick();
    ((CourseProvider2) GraphHolder.getGraph()).getCourseHost().refreshCourses();
    CourseDepend courseDepend = ModuleLocator.getInstance(CourseDepend.class);
    if (courseDepend != null && !a_2.a(payBankeDetail)) {
      List<String> bankeIds = new ArrayList<>();
      for (Card card : payBankeDetail) {
        bankeIds.add(card.getBankeId());
      }
      courseDepend.onCoursePurchased(bankeIds.toArray(new String[0]));
    }

    pinTeaClickPayEvent("done");
  }

  /**
   * 本地倒计时
   */
  private void queryCountdown() {

    // Creates a 10-second timer that has no per-tick work; when it finishes it closes the loading
    // view and shows the support dialog. `stopLeftTimeTick` cancels it.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13912).isSupported) {
      return;
    }
    queryStatusTimer = new CountDownTimer(10000L, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {

      }

      @Override
      public void onFinish() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13974).isSupported) {
          return;
        }
        dismissLoadingView();
        showCustomPhoneDialog();
      }
    };
    queryStatusTimer.start();
  }

  /**
   * 弹出自定义电话弹框
   */
  private void showCustomPhoneDialog() {

    // Shows a single-button dialog with the configured service phone number, built from
    // `SettingsConfig.getServiceTel()`.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13913).isSupported) {
      return;
    }
    // Because the field is never cleared, a dismissed dialog also blocks any later one.
    if (commonDialog != null) {
      return;
    }
    commonDialog = new CommonDialog();
    commonDialog.setDialogType(1)
        .setSingleBtnText("我知道了").setContent("支付出现异常，请拨打客服电话" + SettingsConfig.getServiceTel() + "解决")
        .setOnClickAdapter(new CommonDialog.ButtonClickAdapter() {
          @Override
          public void onSingleClick() {

            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13975).isSupported) {
              return;
            }
            commonDialog.dismiss();
          }
        }).show(getFragmentManager());
  }

  /**
   * Checks the order in a fixed sequence (paid, overdue, address, policy) and returns false at the
   * first failure, after showing its toast or opening the policy dialog.
   */
  private boolean isOrderStatusValid() {

    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13914);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    if (hasPaid) {
      n.a(mActivity, "已支付");
      return false;
    }
    if (isOrderOverdue) {
      n.a(mActivity, "订单超时，请重新下单");
      return false;
    }
    // An address is required only when some card has references, using the same test as
    // `needShowDivider`.
    if (needCheckAddress()) {
      if (isAddressEmpty()) {
        n.a(mActivity, "请填写地址");
        return false;
      }
    }
    // With no policy view, which is the case when the policy type or status is 0, this check
    // always passes.
    if (mPolicyView != null && !mPolicyView.isSelected()) {
      showPolicy();
      return false;
    }
    return true;
  }

  @Override
  public void initSkin() {
  }

  /**
   * Finds the address row and sets its click handler. `onActivityResult` calls this again after an
   * address is chosen, which re-attaches the same handler.
   */
  private void initAddressContainer() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13915).isSupported) {
      return;
    }
    llAddress = (LinearLayout) mRootView.findViewById(R.id.llAddress);
    llAddress.setOnClickListener(v -> {

      if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13943).isSupported) {
        return;
      }
      Intent intent = new Intent(mActivity, AddOrEditAddressActivity.class);
      // When an address list is known to exist, the chooser is opened; otherwise the add/edit
      // screen is opened. Both get the same mode flag, and both are started from the activity with
      // request code 2046.
      if (hasAddressList) {
        intent = new Intent(mActivity, ChooseAddressActivity.class);
        intent.putExtra("address_param_mode_key", true);
      } else {
        intent.putExtra("address_param_mode_key", true);
      }
      intent.putExtra("enter_from", "order");
      mActivity.startActivityForResult(intent, 2046);
      pinTeaEvent("select_address");
    });
  }

  /**
   * Sends an event with the common intent params plus the order id and a fixed "order_details"
   * entry source. It requires `preOrderResponse` to hold order info.
   */
  private void pinTeaEvent(String eventName) {

    if (PatchProxy.proxy(new Object[]{eventName}, this, changeQuickRedirect, false, 13916).isSupported) {
      return;
    }
    Map<String, Object> params = new HashMap<>();
    if (getCommonTeaParams() != null) {
      params.putAll(getCommonTeaParams());
    }
    params.put("order_id", preOrderResponse.getOrderInfo().getOrderId());
    params.put("enter_from", "order_details");
    TeaEventSender.sendEvent(eventName, params);
  }

  /**
   * 埋点入口
   */
  private void pinTeaEnterEvent(String eventName) {
    if (PatchProxy.proxy(new Object[]{eventName}, this, changeQuickRedirect, false, 13917).isSupported) {
      return;
    }
    // The event is tagged with the order id and with is_material, which is "yes" whenever some
    // card has references.
    Map<String, Object> params = new HashMap<>();
    if (getCommonTeaParams() != null) {
      params.putAll(getCommonTeaParams());
    }
    params.put("order_id", preOrderResponse.getOrderInfo().getOrderId());
    params.put("is_material", (needShowDivider() ? "yes" : "no"));
    TeaEventSender.sendEvent(eventName, params);
  }

  /**
   * Sends a `click_pay` event with the pay result ("done" or "fail"), the order id, the material
   * flag and the pay page position, on top of the common params.
   */
  private void pinTeaClickPayEvent(String result) {

    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 13918).isSupported) {
      return;
    }
    Map<String, Object> params = new HashMap<>();
    if (getCommonTeaParams() != null) {
      params.putAll(getCommonTeaParams());
    }
    params.put("order_id", preOrderResponse.getOrderInfo().getOrderId());
    params.put("result", result);
    params.put("is_material", (needShowDivider() ? "yes" : "no"));
    params.put("position", "pay_page");
    TeaEventSender.sendEvent("click_pay", params);
  }

  /**
   * Returns the cached map if one exists. Otherwise it parses the intent's JSON extra with Gson; a
   * syntax error is printed and null is returned without caching, so the next call parses again.
   */
  private Map getCommonTeaParams() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13919);
    if (result.isSupported) {
      return (Map) result.result;
    }
    if (eventParamMap != null) {
      return eventParamMap;
    }
    String paramEventJson = mActivity.getIntent().getStringExtra("pre_order_param_tea_event_key");
    // When `m.a` rejects the extra string, null is returned and callers add only their own params.
    if (!m.a(paramEventJson)) {
      //fromJson
      Gson gson = new Gson();
      try {
        eventParamMap = gson.fromJson(paramEventJson, Map.class);
      } catch (JsonSyntaxException e) {
        e.printStackTrace();
      }
      return eventParamMap;
    }
    return null;
  }

  /**
   * Hides the address row and its divider when no address is needed. Otherwise it rebuilds the
   * row: a bound address view when a named address exists, or a pick-address hint when it does
   * not. The entry event is sent only in the needed case.
   */
  private void addAddress2Container() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13920).isSupported) {
      return;
    }
    if (!needCheckAddress()) {
      llAddress.setVisibility(View.GONE);
      mRootView.findViewById(R.id.topHorizonDivider).setVisibility(View.GONE);
      return;
    }
    llAddress.setVisibility(View.VISIBLE);
    mRootView.findViewById(R.id.topHorizonDivider).setVisibility(View.VISIBLE);
    // Old children are removed first, because this method runs again after each address pick and
    // would otherwise stack views.
    llAddress.removeAllViews();
    if (!isAddressEmpty()) {
      addressView = new AddressWithArrowView(mActivity);
      llAddress.addView(addressView);
      addressView.bindAddress(addressInfo);
    } else {
      pickAddressHintView = new AddressHintView(mActivity);
      llAddress.addView(pickAddressHintView);
    }

    pinTeaEnterEvent("enter_order_page");
  }

  /**
   * Delegates to `hasRef`, so an address is required exactly when a card has references.
   */
  private boolean needCheckAddress() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13921);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    return hasRef();
  }

  /**
   * Reads the pre-order and the optional address from the intent; missing order info shows a toast
   * and finishes the activity. It then fills in promotions when the order has none, sets the item
   * count, and starts the load chain.
   */
  @Override
  public void initData(Bundle savedInstanceState) {

    if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
        13922).isSupported) {
      return;
    }
    preOrderResponse = mActivity.getIntent().getParcelableExtra("pre_order_param_key");
    addressInfo = mActivity.getIntent().getParcelableExtra("pre_order_param_address_key");
    if (preOrderResponse == null || preOrderResponse.getOrderInfo() == null) {
      n.a(mActivity, "参数错误");
      mActivity.finish();
      return;
    }
    OrderDetail orderDetail = preOrderResponse.getOrderInfo();
    // The order id becomes the policy preference key, so the checkbox state is remembered per
    // order.
    mPolicySpKey = orderDetail.getOrderId();
    if (a_2.a(orderDetail.getOrderPromotions())) {
      //自行填充 promotions
      orderDetail.setOrderPromotions(PayUtils.buildTradeProducts(orderDetail));
    }
    // The "N items" text is set only when `tvTotal` is already bound and the card list passes the
    // `a_2.a` test.
    payBankeDetail = preOrderResponse.getCards();
    if (!a_2.a(payBankeDetail)) {
      if (tvTotal != null) {
        tvTotal.setText("共" + payBankeDetail.size() + "项");
      }
    }
    // Locked orders skip the coupon fetch, so `couponInfo` stays null and the item view is bound
    // without coupons.
    if (!orderDetail.isLock()) {
      fillCoupons();
    } else {
      //没有优惠券信息
      fillAddress();
    }
  }

  /**
   * 地址为空
   */
  private boolean isAddressEmpty() {

    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13923);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    // An address counts as empty when it is null or when `m.a` rejects its name.
    return addressInfo == null || (addressInfo != null && m.a(addressInfo.getName()));
  }

  /**
   * Final render step, reached from either address path: the address row, the countdown
   * (close-left seconds × 1000 ms) and the order card view.
   */
  private void fillChild() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13924).isSupported) {
      return;
    }
    addAddress2Container();
    if (preOrderResponse != null && preOrderResponse.getOrderInfo() != null) {
      startCountDown(preOrderResponse.getOrderInfo().getCloseLeftTime() * 1000L);
    }
    addCardToDetailContainer();
  }

  /**
   * 拉取默认地址
   */
  private void fillDefaultAddress() {

    // Loads the user's address list with arguments 0 and `Integer.MAX_VALUE`. It always continues
    // to `fillChild`, even on failure, so the page renders either way.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13925).isSupported) {
      return;
    }
    showLoadingView();
    ApiServiceHolder.getInstance().getService(IAddressApiService.class)
        .fetchAddressList(0, Integer.MAX_VALUE).a(new e<AddressListResponse>() {
      @Override
      public void a(b_2<AddressListResponse> call, w<AddressListResponse> response) {

        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false,
            13976).isSupported) {
          return;
        }
        if (response.d() && response.e() != null
            && !com.bytedance.common.utility.collection.b
            .a(response.e().getAddressModels())) {
          // The first address in the list replaces any address that came from the intent, and
          // `hasAddressList` switches the row click to the chooser screen.
          addressInfo = response.e().getAddressModels().get(0);
          hasAddressList = true;
        }
        fillChild();
        dismissLoadingView();
      }

      @Override
      public void a(b_2<AddressListResponse> call, Throwable t) {

        if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false,
            13977).isSupported) {
          return;
        }
        // On a network failure, `addressInfo` keeps the intent value (possibly null), so the hint
        // view is shown if it is empty.
        fillChild();
        dismissLoadingView();
      }
    });
  }

  /**
   * Fetches the valid coupons for every sub-order banke id on the IO thread, then continues to
   * `fillAddress` on the main thread. On error, the action bar and hint are hidden and the base
   * hint view is shown, and the chain stops there.
   */
  private void fillCoupons() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13926).isSupported) {
      return;
    }
    showLoadingView();
    mFetchDataComposite.add(
        Observable.defer(new Callable<ObservableSource<String>>() {
              public ObservableSource<String> fetchCoupons() throws Exception {

                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                    false, 13967);
                if (result.isSupported) {
                  return (ObservableSource<String>) result.result;
                }
                IOrderApiService api = ApiServiceHolder.getInstance()
                    .getService(IOrderApiService.class);
                OrderDetail orderDetail = preOrderResponse.getOrderInfo();
                ArrayList<String> bankeIds = new ArrayList<>();
                if (orderDetail.getSubOrders() != null) {
                  for (SubOrder subOrder : orderDetail.getSubOrders()) {
                    bankeIds.add(subOrder.getBanke_id());
                  }
                }
                // This call runs synchronously inside `defer`, so it happens on the IO scheduler,
                // and a network exception becomes the observable's error.
                w<CouponAllResponse> response2 = api.
                    fetchValidCoupons(new CouponAllRequest(bankeIds)).a();
                // The body can be null, which leaves `couponInfo` null; the coupon prompt in
                // `onPayClick` then does not apply.
                couponInfo = response2.e();
                return Observable.just("");
              }

              @Override
              public ObservableSource<String> call() throws Exception {
                return fetchCoupons();
              }
            }
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
          @Override
          public void accept(Object o) throws Exception {
            onCouponsLoaded((String) o);
          }

          public void onCouponsLoaded(String s) throws Exception {
            if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 13978).isSupported) {
              return;
            }
            // The pay action bar becomes visible only after the coupons have loaded successfully.
            rlOrderAction.setVisibility(View.VISIBLE);
            dismissLoadingView();
            fillAddress();
          }
        }, new Consumer() {
          @Override
          public void accept(Object o) throws Exception {
            onCouponsError((Throwable) o);
          }

          public void onCouponsError(Throwable throwable) throws Exception {
            if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false,
                13966).isSupported) {
              return;
            }
            rlOrderAction.setVisibility(View.GONE);
            llHint.setVisibility(View.GONE);
            dismissLoadingView();
            showHintView();
          }
        }));
  }

  /**
   * 填充地址
   */
  private void fillAddress() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13927).isSupported) {
      return;
    }
    // Chooses whether the default address must be fetched before rendering, or whether rendering
    // can start at once.
    if (needCheckAddress()) {
      fillDefaultAddress();
    } else {
      fillChild();
    }
  }

  private void toPay() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13928).isSupported) {
      return;
    }
    preOrderResponse.getOrderInfo();
  }

  /**
   * Marks the order paid, opens the order detail page for this order id, and finishes the activity
   * one second later if it is still attached.
   */
  private void gotoPreCourse() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13929).isSupported) {
      return;
    }
    refreshStatusWhenSucceed();
    com.bytedance.router.h.a(mActivity, "//pay/order/detail")
        .a("order_param_key", preOrderResponse.getOrderInfo().getOrderId()).a();
    if (getView() != null) {
      getView().postDelayed(new Runnable() {
        @Override
        public void run() {

          if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13968).isSupported) {
            return;
          }
          if (mActivity != null) {
            mActivity.finish();
          }
        }
      }, 1000);
    }
  }

  /**
   * Cancels both timers and disposes the pending coupon fetch, so no callback touches views after
   * destruction.
   */
  @Override
  public void onDestroy() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13930).isSupported) {
      return;
    }
    super.onDestroy();
    stopLeftTimeTick();
    mFetchDataComposite.clear();
  }

  /**
   * Either timer may never have been created, so each one is null-checked before it is cancelled.
   */
  private void stopLeftTimeTick() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13931).isSupported) {
      return;
    }
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    if (queryStatusTimer != null) {
      queryStatusTimer.cancel();
    }
  }

  /**
   * Rebuilds the detail container with a fresh `OrderItemView` bound to the order, cards and
   * coupons, then enables payment and optionally appends the policy view.
   */
  private void addCardToDetailContainer() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13932).isSupported) {
      return;
    }
    // With no cards, the method returns before the pay button is enabled; this is the only place
    // it is enabled.
    if (a_2.a(payBankeDetail)) {
      return;
    }
    llOrderDetailContainer.removeAllViews();
    classView = new OrderItemView(mActivity, getFragmentManager());
    classView.setOnCouponSelectedListener(this);
    classView.setOnPromotionSelectedListener(this);
    llOrderDetailContainer.addView(classView);
    classView.bind(new OrderItem(preOrderResponse.getOrderInfo(),
        payBankeDetail, couponInfo), needShowDivider(), false, false);
    tvToPay.setEnabled(true);
    //添加运营协议
    mPolicyView = null;
    // The policy view is added only when the remote status and the per-user type are both
    // non-zero.
    if (SettingsConfig.getOrderPolicyStatus() != 0 && mPolicyType != 0) {
      bindPolicy();
    }
  }

  /**
   * Creates the policy view with 12 dp of top padding and sets its initial checkbox state from the
   * remote policy status, then appends it below the order item.
   */
  private void bindPolicy() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13933).isSupported) {
      return;
    }
    mPolicyView = new PolicyView(mActivity);
    mPolicyView.setPolicyType(mPolicyType);
    mPolicyView.setPadding(0, ResourceUtils.dpToPx(12.0F), 0, 0);
    // Status 2 forces the box checked, and status 3 forces it unchecked; other values keep the
    // view's own default unless status 1 applies.
    if (SettingsConfig.getOrderPolicyStatus() == 2) {
      mPolicyView.setSelected(true);
    } else if (SettingsConfig.getOrderPolicyStatus() == 3) {
      mPolicyView.setSelected(false);
    } else if (SettingsConfig.getOrderPolicyStatus() == 1) {
      // For status 1, the state saved by `onPause` is restored: 1 is checked and 2 is unchecked.
      // Any other stored value leaves the default.
      if (!TextUtils.isEmpty(mPolicySpKey)) {
        int state = PreferenceStore.getUserInt(getContext(), mPolicySpKey);
        if (state == 1) {
          mPolicyView.setSelected(true);
        } else if (state == 2) {
          mPolicyView.setSelected(false);
        }
      } else {
        // Without a key, the user's type decides: type 1 starts checked and type 2 starts
        // unchecked.
        if (mPolicyType == 1) {
          mPolicyView.setSelected(true);
        } else if (mPolicyType == 2) {
          mPolicyView.setSelected(false);
        }
      }
    }
    llOrderDetailContainer.addView(mPolicyView);
  }

  /**
   * 初始化运营协议类型
   */
  private void initPolicyType() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13934).isSupported) {
      return;
    }
    // Derives the policy type from the last six characters of a logged-in user's id, mod 3. For
    // example, "1000007" → "000007" → 7 % 3 = 1.
    AccountDepend accountDepend = ModuleLocator.getInstance(AccountDepend.class);
    if (accountDepend != null && accountDepend.isLogin()) {
      String userId = accountDepend.getUserId();
      if (userId != null && !userId.isEmpty()) {
        int len = userId.length();
        if (len >= 6) {
          userId = userId.substring(len - 6, len);
        }
        // `Long.valueOf` throws on an id that is not numeric.
        mPolicyType = (int) (Long.valueOf(userId) % 3);
      }
    }
  }

  /**
   * Logs the agreement-entry event, with the type included only when a policy view exists, and
   * opens the refund-rules web dialog for a result under `BROWSER_REQUEST_CODE`.
   */
  private void showPolicy() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13935).isSupported) {
      return;
    }
    Map<String, Object> map = new HashMap<>();
    if (mPolicyView != null) {
      map.put("type", String.valueOf(mPolicyType));
    }
    TeaEventSender.sendEvent("app_enter_buy_agreement", map);
    startActivityForResult(com.bytedance.router.h.a(mActivity, "//browser/webviewdialog")
        .a("url", "https://www.policy.example/docs/4725/328774/")
        .a("title", "课程退转规则")
        .a("bottom_bar_visible", true)
        .a("dialog_height", 2)
        .a("activity_trans_type", 2)
        .a("bottom_bar_text", "同意并继续")
        .b(), BROWSER_REQUEST_CODE);
  }

  /**
   * Shares the `hasRef` test with `needCheckAddress`, so the divider and the is_material flag
   * always agree with the address requirement.
   */
  private boolean needShowDivider() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13936);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    return hasRef();
  }

  /**
   * Scans the cards and returns true at the first one whose references do not pass `a_2.a`; it
   * returns false when the card list passes `a_2.a` or no card qualifies.
   */
  private boolean hasRef() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13937);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    if (a_2.a(payBankeDetail)) {
      return false;
    }
    for (Card card : payBankeDetail) {
      if (!a_2.a(card.getReferences())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Handles three results, each only with RESULT_OK: 2046 for an address pick, 2050 for a coupon
   * choice, and the browser code for policy acceptance.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false,
        13938).isSupported) {
      return;
    }
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK && requestCode == 2046) {
      if (mRootView == null) {
        return;
      }
      // Returning from the picker implies at least one address now exists, so later clicks open
      // the chooser screen.
      hasAddressList = true;
      addressInfo = data.getParcelableExtra("address_param_key");
      // The click handler is re-attached and the address row rebuilt with the returned address.
      initAddressContainer();
      addAddress2Container();
    } else if (resultCode == Activity.RESULT_OK && requestCode == 2050) {
      if (classView == null) {
        return;
      }
      // The coupon is stored both here and in the item view, so the price display and the coupon
      // prompt stay in sync.
      Coupon coupon = data.getParcelableExtra("result");
      onCouponSelected(coupon);
      classView.applyCoupon(coupon);
    } else if (resultCode == Activity.RESULT_OK && requestCode == BROWSER_REQUEST_CODE) {
      if (mPolicyView != null && !mPolicyView.isSelected()) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", String.valueOf(mPolicyType));
        TeaEventSender.sendEvent("app_auth_buy_agreement", map);
        mPolicyView.setSelected(true);
      }
      // This repeats all of the `onPayClick` checks, now with the policy satisfied.
      onPayClick();
    }
  }

  /**
   * Stores the chosen coupon, or null, for the prompt in `onPayClick`.
   */
  @Override
  public void onCouponSelected(Coupon couponInfo) {

    this.selectedCoupon = couponInfo;
  }

  /**
   * Reads the payable amount from the tag on the paid-price view; a missing view or a missing tag
   * gives -1, so the order is not treated as free.
   */
  private long genToPayPrice() {

    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13939);
    if (result.isSupported) {
      return (Long) result.result;
    }
    TextView tvPrice = (TextView) mRootView.findViewById(R.id.tvPaidPriceInRmb);
    if (tvPrice == null) return -1L;
    if (tvPrice.getTag() == null) {
      return -1L;
    }
    return (Long) (tvPrice.getTag());
  }

  /**
   * Packs the chosen coupon id with every sub-order banke id. It returns null when no coupon is
   * chosen, the order info is missing, or there are no sub-orders.
   */
  private BankeCoupon genBankeCoupon() {

    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13940);
    if (result.isSupported) {
      return (BankeCoupon) result.result;
    }
    if (selectedCoupon != null && preOrderResponse != null
        && preOrderResponse.getOrderInfo() != null) {
      List<SubOrder> subOrders = preOrderResponse.getOrderInfo().getSubOrders();
      if (subOrders == null || subOrders.size() == 0) return null;
      List<String> bankeIds = new ArrayList<>();
      for (SubOrder subOrder : subOrders) {
        bankeIds.add(subOrder.getBanke_id());
      }

      return new BankeCoupon(selectedCoupon.getCouponId(), bankeIds.toArray(new String[0]));
    }
    return null;
  }

  /**
   * The order counts as free only for a price tag of exactly 0.
   */
  private boolean isFree() {

    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13941);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    return genToPayPrice() == 0;
  }

  @Override
  public void onPromotionSelected(boolean selected) {
    mUsePromotion = selected;
  }

  /**
   * Saves the policy checkbox as 1 (checked) or 2 (unchecked) under the order key, so that
   * `bindPolicy` with status 1 restores it. Nothing is saved once the order is paid.
   */
  @Override
  public void onPause() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13942).isSupported) {
      return;
    }
    super.onPause();
    if (!hasPaid && mPolicyView != null && !TextUtils.isEmpty(mPolicySpKey)) {
      int state = mPolicyView.isSelected() ? 1 : 2;
      PreferenceStore.setUserInt(getContext(), mPolicySpKey, state);
    }
  }
}
