/*
 * Shows the user's saved addresses in a RecyclerView and lets them add one. initView wires up the
 * list, its AddressEditAdapter binder and the add button, which opens AddOrEditAddressActivity and
 * logs an event. initData fetches the list, and convertModel turns each AddressInfo into an
 * AddressModel for the adapter. A RESULT_OK that reaches onActivityResult calls initData again, so
 * the list is fetched and replaced.
 */
package com.edu.android.daliketang.address.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.w;
import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.common.recylcerview.RecyclerViewAdapter;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.daliketang.address.activity.AddOrEditAddressActivity;
import com.edu.android.daliketang.address.adapter.AddressEditAdapter;
import com.edu.android.daliketang.address.bean.response.AddressListResponse;
import com.edu.android.daliketang.address.net.IAddressApiService;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.base.BasePayFragment;
import com.edu.android.daliketang.pay.bean.AddressInfo;
import com.edu.android.daliketang.pay.callback.ResponseCallback;
import com.edu.android.daliketang.pay.order.model.AddressModel;
import com.edu.android.utils.ClickIntervalChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseAddressFragment extends BasePayFragment {
    private RelativeLayout tvAddAddress;

    @Override
    public void initSkin() {

    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.choose_address_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        tvAddAddress = (RelativeLayout) mRootView.findViewById(R.id.tvAddAddress);
        tvAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped while isIntervalElapsed returns false, so a quick second tap
                // neither opens another editor nor logs another event.
                if (!ClickIntervalChecker.isIntervalElapsed()) {
                    return;
                }
                Intent intent = new Intent(mActivity, AddOrEditAddressActivity.class);
                // The host's enter_from extra is passed on, so the editor receives the same source
                // value that pinTeaEvent logs.
                intent.putExtra("enter_from", mActivity.getIntent().getStringExtra("enter_from"));
                mActivity.startActivityForResult(intent, 1024);
                pinTeaEvent();
            }
        });
        adapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(adapter);
        // The empty default survives only if reading the extra throws; a missing extra yields
        // null, since getStringExtra returns null.
        String orderId = "";
        try {
             orderId = mActivity.getIntent().getStringExtra("address_param_order_list_order_id");
        } catch (Exception e) {}
       // The binder gets the host activity, request code 1025 and the order id; onActivityResult
       // reloads on RESULT_OK whatever the request code.
       adapter.registerBinder(new AddressEditAdapter(mActivity,1025,orderId));
    }
    /**
     * Logs an add_address event carrying the host intent's enter_from value, which may be null.
     */
    private void pinTeaEvent() {
        Map<String, Object> params = new HashMap<>();
        params.put("enter_from", mActivity.getIntent().getStringExtra("enter_from"));
        TeaEventSender.sendEvent("add_address", params);
    }

    private RecyclerViewAdapter adapter;
    private RecyclerView recyclerView;
    private List<AddressModel> addressModels;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Passes 0 and Integer.MAX_VALUE to fetchAddressList. The callbacks touch adapter and
        // tvAddAddress, so initView must have run before a reply arrives.
        ApiServiceHolder.getInstance().getService(IAddressApiService.class)
                .fetchAddressList(0,Integer.MAX_VALUE)
                .a(new ResponseCallback<AddressListResponse>(this) {
                    @Override
                    public void a(b_2<AddressListResponse> call, w<AddressListResponse> response) {
                        super.a(call, response);
                        // When d() is true the body from e() is converted; otherwise the reload
                        // view shows, and the add button still becomes visible.
                        if (response.d()) {
                            convertModel(response.e());
                        } else {
                            showReloadingView();
                        }
                        tvAddAddress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void a(b_2<AddressListResponse> call, Throwable throwable) {
                        super.a(call, throwable);
                        // A thrown failure hides the add button and shows the reload view.
                        tvAddAddress.setVisibility(View.GONE);
                        showReloadingView();
                    }
                });
    }

    /**
     * Always replaces the adapter's items with a fresh list, so a reload drops old entries. A null
     * response gives an empty list with no hint; a non-null response with no addresses gives an
     * empty list plus the hint view.
     */
    private void convertModel(AddressListResponse response) {
        addressModels = new ArrayList<>();
        if (response != null && !CollectionUtils.isEmpty(response.getAddressModels())) {
            for (AddressInfo addressInfo : response.getAddressModels()) {
                addressModels.add(new AddressModel(addressInfo));
            }
        }else if (response != null && CollectionUtils.isEmpty(response.getAddressModels())) {
            showHintView();
        }
        adapter.setItems(addressModels);
    }

    @Override
    public int getContentResId() {
        return R.layout.pay_fragment_choose_address;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Passing null re-runs the fetch, and its callbacks then replace the list.
            initData(null); // 刷新地址列表
        }
    }

    @Override
    public String getEmptyHintText() {
        return "暂无地址";
    }
}
