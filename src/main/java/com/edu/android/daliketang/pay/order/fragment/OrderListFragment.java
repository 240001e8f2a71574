/*
 * Shows the user's orders in a paged list that loads more on scroll but has no pull-to-refresh.
 * The first page comes from two requests run in parallel on IO threads: the order list and the
 * full address list. They are zipped, and the results are handed to convertModel on the main
 * thread, which builds OrderModel items and attaches the first address to each order as its
 * default. Later pages come from an async callback that uses the current item count as the offset,
 * and their items are appended. The fragment subscribes to order changes from onCreate until
 * onDestroy, and any change reloads the first page. Activity results either send a new order
 * address to the server and then reload, or patch one order's status in place.
 */
package com.edu.android.daliketang.pay.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.e;
import com.bytedance.retrofit2.w;
import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.OrderDepend;
import com.edu.android.common.prefs.PreferenceStore;
import com.edu.android.common.recylcerview.RecyclerViewAdapter;
import com.edu.android.common.recylcerview.Item;
import com.edu.android.daliketang.R;
import com.edu.android.daliketang.address.bean.response.AddressListResponse;
import com.edu.android.daliketang.address.net.IAddressApiService;
import com.edu.android.daliketang.pay.adapter.OrderListAdapter;
import com.edu.android.daliketang.pay.base.BasePayFragment;
import com.edu.android.daliketang.pay.bean.AddressInfo;
import com.edu.android.daliketang.pay.bean.OrderItem;
import com.edu.android.daliketang.pay.bean.response.OrderListResponse;
import com.edu.android.daliketang.pay.callback.ResponseCallback;
import com.edu.android.daliketang.pay.net.IOrderApiService;
import com.edu.android.daliketang.pay.net.request.UpdateOrderAddressRequest;
import com.edu.android.daliketang.pay.order.model.OrderModel;
import com.edu.android.daliketang.pay.util.FixedLinearLayoutManager;
import com.edu.android.network.BaseResponse;
import com.edu.android.widget.LoadMoreFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.f.b;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class  OrderListFragment extends BasePayFragment implements  OrderDepend.OrderChangeListener,b {

    private RecyclerView recyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerViewAdapter adapter;

    /**
     * Holds the first-page zip subscriptions so onDestroy can dispose them. Load-more callbacks
     * are not added here.
     */
    private CompositeDisposable mFetchDataComposite = new CompositeDisposable();

    /**
     * Written on an IO thread by the address fetch and read by convertModel on the main thread. If
     * a later address list comes back empty, the value from an earlier load is kept.
     */
    private AddressInfo defaultAddressInfo;
    /**
     * Filled by the blocking order fetch before the zip emits. The zip itself only carries
     * placeholder strings, so the data travels through this field.
     */
    private OrderListResponse orderListResponse;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locator lookup can yield null, so registration is guarded. The same guard is
        // repeated in onDestroy.
        OrderDepend orderDepend = ModuleLocator.getInstance(OrderDepend.class);
        if(null!=orderDepend) {
            orderDepend.addOnOrderChangeListener(this);
        }
    }

    @Override
    public void initSkin() {

    }

    @Override
    public int getContentResId() {
        return com.edu.android.daliketang.pay.R.layout.pay_fragment_order_list;
    }

    @Override
    public void initView() {
        mRefreshLayout= mRootView.findViewById(R.id.refresh_layout);
        //不开启下拉刷新
        mRefreshLayout.c(false);
        //显示加载更多
        mRefreshLayout.b(true);
        mRefreshLayout.a(this);
        mRefreshLayout.a(new LoadMoreFooter(getContext()));


        recyclerView = (RecyclerView)mRootView.findViewById(com.edu.android.daliketang.pay.R.id.order_list_recycler_view);
        recyclerView.setLayoutManager(new FixedLinearLayoutManager(getContext()));
        //设置默认动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // getArguments() must be non-null here. The enter_from value goes to the binder unchanged,
        // even if it is absent.
        String enter_from = getArguments().getString("enter_from");
        adapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(adapter);
        adapter.registerBinder(new OrderListAdapter(mActivity, 1024, enter_from));
    }

    @Override
    public String getEmptyHintText() {
        return  "暂无订单";
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        fetchData(false);
    }

    /**
     * Loads either the first page, through the parallel order and address fetch, or the next page,
     * through a single callback request. Both paths end in convertModel on success or
     * handleRequestErr on failure.
     */
    private void fetchData(final boolean isLoadMore) {
        hideHintView();

        if(null!=adapter) {
            // The blocking loading dialog is shown only while the list is empty, so load-more
            // requests on a filled list don't cover the screen.
            if (adapter.getItemCount() == 0) {
                showPureLoadingDialog();
            }
        }

        if(isLoadMore) {
            // The offset is the number of items already shown, and the page size is 20. For
            // example, with 20 orders listed, the next request asks for offset 20.
            ApiServiceHolder.getInstance().getService(IOrderApiService.class).fetchOrderList(isLoadMore?adapter.getItemCount():0,20L).a(new ResponseCallback<OrderListResponse>(this) {
                @Override
                public void a(b_2<OrderListResponse> call, w<OrderListResponse> response) {
                    super.a(call, response);
                    dismissPureLoadingDialog();
                    // When this check fails, the failure overload is reused with a null throwable,
                    // so the dialog and the error view are handled in one place.
                    if (!response.d()) {
                        //服务器请求不成功
                        a(call, (Throwable) null);
                        return;
                    }

                    convertModel(response.e(),isLoadMore);
                }

                @Override
                public void a(b_2<OrderListResponse> call, Throwable t) {
                    super.a(call, t);
                    dismissPureLoadingDialog();
                    handleRequestErr(isLoadMore);
                }
            });
            return;
        }

        // defer postpones the blocking call until subscription, so it runs on an IO thread and not
        // on the caller's thread.
        Observable<String> fetchOrderListObserver = Observable.defer(new Callable<ObservableSource<? extends String>>() {
            @Override
            public ObservableSource<? extends String> call() throws Exception {
                orderListResponse = ApiServiceHolder.getInstance().getService(IOrderApiService.class).fetchOrderList(0,20L).a().e();
                return Observable.just("");
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());

        Observable<String> fetchAddressListObserver = Observable.defer(new Callable<ObservableSource<? extends String>>() {
            @Override
            public ObservableSource<? extends String> call() throws Exception {
                // Integer.MAX_VALUE as the page size asks for every address in one page. Only the
                // first one is kept, as the default.
                w addressListResponse2 = ApiServiceHolder.getInstance().getService(IAddressApiService.class).fetchAddressList(0,Integer.MAX_VALUE).a();
                // Any missing or unsuccessful response, or an empty list, leaves
                // defaultAddressInfo untouched. The stream still emits, so the order list is shown
                // anyway.
                if(null!=addressListResponse2&&addressListResponse2.d()&&null!=addressListResponse2.e()&&!CollectionUtils.isEmpty(((AddressListResponse)addressListResponse2.e()).getAddressModels())) {
                    defaultAddressInfo = ((AddressListResponse) addressListResponse2.e()).getAddressModels().get(0);
                    return Observable.just("");
                }
                return Observable.just("");
            }
        }).subscribeOn(Schedulers.io());

        // zipWith waits for both sources. An exception in either one skips convertModel and goes
        // to the error consumer, which treats it as a failed first page.
        Disposable disposable = fetchOrderListObserver.zipWith(fetchAddressListObserver, new BiFunction<String, String, String>() {
            @Override
            public String apply(String arg1, String arg2) throws Exception {
                return "merge_success";
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                dismissPureLoadingDialog();
                // The first page always replaces the adapter contents, which is why isLoadMore is
                // false here.
                convertModel(orderListResponse,false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissPureLoadingDialog();
                handleRequestErr(false);
            }
        });

        mFetchDataComposite.add(disposable);
    }

    /**
     * Turns a response into list items. It stops the refresh animation, handles an empty result,
     * and then either replaces or appends items. It returns early if initView has not run yet.
     */
    private void convertModel(OrderListResponse orderListResponse,boolean isLoadMore) {
        if(null==adapter||null==mRefreshLayout){
            return;
        }
        //请求完成 停止刷新
        mRefreshLayout.a(50,true,false);

        // A null or empty result on an empty list shows the empty hint. If items are already
        // listed, it marks that there is no more data.
        if(null == orderListResponse||CollectionUtils.isEmpty(orderListResponse.getOrderItems())) {
            if (adapter.getItemCount() == 0) {
                showHintView();
            } else {
                //没有更多数据
                mRefreshLayout.n();
            }
            return;
        }

        List<Item> itemList = new ArrayList<>();
        for(OrderItem orderItem : orderListResponse.getOrderItems()) {
            // Every order in the page gets the same default address object.
            orderItem.setDefaultAddress(defaultAddressInfo);
            itemList.add(new OrderModel(orderItem));

            //已支付或者无效支付，则清楚缓存
            if(null!=orderItem
                    &&null!=orderItem.getOrderInfo()
                    &&orderItem.getOrderInfo().getStatus()!=1
                    &&!TextUtils.isEmpty(orderItem.getOrderInfo().getOrderId())) {
                // An order whose status is not 1 and whose id is non-empty has its per-user
                // preference entry, keyed by order id, removed.
                PreferenceStore.removeUserKey(getContext(), orderItem.getOrderInfo().getOrderId());
            }
        }

        if(isLoadMore) {
            adapter.getItems().addAll(itemList);
            // The start index is computed after the append. For example, with 20 existing items
            // and 20 new ones, the count is 40, so the inserted range starts at 40 - 20 = 20.
            adapter.notifyItemRangeInserted(adapter.getItemCount()-itemList.size(),itemList.size());
        } else {
            //不是加载更多
            adapter.setItems(itemList);
            adapter.notifyDataSetChanged();
        }
    }

    private void handleRequestErr(boolean isLoadMore) {
        if(null==adapter||null==mRefreshLayout) {
            return;
        }

        //请求完成 停止刷新
        mRefreshLayout.a(50,false,false);

        // A first-page failure, or any failure while the list is empty, clears the items and shows
        // the reload view. A load-more failure with items on screen keeps the list as it is.
        if(adapter.getItemCount()==0||!isLoadMore) {
            adapter.setItems(new ArrayList<>());
            //下拉刷新错误
            showReloadingView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OrderDepend orderDepend = ModuleLocator.getInstance(OrderDepend.class);
        if(null!=orderDepend) {
            orderDepend.removeOnOrderChangeListener(this);
        }
        // Disposing here stops pending first-page results from reaching convertModel after
        // destruction.
        mFetchDataComposite.dispose();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // data is assumed to be non-null whenever the result is RESULT_OK.
        if(resultCode== Activity.RESULT_OK) {
            // Request code 2046 carries an address chosen for one order. All other request codes
            // are read as an order status result.
            if(requestCode== 2046) {
                AddressInfo addressInfo = data.getParcelableExtra("address_param_key");
                String orderId = data.getStringExtra("address_param_order_list_order_id");
                IOrderApiService orderApiService = ApiServiceHolder.getInstance().getService(IOrderApiService.class);
                if(TextUtils.isEmpty(orderId)||null==addressInfo) {
                    return;
                }
                orderApiService.updateOrderAddress(new UpdateOrderAddressRequest(orderId,addressInfo)).a(new e<BaseResponse>() {
                    @Override
                    public void a(b_2<BaseResponse> call, w<BaseResponse> response) {
                        // Any response, whatever its content, reloads the list. A failed request
                        // does nothing.
                        initData(null);
                    }

                    @Override
                    public void a(b_2<BaseResponse> call, Throwable t) {

                    }
                });
            } else {
                // A missing extra gives null, which updateOrderStatus ignores.
                OrderDetailFragment.OrderStatus orderStatus= (OrderDetailFragment.OrderStatus)data.getSerializableExtra("order_list_param_key");
                updateOrderStatus(orderStatus);
            }
        }
    }

    /**
     * Finds the first listed order whose id matches, ignoring case, and sets its status. The whole
     * list is then redrawn, even when no order matched.
     */
    private void updateOrderStatus(OrderDetailFragment.OrderStatus orderStatus) {
        if(null==orderStatus) {
            return;
        }
        for (Item item:adapter.getItems()) {
            if(!(item instanceof OrderModel)) {
                continue;
            }
            OrderModel orderModel = (OrderModel)item;
            if(orderStatus.orderId.equalsIgnoreCase(orderModel.getOrderItem().getOrderInfo().getOrderId())) {
                orderModel.getOrderItem().getOrderInfo().setStatus(orderStatus.status);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOrderChange() {
        // Each change notification reloads the first page and replaces the current list.
        fetchData(false);
    }

    @Override
    public void onLoadMore(@NonNull i refreshLayout) {
        // Called by the refresh layout when the user scrolls to the end, and requests the next
        // page at the current offset.
        fetchData(true);
    }
}
