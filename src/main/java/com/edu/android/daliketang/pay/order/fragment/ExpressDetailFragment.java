/*
 * Loads and shows the shipping detail for one sub-order: the receiver address card on top and a
 * list of tracking rows below. initView builds the list and its four row binders, then initData
 * reads the order ids from the host activity's intent, picks one of two address-service calls and,
 * on success, turns the response into row models (convertModel) and an address card
 * (bindAddressData). The ids persist in fields, so later reloads after an OK activity result reuse
 * them. A child-attach listener hides the divider of the last row whenever the whole list fits on
 * screen.
 */
package com.edu.android.daliketang.pay.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.daliketang.address.activity.ModifyAddressActivity;
import com.edu.android.daliketang.address.net.IAddressApiService;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.adapter.ExpressDetailActiveAdapter;
import com.edu.android.daliketang.pay.adapter.ExpressDetailExpressInfoAdapter;
import com.edu.android.daliketang.pay.adapter.ExpressDetailAdapter;
import com.edu.android.daliketang.pay.adapter.ExpressDetailReceiveAdapter;
import com.edu.android.daliketang.pay.base.BasePayFragment;
import com.edu.android.daliketang.pay.bean.AddressInfo;
import com.edu.android.daliketang.pay.bean.Express;
import com.edu.android.daliketang.pay.bean.response.ExpressDetailResponse;
import com.edu.android.daliketang.pay.callback.ResponseCallback;
import com.edu.android.daliketang.pay.order.model.ExpressDetailActiveModel;
import com.edu.android.daliketang.pay.order.model.ExpressDetailExpressInfoModel;
import com.edu.android.daliketang.pay.order.model.ExpressDetailModel;
import com.edu.android.utils.ClickIntervalChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressDetailFragment extends BasePayFragment {

    private TextView name;
    private TextView address;
    private TextView phone;
    private ImageView arrow;

    private View addressContainer;

    private RecyclerView recyclerView;
    private RecyclerViewAdapter adapter;
    /**
     * Rebuilt from scratch by each convertModel call and handed to the adapter, so a reload
     * replaces every row.
     */
    private List<Item> models;

    /**
     * These four ids are read from the intent only while still empty, so reloads through
     * onActivityResult keep the first values.
     */
    private String subOrderId;
    private String orderId;
    private String expressId;
    private String bizType;

    private OnChildAttachStateChangeListener onChildAttachStateChangeListener;

    @Override
    public void initView() {
        addressContainer = mRootView.findViewById(R.id.addressContainer);
        address = addressContainer.findViewById(R.id.address);
        name = addressContainer.findViewById(R.id.name);
        phone = addressContainer.findViewById(R.id.phone);
        arrow = addressContainer.findViewById(R.id.arrow);

        recyclerView = mRootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(adapter);
        // the second argument is the item view type of each binder
        adapter.registerBinder(new ExpressDetailAdapter(mActivity, 1030, getFragmentManager()));
        adapter.registerBinder(new ExpressDetailReceiveAdapter(mActivity, 1031));
        adapter.registerBinder(new ExpressDetailActiveAdapter(mActivity, 1032, getFragmentManager()));
        adapter.registerBinder(new ExpressDetailExpressInfoAdapter(mActivity, 1033));
        onChildAttachStateChangeListener = new OnChildAttachStateChangeListener(recyclerView);
        recyclerView.addOnChildAttachStateChangeListener(onChildAttachStateChangeListener);
    }

    /**
     * Static with its own RecyclerView reference, so it holds nothing of the fragment;
     * onDestroyView detaches it from the list.
     */
    private static class OnChildAttachStateChangeListener implements RecyclerView.OnChildAttachStateChangeListener {
        private RecyclerView recyclerView;

        public OnChildAttachStateChangeListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /**
         * Runs on every attach and detach because the last child changes as rows are laid out or
         * animated.
         */
        private void hideLastDivider() {
            if (recyclerView == null || recyclerView.getAdapter() == null) {
                return;
            }
            int adapterCount = recyclerView.getAdapter().getItemCount();
            int childCount = recyclerView.getChildCount();
            // Acts only when every adapter item has a child view, i.e. the whole list is laid out;
            // with 3 items and 3 children child 2 loses its divider, while with 20 items and 8
            // children nothing is hidden.
            if (childCount > 0 && childCount == adapterCount) {
                View v = recyclerView.getChildAt(childCount - 1).findViewById(R.id.ivVerticalDivider);
                // A row layout without ivVerticalDivider is left untouched.
                if (v == null) {
                    return;
                }
                v.setVisibility(View.GONE);
            }
        }

        @Override
        public void onChildViewAttachedToWindow(View view) {
            // remove the vertical divider of the last item
            hideLastDivider();
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // remove the vertical divider of the last item
            hideLastDivider();
        }
    }

    @Override
    public void initSkin() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Resets the modify-address affordance on each load; convertModel turns it back on only if
        // the new response allows it.
        arrow.setVisibility(View.GONE);
        addressContainer.setOnClickListener(null);
        if (TextUtils.isEmpty(orderId)) {
            // "order_id" is tried first, then "order_param_key"; orderId is only forwarded to
            // ModifyAddressActivity, not used in the fetch.
            orderId = getActivity().getIntent().getStringExtra("order_id");
            if (TextUtils.isEmpty(orderId)) {
                orderId = getActivity().getIntent().getStringExtra("order_param_key");
            }
        }

        if (TextUtils.isEmpty(subOrderId)) {
            subOrderId = getActivity().getIntent().getStringExtra("suborder_param_key");
            // If m.a holds for the first sub-order extra, the "suborderid" extra is read instead.
            if (m.a(subOrderId)) {
                subOrderId = getActivity().getIntent().getStringExtra("suborderid");
            }
        }
        if (TextUtils.isEmpty(expressId)){
            expressId = getActivity().getIntent().getStringExtra("express_id");
        }
        // biz_type is read only when the extras actually contain that key, so a missing key leaves
        // bizType empty and the default call is used.
        if (TextUtils.isEmpty(bizType) && getActivity() != null && getActivity().getIntent() != null){
            Intent intent = getActivity().getIntent();
            if (intent.getExtras() != null && intent.getExtras().containsKey("biz_type")) {
                bizType = intent.getStringExtra("biz_type");
            }
        }
        IAddressApiService addressApiService = ApiServiceHolder.getInstance().getService(IAddressApiService.class);
        b_2<ExpressDetailResponse> expressDetailCall;
        // "doudian_commodity" takes the out-express endpoint, which is given only the sub-order
        // id; any other or empty bizType also sends expressId.
        if (!TextUtils.isEmpty(bizType) && bizType.equals("doudian_commodity")){
            expressDetailCall = addressApiService.fetchOutExpressDetailBySubOrderId(subOrderId);
        } else {
            expressDetailCall = addressApiService.fetchExpressDetailBySubOrderId(subOrderId, expressId);
        }
        expressDetailCall.a(new ResponseCallback<ExpressDetailResponse>(this) {

            @Override
            public void a(b_2<ExpressDetailResponse> call, w<ExpressDetailResponse> response) {
                // The base callback runs first so its shared handling happens before the views are
                // filled.
                super.a(call, response);
                if (response.d()) {
                    convertModel(response.e());
                    // A null body yields no address card; otherwise the card is built from the
                    // body's Express through convertExpressInfo2AddressInfo.
                    bindAddressData(response.e() == null ? null : convertExpressInfo2AddressInfo(response.e().getExpress()));
                }
            }

            @Override
            public void a(b_2<ExpressDetailResponse> call, Throwable exception) {
                super.a(call, exception);
                // Both the list and the address card are hidden so only the reloading view
                // remains.
                recyclerView.setVisibility(View.GONE);
                addressContainer.setVisibility(View.GONE);
                showReloadingView();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any OK result refetches the whole detail.
        if (resultCode == Activity.RESULT_OK){
            // A null bundle is passed; the ids already sit in the fields, so the same request is
            // sent again.
            initData(null);
        }
    }

    private void bindAddressData(AddressInfo data) {
        // With no address the container's visibility is left as it was, so a card from an earlier
        // load stays on screen.
        if (data == null) {
            return;
        }
        addressContainer.setVisibility(View.VISIBLE);
        address.setTextSize(14);
        name.setText(restrictNameNoLongerThan6(data));
        phone.setText(data.getPhone());
        address.setText(data.getFullAddress());
    }

    /**
     * Cuts names to the first 6 chars plus an ellipsis: "ABCDEFGH" becomes "ABCDEF...", while
     * "ABCDEF" is returned as is; null or empty names give "".
     */
    private String restrictNameNoLongerThan6(@NonNull AddressInfo data) {
        if (data == null || TextUtils.isEmpty(data.getName())) return "";
        String name = data.getName();
        if (name.length() <= 6) {
            return name;
        } else {
            return name.substring(0, 6) + "...";
        }
    }

    private void convertModel(ExpressDetailResponse response) {
        models = new ArrayList<>();
        // The hint view appears when there is no response, or when the route check on
        // getExpressRoutes holds and the body has no Express either.
        if (response == null || (b.a(response.getExpressRoutes()) && response.getExpress() == null)) {
            showHintView();
        } else {
            // An Express with an order number gets an info row at the top; only when that row is
            // absent can the address card become editable.
            if (response.getExpress() != null && !TextUtils.isEmpty(response.getExpress().getOrderNo())) {
                models.add(new ExpressDetailExpressInfoModel(response.getExpress()));
            } else if (response.isModifyAddress()) {
                arrow.setVisibility(View.VISIBLE);
                // The click opens ModifyAddressActivity with the current address and orderId,
                // logging change_address_click first; taps are ignored until ClickIntervalChecker
                // reports the interval has elapsed.
                addressContainer.setOnClickListener(view -> {
                    if (ClickIntervalChecker.isIntervalElapsed()) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("enter_from", "buycoin_page");
                        TeaEventSender.sendEvent("change_address_click", map);
                        Intent intent = new Intent(getContext(), ModifyAddressActivity.class);
                        intent.putExtra("address", convertExpressInfo2AddressInfo(response.getExpress()));
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("enterFrom", "buycoin_page");
                        // 666 is the request code; onActivityResult does not compare it and
                        // reloads on any OK result.
                        getActivity().startActivityForResult(intent, 666);
                    }
                });
            }
            if (response.getExpressRoutes() != null && response.getExpressRoutes().size() > 0) {
                int size = response.getExpressRoutes().size();
                // The first route becomes the highlighted active row and the rest become plain
                // rows, with the flag set only on the final one: for 3 routes, index 0 is active,
                // index 1 gets false and index 2 gets true; a single route gives just the active
                // row.
                for (int i = 0; i < size; i++) {
                    if (i == 0) {
                        models.add(new ExpressDetailActiveModel(response.getExpressRoutes().get(i)));
                    } else {
                        models.add(new ExpressDetailModel(response.getExpressRoutes().get(i), i == size - 1));
                    }
                }
            }
        }
        // The list is hidden when the model check on the new rows holds, e.g. after the hint case,
        // and shown otherwise; the adapter gets the list either way.
        if (b.a(models)) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
        adapter.setItems(models);
    }

    @Override
    public int getContentResId() {
        return R.layout.pay_fragment_detail;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the divider listener so it stops acting on the destroyed view's list.
        if (recyclerView != null && onChildAttachStateChangeListener != null) {
            recyclerView.removeOnChildAttachStateChangeListener(onChildAttachStateChangeListener);
        }
    }

    @Override
    public String getEmptyHintText() {
        return "暂无快递信息";
    }

    /**
     * Copies the address parts and maps userName and userPhone to name and phone; returns null for
     * a null Express so callers can skip the card.
     */
    private AddressInfo convertExpressInfo2AddressInfo(Express data) {
        if (data == null) {
            return null;
        }
        AddressInfo addressInfo = new AddressInfo();
        addressInfo.setCity(data.getCity());
        addressInfo.setCounty(data.getCounty());
        addressInfo.setProvince(data.getProvince());
        addressInfo.setStreet(data.getStreet());
        addressInfo.setAddressDetail(data.getAddressDetail());
        addressInfo.setName(data.getUserName());
        addressInfo.setPhone(data.getUserPhone());
        return addressInfo;
    }
}
