/*
 * Lists every shipment of one order: the order id comes from the host activity's intent, the
 * address service returns the order's express entries, and each entry becomes either a tracked row
 * or a not-started row, chosen from its express status. An empty entry list shows the hint view
 * instead. An OK activity result carries an order status that is written into a matching
 * OrderModel row before the list is redrawn.
 */
package com.edu.android.daliketang.pay.order.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.common.utility.collection.b;
import com.bytedance.common.utility.m;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.w;
import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.common.recylcerview.Item;
import com.edu.android.common.recylcerview.RecyclerViewAdapter;
import com.edu.android.daliketang.address.net.IAddressApiService;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.adapter.ExpressInfoAdapter;
import com.edu.android.daliketang.pay.adapter.ExpressInfoNotStartAdapter;
import com.edu.android.daliketang.pay.base.BasePayFragment;
import com.edu.android.daliketang.pay.bean.ExpressInfo;
import com.edu.android.daliketang.pay.bean.response.ExpressListResponse;
import com.edu.android.daliketang.pay.callback.ResponseCallback;
import com.edu.android.daliketang.pay.order.model.ExpressInfoModel;
import com.edu.android.daliketang.pay.order.model.ExpressInfoNotStartModel;
import com.edu.android.daliketang.pay.order.model.OrderModel;

import java.util.ArrayList;
import java.util.List;

public class ExpressListFragment extends BasePayFragment {
    private RecyclerView recyclerView;
    private RecyclerViewAdapter adapter;
    private List<Item> orderModels;

    /**
     * Read from the intent on each initData call and also handed to each tracked row model.
     */
    private String orderId;


    @Override
    public void initView() {
        recyclerView = mRootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(adapter);
        // the second argument is the item view type of each binder
        adapter.registerBinder(new ExpressInfoAdapter(mActivity, 1028));
        adapter.registerBinder(new ExpressInfoNotStartAdapter(mActivity, 1029));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // "order_param_key" is tried first; when m.a holds for it, the "orderid" extra is used.
        orderId = getActivity().getIntent().getStringExtra("order_param_key");
        if (m.a(orderId)) {
            orderId = getActivity().getIntent().getStringExtra("orderid");
        }
        IAddressApiService addressApiService = ApiServiceHolder.getInstance().getService(IAddressApiService.class);
        addressApiService.fetchExpressListByOrderId(orderId).a(new ResponseCallback<ExpressListResponse>(this) {
            @Override
            public void a(b_2<ExpressListResponse> call, w<ExpressListResponse> response) {
                super.a(call, response);
                if (response.d()) {
                    convertModel(response.e());
                }
            }

            @Override
            public void a(b_2<ExpressListResponse> call, Throwable exception) {
                // Only the base callback runs on failure; the list keeps whatever rows it already
                // had.
                super.a(call, exception);
            }
        });
    }

    private void convertModel(ExpressListResponse response) {
        orderModels = new ArrayList<>();
        // The hint view shows when the entry check holds; a null response shows no hint and just
        // clears the list with an empty model list.
        if (response != null && b.a(response.getExpressInfos())) {
            showHintView();
        } else if (response != null) {
            // Rows keep the response order, one per entry, so N entries give N rows of the two
            // model types.
            for (ExpressInfo expressInfo : response.getExpressInfos()) {
                if (hasExpressRouteInfo(expressInfo)) {
                    orderModels.add(new ExpressInfoModel(expressInfo, orderId));
                } else {
                    orderModels.add(new ExpressInfoNotStartModel(expressInfo));
                }
            }
        }
        adapter.setItems(orderModels);
    }

    /**
     * Status 7 or 0 maps to false and a not-started row; every other status value maps to true and
     * a row that also gets orderId.
     */
    private boolean hasExpressRouteInfo(ExpressInfo info) {
        if (info.getExpressStatus() == 7
                || info.getExpressStatus() == 0) {
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 equals Activity.RESULT_OK; the request code is ignored, so any OK result with an
        // order_list_param_key status is applied.
        if (resultCode == -1) {
            updateOrderStatus((OrderDetailFragment.OrderStatus) data.getSerializableExtra("order_list_param_key"));
        }
    }

    private void updateOrderStatus(OrderDetailFragment.OrderStatus status) {
        List<Item> items = adapter.getItems();
        // Only OrderModel rows are compared, by order id ignoring case; the first match is updated
        // and the loop stops, so a duplicate id further down stays unchanged.
        for (Item item : items) {
            if (item instanceof OrderModel) {
                OrderModel model = (OrderModel) item;
                if (status.orderId.equalsIgnoreCase(model.getOrderItem().getOrderInfo().getOrderId())) {
                    model.getOrderItem().getOrderInfo().setStatus(status.status);
                    break;
                }
            }
        }
        // Redraws every row whether or not a match was found.
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getContentResId() {
        return R.layout.pay_fragment_express_list;
    }

    @Override
    public void initSkin() {

    }

    @Override
    public String getEmptyHintText() {
        return "暂无物流信息";
    }
}
