/*
 * Shows the transfer records of one sub-order in a RecyclerView. initView builds the list and
 * registers two item binders under ids 1026 and 1027. initData reads the sub-order id from the
 * host activity's intent and requests its records through IAddressApiService. When a response
 * passes the callback's checks, convertModel wraps each TransferRecord in a TransferRecordModel,
 * appends one footer and hands the list to the adapter, so initView must run before any response
 * arrives.
 */
package com.edu.android.daliketang.pay.order.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.common.utility.collection.b;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.w;
import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.common.recylcerview.Item;
import com.edu.android.common.recylcerview.RecyclerViewAdapter;
import com.edu.android.daliketang.address.net.IAddressApiService;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.adapter.TransferRecordAdapter;
import com.edu.android.daliketang.pay.adapter.TransferRecordFooterAdapter;
import com.edu.android.daliketang.pay.base.BasePayFragment;
import com.edu.android.daliketang.pay.bean.TransferRecord;
import com.edu.android.daliketang.pay.bean.response.TransferRecordResponse;
import com.edu.android.daliketang.pay.callback.ResponseCallback;
import com.edu.android.daliketang.pay.order.model.TransferRecordFooterModel;
import com.edu.android.daliketang.pay.order.model.TransferRecordModel;
import com.edu.android.settings.SettingsConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class TransferRecordFragment extends BasePayFragment {

    /**
     * Consulted by every PatchProxy.proxy call in this class; when that call reports isSupported,
     * the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private RecyclerViewAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Rebuilt from scratch on each convertModel call; holds record items followed by at most one
     * footer.
     */
    private List<Item> recordModels;
    /**
     * Taken from the intent extra suborder_param_key; if the extra is absent it is null and is
     * sent on as is.
     */
    private String subOrderId;

    @Override
    public String getEmptyHintText() {
        return "暂无转班记录";
    }

    @Override
    public int getContentResId() {
        // The layout must contain R.id.recycler_view, which initView looks up in mRootView.
        return R.layout.pay_fragment_transfer_record;
    }

    @Override
    public void initSkin() {
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14044).isSupported) {
            return;
        }
        recyclerView = mRootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(adapter);

        // These ids are the same numbers that TransferRecordModel and TransferRecordFooterModel
        // return from getType.
        adapter.registerBinder(new TransferRecordAdapter(mActivity, 1026));
        adapter.registerBinder(new TransferRecordFooterAdapter(mActivity, 1027));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14045)
                .isSupported) {
            return;
        }
        super.initData(savedInstanceState);
        subOrderId = getActivity().getIntent().getStringExtra("suborder_param_key");

        ApiServiceHolder.getInstance().getService(IAddressApiService.class)
                .fetchTransferRecord(subOrderId)
                .a(new ResponseCallback<TransferRecordResponse>(this) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void a(b_2<TransferRecordResponse> call,
                            w<TransferRecordResponse> response) {
                        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false,
                                14048).isSupported) {
                            return;
                        }
                        super.a(call, response);
                        // isAdded keeps convertModel from calling getString or touching the
                        // adapter once the fragment is detached; response.e() may be null, which
                        // convertModel handles.
                        if (isAdded() && response.d()) {
                            convertModel(response.e());
                        }
                    }

                    @Override
                    public void a(b_2<TransferRecordResponse> call, Throwable throwable) {
                        if (PatchProxy
                                .proxy(new Object[]{call, throwable}, this, changeQuickRedirect, false,
                                        14049)
                                .isSupported) {
                            return;
                        }
                        // The Throwable overload adds nothing to ResponseCallback's handling, so
                        // the list keeps whatever it showed before.
                        super.a(call, throwable);
                    }
                });
    }

    private void convertModel(TransferRecordResponse transferRecordResponse) {
        if (PatchProxy.proxy(new Object[]{transferRecordResponse}, this, changeQuickRedirect, false,
                14046)
                .isSupported) {
            return;
        }
        recordModels = new ArrayList<>();

        // Records are converted only when the response is non-null and b.a reports false for its
        // record list; any other case takes the hint branch.
        if (transferRecordResponse != null && !b.a(transferRecordResponse.getRecords())) {
            // 数据转换
            if (transferRecordResponse != null) {
                for (TransferRecord record : transferRecordResponse.getRecords()) {
                    recordModels.add(new TransferRecordModel(record));
                }
            }
        } else {
            // Here recordModels stays empty, so the footer below is skipped and the adapter still
            // receives an empty list.
            showHintView();
        }
        // 添加尾部
        if (recordModels.size() > 0) {
            // Example: three records give four items, the footer last. A response with no records
            // gives no footer. The hint format string is filled with
            // SettingsConfig.getServiceTel().
            TransferRecordFooterModel transferRecordFooterModel = new TransferRecordFooterModel(
                    String.format(getString(R.string.pay_transfer_record_footer_hint),
                            SettingsConfig.getServiceTel()));
            recordModels.add(transferRecordFooterModel);
        }

        // Reached in both branches, so the adapter always gets the newly built list, even an empty
        // one.
        adapter.setItems(recordModels);
    }
}
