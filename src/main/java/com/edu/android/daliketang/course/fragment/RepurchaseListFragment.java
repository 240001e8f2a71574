/*
 * Shows the repurchase course list and starts a purchase from it. loadData fetches a
 * CoursePageList from CourseProvider, and showCourses puts a RepurchaseBannerModule ahead of the
 * returned items before setData hands them to the adapter; GapItemDecoration spaces the rows by
 * view type. A row tap passes the course detail path and ids to h, while onClick on a view tagged
 * with a Card checks login and then runs checkOutProduct, whose callbacks pass one of the order
 * paths to h. The fragment registers as a CourseChangeListener in onCreate and unregisters in
 * onDestroyView, so onCoursePurchased can mark matching cards as bought. Most methods first ask
 * PatchProxy whether a patch takes the call, and return at once if it does.
 */
package com.edu.android.daliketang.course.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.n;
import com.bytedance.framwork.core.b.a_2;
import com.bytedance.router.h;
import com.edu.android.common.adapter.BaseRecycleViewAdapter;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.common.fragment.BaseRefreshFragment;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.common.module.depend.CheckoutProductDepend;
import com.edu.android.common.module.depend.CourseDepend;
import com.edu.android.common.module.depend.CreateOrderDepend;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.course.api.model.Card;
import com.edu.android.course.api.model.SaleInfo;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.adapter.RepurchaseListAdapter;
import com.edu.android.daliketang.course.entity.CourseCard;
import com.edu.android.daliketang.course.entity.CoursePageList;
import com.edu.android.daliketang.course.entity.RepurchaseBannerModule;
import com.edu.android.daliketang.course.provider.CourseProvider;
import com.edu.android.daliketang.pay.bean.response.CheckoutProductResponse;
import com.edu.android.daliketang.pay.bean.response.PreOrderResponse;
import com.edu.android.daliketang.pay.net.request.CheckoutProductRequest;
import com.edu.android.daliketang.pay.net.request.CreateOrderRequest;
import com.edu.android.daliketang.pay.net.request.TradeProduct;
import com.edu.android.utils.ClickIntervalChecker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is the page of repurchase
 */
public class RepurchaseListFragment extends BaseRefreshFragment<TypedItem> implements
        View.OnClickListener, CourseDepend.CourseChangeListener {
    /**
     * Static hook handed to every PatchProxy.proxy call in this class, shared by all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built in initView and bound to the adapter there, so it can look up view types while offsets
     * are measured.
     */
    private GapItemDecoration itemDecoration;

    /**
     * Subscription of the latest loadData request, disposed in onDestroyView; each new load
     * overwrites it, so only the most recent one is kept.
     */
    private io.reactivex.disposables.Disposable disposable;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // If a patch takes this call, super.onCreate and the listener registration are both
        // skipped.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4749).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        // Registering here lets onCoursePurchased update cards already on screen; onDestroyView
        // removes the listener with the same null check.
        CourseDepend courseDepend = ModuleLocator.getInstance(CourseDepend.class);
        if (courseDepend != null) {
            courseDepend.addOnCourseChangeListener(this);
        }
        // Pull-to-refresh is switched off, so a reload only comes from refresh() or initData
        // calling loadData.
        setEnableRefresh(false);
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4750).isSupported) {
            return;
        }

        super.initView();
        rootView.setBackgroundColor(Color.parseColor("#F6F6F6"));
        itemDecoration = new GapItemDecoration();
        // setup reads view types and the item count from the adapter inside getItemOffsets, so it
        // must run before the first layout.
        itemDecoration.setup(adapter, getContext());
        // With no item animator, the card swaps done by adapter.setItem in onCoursePurchased show
        // up without a change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void refresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4751).isSupported) {
            return;
        }

        // Unlike initData, a refresh reloads without showing the load view first.
        loadData();
    }

    @Override
    public BaseRecycleViewAdapter<TypedItem> createAdapter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4752);
        if (result.isSupported) {
            return (BaseRecycleViewAdapter<TypedItem>) result.result;
        }

        return new RepurchaseListAdapter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4753).isSupported) {
            return;
        }

        // The load view is shown first; a success in showCourses or a failure in onError then
        // replaces it through setData.
        showLoadView();
        loadData();
    }

    @Override
    public void loadData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4754).isSupported) {
            return;
        }

        Single<CoursePageList> single = CourseProvider.getInstance().getRepurchaseCourses();
        // A null Single ends the load with no callback at all, so neither setData path runs.
        if (single == null) {
            return;
        }
        // The request runs on the io scheduler and its results come back on the main thread, where
        // showCourses and setData touch views.
        single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<CoursePageList>() {
            @Override
            public void onSuccess(CoursePageList coursePageList) {
                showCourses(coursePageList);
            }

            @Override
            public void onSubscribe(Disposable newDisposable) {
                if (PatchProxy.proxy(new Object[]{newDisposable}, this, changeQuickRedirect, false, 4769).isSupported) {
                    return;
                }

                // Kept so that onDestroyView can cancel a request still in flight.
                disposable = newDisposable;
            }

            @Override
            public void onError(Throwable t) {
                if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 4771).isSupported) {
                    return;
                }

                // The failure is not rethrown; the list is set to null instead of an empty list.
                setData(null);
            }
        });

    }

    @Override
    public void onItemClick(View view, TypedItem item) {
        if (PatchProxy.proxy(new Object[]{view, item}, this, changeQuickRedirect, false, 4755).isSupported) {
            return;
        }

        // Taps that come before ClickIntervalChecker's interval has elapsed are dropped.
        if (!ClickIntervalChecker.isIntervalElapsed()) {
            return;
        }

        // The item is handled as a CourseCard, and its banke and xiaoban ids go to h with the
        // detail path and enter_from "xubao".
        CourseCard courseCard = (CourseCard) item;
        h.a(getContext(), "//course/course_detail")
                .a("banke_id", courseCard.getBankeId())
                .a("xiaoban_id", courseCard.getXiaobanId())
                .a("enter_from", "xubao")
                .a();
    }

    /**
     * The whole list arrives in one request, so there is no further page to load.
     */
    @Override
    public void loadMore(int loadType) {
        // no-op
    }

    @Override
    public void showEmptyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4756).isSupported) {
            return;
        }

        // The icon and text are set before super.showEmptyView so they are in place when the base
        // class shows the view.
        errorView.setImageResource(R.drawable.ic_empty_course);
        errorView.setText("暂无课程，敬请期待~");
        super.showEmptyView();
    }

    @Override
    public void showErrorView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4757).isSupported) {
            return;
        }

        // Same order as showEmptyView: the network-error icon and text are set before the base
        // class shows the view.
        errorView.setImageResource(R.drawable.ic_network_error);
        errorView.setText("网络异常");
        super.showErrorView();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4758).isSupported) {
            return;
        }

        // Disposing first stops a pending load from calling showCourses or setData after the view
        // is gone.
        if (disposable != null) {
            disposable.dispose();
        }
        CourseDepend courseDepend = ModuleLocator.getInstance(CourseDepend.class);
        if (null != courseDepend) {
            courseDepend.removeOnCourseChangeListener(this);
        }
        super.onDestroyView();
    }

    private void showCourses(CoursePageList response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 4770).isSupported) {
            return;
        }

        // With courses, the banner takes position 0 and the courses follow, so three returned
        // items give four rows. With a null or empty list, an empty list is set.
        List<TypedItem> courses = response.getItems();

        List<TypedItem> result = new ArrayList<>();

        if (null != courses && courses.size() > 0) {

            RepurchaseBannerModule bannerModule = new RepurchaseBannerModule();
            // The banner carries the countdown as its module count and the deduction as its module
            // type.
            bannerModule.setModuleCount(response.getCountDown());
            bannerModule.setModuleType(response.getDeduction());
            result.add(bannerModule);

            result.addAll(courses);
            setData(result);
        } else {
            setData(result);
            // The text is set after setData, so it is what remains even if setData's empty
            // handling has already written its own text through showEmptyView.
            errorView.setText("暂无可报名课程");
        }
    }

    @Override
    public void onCoursePurchased(String... courseIds) {
        if (PatchProxy.proxy(new Object[]{courseIds}, this, changeQuickRedirect, false, 4759).isSupported) {
            return;
        }

        // Each CourseCard whose bankeId equals any of the given ids is replaced at the same index
        // by a copy whose SaleInfo has state 1 and the bought text. For ids {"a"} and rows
        // [banner, card a, card b], only index 1 changes. The card itself is never edited; a copy
        // is written back.
        List<TypedItem> list = adapter.getItems();
        for (int i = 0; i < list.size(); i++) {
            TypedItem typedItem = list.get(i);
            if (!(typedItem instanceof CourseCard)) {
                continue;
            }

            CourseCard card = (CourseCard) typedItem;
            for (String cid : courseIds) {
                if (cid.equals(card.getBankeId())) {
                    CourseCard newCard = card.copyCard();
                    SaleInfo saleInfo = new SaleInfo();
                    saleInfo.setSaleState(1);
                    saleInfo.setSaleText("已购买");
                    newCard.setSaleInfo(saleInfo);
                    adapter.setItem(i, newCard);
                    // Once a card has matched, the remaining ids are not checked for it.
                    break;
                }

            }
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4760).isSupported) {
            return;
        }

        if (!ClickIntervalChecker.isIntervalElapsed()) {
            return;
        }

        // Only views whose tag holds a Card start a purchase; views with no tag are ignored.
        Card card = (Card) view.getTag();
        if (card == null) {
            return;
        }

        boolean isLogin = ModuleLocator.getInstance(AccountDepend.class).isLogin();
        if (!isLogin) {
            // After login is started the method returns and the purchase is not resumed, so the
            // user must tap again.
            ModuleLocator.getInstance(AccountDepend.class).gotoLogin(getActivity(), "mycourse", "");
            return;
        }

        checkOutProduct(card);
    }

    /**
     * create order
     *
     * @param card product
     */
    private void createOrder(Card card) {
        if (PatchProxy.proxy(new Object[]{card}, this, changeQuickRedirect, false, 4761).isSupported) {
            return;
        }

        // The loading dialog opened here is closed in both callbacks.
        showLoadingDialog();
        CreateOrderDepend createOrderDepend = ModuleLocator.getInstance(CreateOrderDepend.class);
        CreateOrderRequest request = new CreateOrderRequest();
        // The order holds one TradeProduct built from the card's banke and xiaoban ids with
        // quantity 1.
        request.setProducts(new TradeProduct[]{new TradeProduct(card.getBankeId(), card.getXiaobanId(), 1, null)});
        createOrderDepend.createOrder(request, new CreateOrderDepend.CreateOrderCallback() {
            @Override
            public void onCreateOrderSuccess(PreOrderResponse preOrderResponse) {
                if (PatchProxy.proxy(new Object[]{preOrderResponse}, this, changeQuickRedirect, false, 4772).isSupported) {
                    return;
                }

                dismissLoadingDialog();
                Map<String, Object> paraMap = new HashMap<>();
                paraMap.put("enter_from", "xubao");
                // The click_order event is sent on every success, before either page is opened.
                TeaEventSender.sendEvent("click_order", paraMap);
                Logger.d("createOrder", "onCreatePreOrderSuccess");
                // A locked order sends only its orderId with the detail path; otherwise the whole
                // preOrderResponse and its address info go with the pay path.
                if (preOrderResponse != null
                        && preOrderResponse.getOrderInfo() != null
                        && preOrderResponse.getOrderInfo().isLock()) {
                    h.a(mActivity, "//pay/order/detail")
                            .a("order_param_key", preOrderResponse.getOrderInfo().getOrderId())
                            .a();
                } else {
                    h.a(mActivity, "//pay/order/pay")
                            .a("pre_order_param_key", preOrderResponse)
                            .a("pre_order_param_address_key", preOrderResponse.getAddressInfo())
                            .a();
                }
            }

            @Override
            public void onCreateOrderError(int errorCode, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 4773).isSupported) {
                    return;
                }

                // A failure only closes the dialog; errorCode and errorMsg are not used.
                dismissLoadingDialog();
            }
        });
    }

    /**
     * check out product
     *
     * @param card model
     */
    private void checkOutProduct(Card card) {
        if (PatchProxy.proxy(new Object[]{card}, this, changeQuickRedirect, false, 4762).isSupported) {
            return;
        }

        // The dialog is closed again in each of the three callbacks below.
        showLoadingDialog();
        CheckoutProductDepend checkoutProductDepend = ModuleLocator.getInstance(CheckoutProductDepend.class);
        CheckoutProductRequest request = new CheckoutProductRequest();
        // The checkout request has the same single-product form as createOrder.
        request.setProducts(new TradeProduct[]{new TradeProduct(card.getBankeId(), card.getXiaobanId(), 1, null)});
        checkoutProductDepend.checkoutProduct(request, new CheckoutProductDepend.CheckoutProductCallback() {
            @Override
            public void onCheckoutSuccess(CheckoutProductResponse checkoutProductResponse) {
                if (PatchProxy.proxy(new Object[]{checkoutProductResponse}, this, changeQuickRedirect, false, 4775).isSupported) {
                    return;
                }

                dismissLoadingDialog();
                // Continuing needs a non-null response for which a_2.a on its cards returns false.
                // Otherwise the call falls into onCheckoutError with code 0 and a generic message,
                // so both failures end the same way.
                if (checkoutProductResponse != null && !a_2.a(checkoutProductResponse.getCards())) {
                    Map<String, Object> paraMap = new HashMap<>();
                    paraMap.put("enter_from", "xubao");
                    TeaEventSender.sendEvent("click_order", paraMap);
                    // The whole response goes with the submit path, together with where_to_key 2.
                    h.a(mActivity, "//pay/order/submit")
                            .a("checkout_product_param_key", checkoutProductResponse)
                            .a("where_to_key", 2)
                            .a();
                } else {
                    onCheckoutError(0, "服务出错，请稍后重试");
                }
            }

            @Override
            public void onCheckoutError(int errorCode, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 4776).isSupported) {
                    return;
                }

                dismissLoadingDialog();
                // Code 10001 replaces the server's errorMsg with a fixed message; any other code
                // passes errorMsg to n.a unchanged.
                if (errorCode == 10001) {
                    n.a(mActivity, "课程已售罄，看看其他课程吧~");
                } else {
                    n.a(mActivity, errorMsg);
                }
            }

            @Override
            public void onCheckoutRetry(CheckoutProductResponse checkoutProductResponse) {
                if (PatchProxy.proxy(new Object[]{checkoutProductResponse}, this, changeQuickRedirect, false, 4777).isSupported) {
                    return;
                }

                dismissLoadingDialog();
                // A retry goes on only when the response has an order detail with a non-empty
                // orderId. That id then goes with the detail path, after the same click_order
                // event.
                if (checkoutProductResponse == null
                        || checkoutProductResponse.getOrderDetail() == null
                        || TextUtils.isEmpty(checkoutProductResponse.getOrderDetail().getOrderId())) {
                    onCheckoutError(0, "服务出错，请稍后重试");
                } else {
                    Map<String, Object> paraMap = new HashMap<>();
                    paraMap.put("enter_from", "xubao");
                    TeaEventSender.sendEvent("click_order", paraMap);
                    h.a(mActivity, "//pay/order/detail")
                            .a("order_param_key", checkoutProductResponse.getOrderDetail().getOrderId())
                            .a();

                }
            }
        });
    }

    /**
     * Adds top and bottom gaps between rows according to their view types. All sizes are worked
     * out once in setup, and the adapter must be set before any layout. Sides not set here stay 0,
     * because RecyclerView clears outRect before each decoration call.
     */
    private static class GapItemDecoration extends RecyclerView.ItemDecoration {
        public static ChangeQuickRedirect quickRedirect;

        private BaseRecycleViewAdapter<TypedItem> adapter;

        private int paddingTop;
        private int paddingLeft;
        private int paddingBottom;
        private int bottomSpacing;
        private int topSpacing;
        private int sectionSpacing;
        private int topSpacingLarge;


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, quickRedirect, false, 4778).isSupported) {
                return;
            }

            // A view that is being removed or is not yet bound has no adapter position, so it gets
            // no offsets.
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            int itemType = adapter.getItemViewType(position);
            switch (itemType) {
                // For types 1 to 3, the first row gets topSpacing minus bottomSpacing, the values
                // derived from 20 and 6. A row right after a type 100 row gets sectionSpacing on
                // top. The last row of the list gets bottomSpacing below.
                case 1:
                case 2:
                case 3:
                    if (position == 0) {
                        outRect.top = topSpacing - bottomSpacing;
                    } else if (position >= 1 && adapter.getItemViewType(position - 1) == 100) {
                        outRect.top = sectionSpacing;
                    }
                    if (position == adapter.getItemCount() - 1) {
                        outRect.bottom = bottomSpacing;
                    }
                    break;
                // A type 100 row gets a gap only when it is first in the list.
                case 100:
                    if (position == 0) {
                        outRect.top = topSpacing;
                    }
                    break;
                case 101:
                    // A type 101 row is inset on the left, top and bottom, with no right inset. At
                    // position 0 its top becomes topSpacing. After a type 1 to 3 row, its top
                    // becomes paddingTop minus sectionSpacing, derived from 30 and 10.
                    outRect.set(paddingLeft, paddingTop, 0, paddingBottom);

                    if (position == 0) {
                        outRect.top = topSpacing;
                    } else if (position >= 1) {
                        int pre = adapter.getItemViewType(position - 1);
                        if (pre == 1 || pre == 2 || pre == 3) {
                            outRect.top = paddingTop - sectionSpacing;
                        }
                    }
                    break;
                case 102:
                    // A type 102 row always gets the large top gap, wherever it sits.
                    outRect.top = topSpacingLarge;
                    break;
                default:
                    break;
            }
        }

        /**
         * Each size is n.b applied to the context and a float, then cast to int, which cuts off
         * any fraction. initView calls this once.
         */
        private void setup(BaseRecycleViewAdapter<TypedItem> adapter, Context context) {
            if (PatchProxy.proxy(new Object[]{adapter, context}, this, quickRedirect, false, 4779).isSupported) {
                return;
            }

            this.adapter = adapter;
            paddingTop = (int) n.b(context, 30.0F);
            paddingLeft = (int) n.b(context, 16.0F);
            paddingBottom = (int) n.b(context, 8.0F);
            bottomSpacing = (int) n.b(context, 6.0F);
            sectionSpacing = (int) n.b(context, 10.0F);
            topSpacing = (int) n.b(context, 20.0F);
            topSpacingLarge = (int) n.b(context, 60.0F);
        }

    }
}
