/*
 * Lets the user pick one saved address for an order and submit it as the order's new address.
 * onCreate reads the starting selection, the order id and the entry source from the host
 * activity's intent. initData loads the address list, and convertModel turns it into adapter rows
 * and works out which address is selected. The field addressInfo is the shared selection:
 * getSelectAddress reads it, taps and reloads change it, and updateAddress sends it when the apply
 * button is tapped. When an edit screen returns, its address id is stored in editAddressId and the
 * list is reloaded so that address can become the selection.
 */
package com.edu.android.daliketang.address.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.common.utility.n;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.e;
import com.bytedance.retrofit2.w;
import com.edu.android.common.manager.adapter.entity.MultiItemEntity;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.daliketang.address.activity.AddOrEditAddressActivity;
import com.edu.android.daliketang.address.adapter.ModifyAddressAdapter;
import com.edu.android.daliketang.address.adapter.ModifyAddressItemView;
import com.edu.android.daliketang.address.adapter.ModifyAddressDescItemView;
import com.edu.android.daliketang.address.listener.AddressSelectListener;
import com.edu.android.daliketang.address.bean.AddressItem;
import com.edu.android.daliketang.address.bean.AddressModifyDesc;
import com.edu.android.daliketang.address.bean.response.AddressListResponse;
import com.edu.android.daliketang.address.net.IAddressApiService;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.base.BasePayFragment;
import com.edu.android.daliketang.pay.bean.AddressInfo;
import com.edu.android.daliketang.pay.callback.ResponseCallback;
import com.edu.android.daliketang.pay.net.IOrderApiService;
import com.edu.android.daliketang.pay.net.request.UpdateOrderAddressRequest;
import com.edu.android.network.BaseResponse;
import com.edu.android.network.exception.ApiServerException;
import com.edu.android.utils.ClickIntervalChecker;
import com.edu.android.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 修改地址
 * "address" -> 当前选中的地址信息
 * "orderId" -> 当前编辑的订单ID
 */
public class ModifyAddressFragment extends BasePayFragment implements AddressSelectListener {

    /**
     * Keys of the host activity's intent extras read in onCreate.
     */
    public static final String ADDRESS = "address";
    public static final String ORDERID = "orderId";
    public static final String ENTERFROM = "enterFrom";
    private AddressInfo addressInfo;
    private String orderId;
    /**
     * Starts empty, but onCreate overwrites it with getStringExtra, so it is null when the extra
     * is absent, and that null is then reported as enter_from.
     */
    private String enterFrom = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is dereferenced without a check, so onCreate needs the fragment to be
        // attached to an activity.
        addressInfo = getActivity().getIntent().getParcelableExtra(ADDRESS);
        orderId = getActivity().getIntent().getStringExtra(ORDERID);
        enterFrom = getActivity().getIntent().getStringExtra(ENTERFROM);
    }

    private RecyclerView recyclerView;
    private FrameLayout frameLayout;
    private TextView textView;

    private ModifyAddressAdapter adapter;
    /**
     * Adapter rows: an AddressModifyDesc header followed by one AddressItem per non-null address,
     * rebuilt by convertModel on every load.
     */
    private List<MultiItemEntity> addressModels;

    @Override
    public void initView() {
        recyclerView = mRootView.findViewById(R.id.address_list);
        frameLayout = mRootView.findViewById(R.id.address_bottom);
        textView = mRootView.findViewById(R.id.address_apply);
        adapter = new ModifyAddressAdapter();
        adapter.registerItemView(new ModifyAddressDescItemView());
        // The address item view receives this fragment as its AddressSelectListener.
        adapter.registerItemView(new ModifyAddressItemView(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row, the last one included, gets a 12 dp bottom gap; the base call runs
                // first and only the bottom offset is then replaced.
                outRect.bottom = ResourceUtils.dpToPx(12.0F);
            }
        });
        textView.setOnClickListener(v -> {
            // Taps for which isIntervalElapsed() returns false are dropped before the loading
            // dialog shows or any request starts.
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return;
            }
            updateAddress();
        });
    }

    private void updateAddress() {
        // The loading dialog is dismissed on every path of both callbacks.
        showLoadingDialog();
        ApiServiceHolder.getInstance().getService(IOrderApiService.class)
                .updateOrderAddress(new UpdateOrderAddressRequest(orderId, addressInfo))
                .a(new e<BaseResponse>() {
                    @Override
                    public void a(b_2<BaseResponse> call, w<BaseResponse> response) {
                        dismissLoadingDialog();
                        Intent intent = new Intent();
                        // If response is null or d() is false, the analytics event records false,
                        // a retry message goes to n.a and the method returns, so the screen stays
                        // open and apply can be tapped again.
                        if (response != null && response.d()) {
                            n.a(getContext(), "修改成功");
                            if (addressInfo != null) {
                                intent.putExtra("address_param_key", addressInfo);
                            }
                            onModifyTea(true);
                        } else {
                            onModifyTea(false);
                            n.a(getContext(), "出错了，请重试");
                            return;
                        }
                        Activity activity = getActivity();
                        if (activity != null) {
                            // The screen closes with RESULT_OK only after the first branch. The address
                            // extra is put only on the first branch and only when a selection is
                            // held.
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        }
                    }

                    @Override
                    public void a(b_2<BaseResponse> call, Throwable throwable) {
                        dismissLoadingDialog();
                        onModifyTea(false);
                        // A null throwable or an ApiServerException gets no message here, but
                        // every failure still records false in the analytics event.
                        if (throwable != null && !(throwable instanceof ApiServerException)) {
                            n.a(getContext(), "出错了，请重试");
                        }
                    }
                });
    }

    /**
     * Sends confirm_address_click with the entry source and outcome, once per update attempt, from
     * exactly one callback branch.
     */
    private void onModifyTea(boolean isSuccess) {
        Map<String, Object> params = new HashMap<>();
        params.put("enter_from", enterFrom);
        params.put("is_success", isSuccess);
        TeaEventSender.sendEvent("confirm_address_click", params);
    }

    /**
     * Id of the address just returned from the edit screen; convertModel uses it to pick the
     * selection, and onAddressSelect clears it once the user picks a row.
     */
    private String editAddressId = "";

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Also re-run with a null bundle from onActivityResult; when d() is false or the call
        // fails, the reloading view is shown instead of the list.
        ApiServiceHolder.getInstance().getService(IAddressApiService.class).
                fetchAddressList(0, (long) Integer.MAX_VALUE)
                .a(new ResponseCallback<AddressListResponse>(this) {
                    @Override
                    public void a(b_2<AddressListResponse> call, w<AddressListResponse> response) {
                        super.a(call, response);
                        if (response.d()) {
                            convertModel(response.e());
                        } else {
                            showReloadingView();
                        }
                    }

                    @Override
                    public void a(b_2<AddressListResponse> call, Throwable throwable) {
                        super.a(call, throwable);
                        showReloadingView();
                    }
                });
    }

    private void convertModel(AddressListResponse response) {
        // A reload reuses the list from the previous load and clears it, so old rows never mix
        // with new ones.
        if (addressModels == null) {
            addressModels = new ArrayList<>();
        } else {
            addressModels.clear();
        }
        if (response != null && !com.bytedance.common.utility.collection.b.a(response.getAddressModels())) {
            addressModels.add(new AddressModifyDesc());
            boolean isInList = false;
            for (AddressInfo addressInfo : response.getAddressModels()) {
                if (addressInfo != null) {
                    // The first matching row in list order wins. Example: with rows [A, B],
                    // addressInfo equal to A and editAddressId equal to B's id, A passes the
                    // equality test first, isInList becomes true, and B is never tested, so the
                    // selection stays A.
                    if (!isInList && !TextUtils.isEmpty(editAddressId) && editAddressId.equals(addressInfo.getId())) {
                        isInList = true;
                        this.addressInfo = addressInfo;
                    } else if (!isInList && this.addressInfo != null && addressInfo.equals(this.addressInfo)) {
                        isInList = true;
                    }
                    addressModels.add(new AddressItem(addressInfo));
                }
            }
            if (!isInList) {
                // When nothing matched, the selection falls back to element 0 of the response
                // list, so a stale or absent selection is replaced.
                addressInfo = response.getAddressModels().get(0);
            }
        } else if (response != null && com.bytedance.common.utility.collection.b.a(response.getAddressModels())) {
            // Reached only for a non-null response whose list fails the first check; a null
            // response skips both branches and just hides the bottom bar.
            showHintView(R.drawable.pay_modify_address_empty, "暂无地址");
        }
        // addressModels stays empty in both non-list cases, which hides the bottom bar with the
        // apply button; otherwise the bar shows and the button is enabled, since the loop above
        // has just set or kept a selection.
        if (addressModels.isEmpty()) {
            frameLayout.setVisibility(View.GONE);
        } else {
            frameLayout.setVisibility(View.VISIBLE);
            textView.setEnabled(true);
        }
        adapter.setData(addressModels);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 666 is the request code used in onAddressEdit. The list reloads whatever the extra
        // holds; editAddressId changes only for a non-null AddressInfo, and any exception while
        // reading the extra, such as from a null intent, is swallowed so the reload still runs.
        if (resultCode == Activity.RESULT_OK && requestCode == 666) {
            try {
                AddressInfo addressInfo = intent.getParcelableExtra("address_param_key");
                if (addressInfo != null) {
                    editAddressId = addressInfo.getId();
                }
            } catch (Exception e) {
                // ignore unreadable result extras
            }
            initData(null);
        }
    }

    @Override
    public int getContentResId() {
        return R.layout.pay_fragment_modify_address;
    }

    @Override
    public AddressInfo getSelectAddress() {
        return addressInfo;
    }

    @Override
    public void onAddressSelect(AddressInfo addressInfo) {
        // Any manual pick clears editAddressId, so a later reload resolves the selection from
        // addressInfo instead of the last edited address.
        editAddressId = "";
        if (this.addressInfo == null) {
            this.addressInfo = addressInfo;
            textView.setEnabled(true);
            return;
        }
        // Tapping the selected address again deselects it; tapping another one moves the
        // selection. Example: with A selected, tapping A gives null and disables apply, while
        // tapping B selects B and enables it. With nothing selected, the block above always
        // selects and returns early.
        if (this.addressInfo.equals(addressInfo)) {
            this.addressInfo = null;
        } else {
            this.addressInfo = addressInfo;
        }
        if (this.addressInfo == null) {
            textView.setEnabled(false);
        } else {
            textView.setEnabled(true);
        }
    }

    @Override
    public void onAddressEdit(AddressInfo addressInfo) {
        // Passes the tapped address and the fixed source "modify_address", and starts the edit
        // screen through the activity with request code 666, the code that onActivityResult
        // checks.
        Intent intent = new Intent(getActivity(), AddOrEditAddressActivity.class);
        intent.putExtra("address_param_key", addressInfo);
        intent.putExtra("enter_from", "modify_address");
        getActivity().startActivityForResult(intent, 666);
    }
}
