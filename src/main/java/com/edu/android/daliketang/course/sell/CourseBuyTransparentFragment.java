/*
 * Runs a course purchase as a chain of RxJava Completables started in onCreate from the
 * CourseBuyBean in the fragment arguments. By default the chain is a schedule-conflict check
 * followed by a checkout call. A listener set before onCreate can supply its own list instead,
 * using this fragment as the task factory. Tasks are joined with andThen, so each starts only
 * after the previous one completes and any error skips the rest. The outcome reaches the listener
 * once as a CODE_ constant, and every subscription sits in one CompositeDisposable that is
 * released in onDestroy.
 */
package com.edu.android.daliketang.course.sell;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.common.utility.ToastUtils;
import com.bytedance.framwork.core.utils.CollectionUtils;
import com.bytedance.router.Router;
import com.edu.android.common.activity.BaseFragment;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.CheckoutProductDepend;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.daliketang.course.provider.CourseProvider;
import com.edu.android.daliketang.course.widget.ScheduleConflictDialog;
import com.edu.android.daliketang.pay.bean.BankePair;
import com.edu.android.daliketang.pay.bean.CourseBuyBean;
import com.edu.android.daliketang.pay.bean.response.CheckoutProductResponse;
import com.edu.android.daliketang.pay.net.request.CheckoutProductRequest;
import com.edu.android.daliketang.pay.net.request.TradeProduct;
import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseBuyTransparentFragment extends BaseFragment implements CourseBuyTaskFactory {

    /**
     * Codes passed to onResult: 0 when the whole chain completes, 1 when the arguments or bank ids
     * are missing, and 2 when any task fails.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERROR_PARAMS = 1;
    public static final int CODE_ERROR_PROCESS = 2;

    /**
     * Set in onCreate, and both task methods read its bank ids, so the tasks depend on onCreate
     * having validated it first.
     */
    private CourseBuyBean mBean;
    CourseBuyListener mListener;
    /**
     * Created only after the argument checks pass, so it stays null on the early-return paths;
     * onDestroy checks for that.
     */
    CompositeDisposable mCompositeDisposable;

    /**
     * Only takes effect for task building and parameter errors if called before onCreate runs;
     * otherwise the default two tasks are used and early errors go unreported.
     */
    public void setListener(CourseBuyListener listener) {
        mListener = listener;
    }

    private void invokeListener(int code) {
        CourseBuyListener courseBuyListener = mListener;
        if (courseBuyListener != null) {
            courseBuyListener.onResult(code);
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        //没有确保下方的参数非空
        if (args == null) {
            invokeListener(CODE_ERROR_PARAMS);
            return;
        }
        // The bean is stored under the simple class name of CourseBuyBean.
        mBean = (CourseBuyBean) args.getSerializable(CourseBuyBean.class.getSimpleName());
        // A bean with no bank ids is treated like missing arguments, because both tasks iterate
        // over those ids.
        if (mBean == null || CollectionUtils.isEmpty(mBean.getBankeIds())) {
            invokeListener(CODE_ERROR_PARAMS);
            return;
        }

        mCompositeDisposable = new CompositeDisposable();

        List<Completable> list = new ArrayList<>();
        // A listener's list replaces the defaults entirely, so it may reorder, drop or repeat
        // steps.
        if (mListener != null) {
            list = mListener.buildTasks(this);
        } else {
            list.add(createScheduleConflict());
            list.add(createCheckoutProduct());
        }

        // Starting from an already-complete Completable lets every task be appended with andThen
        // in list order. For [conflict, checkout], the checkout starts only after the user
        // proceeds past the conflict dialog. An empty list completes immediately and reports
        // CODE_SUCCESS.
        Completable result = Completable.complete();
        for (Completable c : list) {
            result = result.andThen(c);
        }
        result.subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                // Tracking the outer subscription lets onDestroy cancel whichever task is still
                // pending.
                mCompositeDisposable.add(d);
            }

            @Override
            public void onComplete() {
                invokeListener(CODE_SUCCESS);
            }

            @Override
            public void onError(Throwable e) {
                // Every failure maps to code 2, and the throwable's content is discarded.
                invokeListener(CODE_ERROR_PROCESS);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }

    @Override
    public Completable createScheduleConflict() {
        // fromSingle means the task finishes when the emitter gets onSuccess and fails on onError.
        // The empty-string value is ignored.
        return Completable.fromSingle(observer -> {

            List<String> bankeIdList = new ArrayList<>();
            for (BankePair pair : mBean.getBankeIds()) {
                bankeIdList.add(pair.getBankeId());
            }

            showPureLoadingDialog();
            // The request runs on the io scheduler and its results come back on the main thread,
            // because they show a dialog and touch the fragment manager.
            Disposable disposable = CourseProvider.getInstance().getBankeConflict(bankeIdList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        dismissPureLoadingDialog();
                        // If the fragment is already destroyed when the response arrives, the task
                        // fails instead of using the child fragment manager.
                        if (isDestroyed()) {
                            observer.onError(new Exception());
                        } else {
                            // The task stays pending until the user picks a dialog action:
                            // proceeding continues the chain, and cancelling fails it with code 2.
                            ScheduleConflictDialog.show(getChildFragmentManager(), getContext(), "conflict", result,
                                    new ScheduleConflictDialog.ConflictCallback() {
                                        @Override
                                        public void onProceed() {
                                            observer.onSuccess("");
                                        }

                                        @Override
                                        public void onCancel() {
                                            observer.onError(new Exception());
                                        }
                                    });
                        }
                    }, throwable -> {
                        // A failed conflict query does not block the purchase; the task succeeds
                        // as if there were no conflict, unless the fragment is gone.
                        dismissPureLoadingDialog();
                        if (isDestroyed()) {
                            observer.onError(new Exception());
                        } else {
                            observer.onSuccess("");
                        }
                    });
            // Disposing the composite cancels the request, and in that case the emitter never
            // signals.
            mCompositeDisposable.add(disposable);
        });
    }

    @Override
    public Completable createCheckoutProduct() {
        return Completable.fromSingle(observer -> {
            showLoadingDialog();

            CheckoutProductRequest request = new CheckoutProductRequest();
            List<TradeProduct> productList = new ArrayList<>();
            for (BankePair pair : mBean.getBankeIds()) {
                // Each BankePair becomes one TradeProduct carrying its bankeId and xiaobanId.
                productList.add(new TradeProduct(pair.getBankeId(), pair.getXiaobanId(), 1, null));
            }
            request.setProducts(productList.toArray(new TradeProduct[0]));
            // The checkout result arrives through one of three callbacks. Each one dismisses the
            // loading dialog first and then ends the task exactly once.
            ModuleLocator.getInstance(CheckoutProductDepend.class)
                    .checkoutProduct(request, new CheckoutProductDepend.CheckoutProductCallback() {
                        @Override
                        public void onCheckoutSuccess(CheckoutProductResponse checkoutProductResponse) {
                            dismissLoadingDialog();
                            // A response without cards is routed through onCheckoutError with code
                            // 0, so it takes the generic-message branch and fails the task.
                            if (checkoutProductResponse == null ||
                                    CollectionUtils.isEmpty(checkoutProductResponse.getCards())) {
                                onCheckoutError(0, "\u670d\u52a1\u51fa\u9519\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                                return;
                            }
                            pinClickOrderEvent("bought");

                            // With no listener, the event params serialize as an empty JSON object
                            // and whereTo defaults to 1.
                            Map<String, Object> map = (mListener != null) ? mListener.getTeaEventParams()
                                    : Collections.emptyMap();
                            String mapStr = new Gson().toJson(map);
                            int whereTo = (mListener != null) ? mListener.getWhereTo() : 1;
                            String marketChannel = getArguments() != null ? getArguments()
                                    .getString("market_channel") : "";
                            Router.buildRoute(mActivity, "//pay/order/submit")
                                    .withParam("checkout_product_param_key", checkoutProductResponse)
                                    .withParam("pre_order_param_tea_event_key", mapStr)
                                    .withParam("market_channel", marketChannel)
                                    .withParam("where_to_key", whereTo)
                                    .open();
                            // Opening the submit page counts as success, so the chain completes
                            // and reports CODE_SUCCESS.
                            observer.onSuccess("");
                        }

                        @Override
                        public void onCheckoutError(int errorCode, String errorMsg) {
                            dismissLoadingDialog();
                            // Only code 10001 gets the fixed toast and the "runout" event. Any
                            // other code logs the server message itself as the event result.
                            if (errorCode == 10001) {
                                pinClickOrderEvent("runout");
                                ToastUtils.showToast(mActivity, "\u8bfe\u7a0b\u5df2\u552e\u7f44\uff0c\u770b\u770b\u5176\u4ed6\u8bfe\u7a0b\u5427~");
                            } else {
                                pinClickOrderEvent(errorMsg);
                                ToastUtils.showToast(mActivity, errorMsg);
                            }
                            // The exception text carries code 2, but onCreate's onError ignores it
                            // and reports CODE_ERROR_PROCESS anyway.
                            observer.onError(new Exception(String.valueOf(CODE_ERROR_PROCESS)));
                        }

                        @Override
                        public void onCheckoutRetry(CheckoutProductResponse checkoutProductResponse) {
                            dismissLoadingDialog();
                            // A retry without a usable order id is treated as a generic error.
                            if (checkoutProductResponse == null
                                    || checkoutProductResponse.getOrderDetail() == null
                                    || TextUtils.isEmpty(checkoutProductResponse.getOrderDetail().getOrderId())) {
                                onCheckoutError(0, "\u670d\u52a1\u51fa\u9519\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                                return;
                            }
                            // An existing order opens its detail page, and the task still
                            // succeeds.
                            pinClickOrderEvent("exist");
                            Router.buildRoute(mActivity, "//pay/order/detail")
                                    .withParam("order_param_key",
                                            checkoutProductResponse.getOrderDetail().getOrderId()).open();
                            observer.onSuccess("");
                        }
                    });
        });
    }

    /**
     * Sends the click_order event with the given result. Listener params are merged afterwards, so
     * a "result" key among them overrides this value.
     */
    final void pinClickOrderEvent(String result) {
        Map<String, Object> extraParams = new HashMap<>();
        extraParams.put("result", result);
        if (mListener != null) {
            Map<String, Object> paramExtra = mListener.getTeaEventParams();
            extraParams.putAll(paramExtra);
        }
        TeaEventSender.sendEvent("click_order", extraParams);
    }

}
