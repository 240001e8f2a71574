/*
 * Lets the user add a new delivery address, or edit or delete one passed in through the launching
 * intent, and returns the result to the calling activity. initView must run before initData,
 * because initData writes into the views that initView looks up. initData reads the intent flags,
 * fills the fields from the original AddressInfo when one is given, and requests a recommended
 * phone number for a drop-down popup. A save runs validateInput, then buildNewAddressInfo through
 * hasChangeAnyDomains, then saveAddressToServer, which sends an add or modify request. The shared
 * state is originAddressInfo (the baseline for change checks), newAddressInfo (rebuilt from the
 * fields), address (the picked region) and originAddressId, and onCallSucceed sets RESULT_OK and
 * finishes the activity.
 */
package com.edu.android.daliketang.address.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.m;
import com.bytedance.common.utility.n;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.w;
import com.edu.android.common.dialog.CommonDialog;
import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.common.network.NetworkMonitor;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.daliketang.address.region.AddressManager;
import com.edu.android.daliketang.address.bean.Address;
import com.edu.android.daliketang.address.bean.response.AddAddressResponse;
import com.edu.android.daliketang.address.net.IAddressApiService;
import com.edu.android.daliketang.address.widget.AddressPickerDialog;
import com.edu.android.daliketang.address.widget.RecommendPhoneView;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.base.BasePayFragment;
import com.edu.android.daliketang.pay.bean.AddressInfo;
import com.edu.android.daliketang.pay.bean.response.RecommendedPhoneResponse;
import com.edu.android.daliketang.pay.callback.ResponseCallback;
import com.edu.android.daliketang.pay.net.IOrderApiService;
import com.edu.android.network.BaseResponse;
import com.edu.android.utils.ClickIntervalChecker;
import com.edu.android.utils.PhoneValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编辑、增加地址
 */

public class AddOrEditAddressFragment extends BasePayFragment {

    /**
     * Id of the address being edited, set in initContent, or of a newly added address, taken from
     * the add response. It is copied onto newAddressInfo before that object is handed back, and
     * stays empty in add mode if the response has no body.
     */
    private String originAddressId = "";

    private EditText etName;
    private EditText etPhone;
    private TextView tvDistrict;
    private EditText etDetailAddress;
    private ImageView ivArrow;
    private ImageView ivSwitchDefault;
    private TextView tvAction;
    /**
     * isSaveAndUse and showModifyOnlyOnce come from intent extras. isEdit becomes true only when
     * an AddressInfo was passed in.
     */
    private boolean isSaveAndUse, isEdit, showModifyOnlyOnce;
    /**
     * originAddressInfo is the baseline that change checks compare against. newAddressInfo is
     * overwritten from the current fields on every hasChangeAnyDomains call and on each add-mode
     * save.
     */
    private AddressInfo originAddressInfo, newAddressInfo;
    /**
     * Region chosen in the picker, or rebuilt from the original address in initContent;
     * validateInput rejects a null value or one without a province.
     */
    private Address address;
    /**
     * The four calls are kept in fields so that onDestroyView can call e() on each one that was
     * started.
     */
    private b_2<AddAddressResponse> addCall;
    private b_2<BaseResponse> modifyCall;
    private b_2<BaseResponse> deleteCall;
    private b_2<RecommendedPhoneResponse> recommendedPhoneResponseCall;
    private PopupWindow recommendPopupWindow;
    private RecommendPhoneView recommendPhoneView;
    private String recommendPhone;

    /**
     * Pairs of an input view and the message shown when it is blank; validateInput walks them in
     * list order and stops at the first blank one.
     */
    private List<Pair<TextView, String>> inputViews;

    /**
     * Created on the first tap on the district field and reused for later taps.
     */
    private AddressPickerDialog bottomDialog;

    @Override
    public int getContentResId() {
        return R.layout.pay_fragment_add_or_edit_address;
    }

    @Override
    public void initView() {
        etName = (EditText) mRootView.findViewById(R.id.etName);
        etPhone = (EditText) mRootView.findViewById(R.id.etPhone);
        tvDistrict = (TextView) mRootView.findViewById(R.id.tvDistrict);
        etDetailAddress = (EditText) mRootView.findViewById(R.id.etDetailAddress);
        ivArrow = (ImageView) mRootView.findViewById(R.id.ivArrow);
        ivSwitchDefault = (ImageView) mRootView.findViewById(R.id.ivSwitchDefault);
        tvAction = (TextView) mRootView.findViewById(R.id.tvAction);
        inputViews = new ArrayList<>();
        // The order added here sets the order of the blank checks: name, phone, district, then
        // detail address.
        inputViews.add(new Pair(etName, "请填写收货人姓名"));
        inputViews.add(new Pair(etPhone, "请填写收货手机号"));
        inputViews.add(new Pair(tvDistrict, "请填写所在地区"));
        inputViews.add(new Pair(etDetailAddress, "请填写详细地址"));

        // The branch is decided by isEdit at click time: edit mode asks to confirm a delete, and
        // any other mode saves.
        tvAction.setOnClickListener(v -> {
            if (isEdit) {
                showConfirmDeleteDialog();
            } else {
                onClickSave();
            }
        });
        // The selected state is the only storage for the "default address" flag, which
        // buildNewAddressInfo reads.
        ivSwitchDefault.setOnClickListener(v -> ivSwitchDefault.setSelected(!ivSwitchDefault.isSelected()));
        tvDistrict.setOnClickListener(v -> {
            if (bottomDialog == null) {
                bottomDialog = new AddressPickerDialog(getContext());
                // Each pick replaces address with the four chosen levels, shows their combined
                // text in tvDistrict and closes the picker.
                bottomDialog.setAddressSelectListener((province, city, county, street) -> {
                    address = new Address(province, city, county, street);
                    Logger.d("onAddressSelected: " + address);
                    tvDistrict.setText(address.getAddress());
                    bottomDialog.dismiss();
                });

                bottomDialog.setDialogCloseListener(() -> {
                    if (bottomDialog != null) {
                        bottomDialog.dismiss();
                    }
                });
            }
            bottomDialog.show();
        });
    }

    /**
     * Asks the user to confirm the address. Confirm returns newAddressInfo, with originAddressId
     * attached, through onCallSucceed. Cancel dismisses the dialog and makes newAddressInfo the
     * new baseline.
     */
    private void showModifyOnlyOnce() {
        if (isDestroyed()) {
            return;
        }

        CommonDialog dialog = new CommonDialog();
        dialog.setDialogType(2)
                .setLeftBtnText(getString(R.string.cancel))
                .setRightBtnText(getString(R.string.sure))
                .setOnClickAdapter(new CommonDialog.ButtonClickAdapter() {
                    @Override
                    public void onLeftClick() {
                        dialog.dismiss();
                        // After the baseline is reset, pressing save again with no edits makes
                        // hasChangeAnyDomains false, so onClickSave shows this dialog again
                        // instead of sending another request.
                        originAddressInfo = newAddressInfo;
                    }

                    @Override
                    public void onRightClick() {
                        newAddressInfo.setId(originAddressId);
                        onCallSucceed(newAddressInfo);
                    }
                })
                .setTitle("确认收货地址")
                .show(getFragmentManager());
    }

    /**
     * Reached only from the delete confirmation, which only edit mode shows, so originAddressInfo
     * is set. When response.d() holds, it returns null to onCallSucceed, so the result intent
     * carries no address extras.
     */
    private void deleteAddress() {
        deleteCall = ApiServiceHolder.getInstance().getService(IAddressApiService.class)
                .deleteAddressById(originAddressInfo.getId());
        deleteCall.a(new ResponseCallback<BaseResponse>(this) {
            @Override
            public void a(b_2<BaseResponse> call, w<BaseResponse> response) {
                super.a(call, response);
                if (response.d()) {
                    onCallSucceed(null);
                }
            }
        });
    }

    /**
     * Returns true only when no field differs from the baseline. Otherwise it shows the
     * leave-without-saving dialog and returns false.
     */
    @Override
    public boolean onFragmentBackPressed() {
        if (hasChangeAnyDomains()) {
            showConfirmSaveDialog();
        } else {
            return true;
        }
        return false;
    }

    /**
     * 保存
     */
    public void onClickSave() {
        // Nothing happens until all input checks pass. Once-only mode sends a request only if
        // something changed, and checks the network first. Plain edit mode returns without a
        // request when nothing changed. Add mode always rebuilds and sends.
        if (validateInput()) {
            if (showModifyOnlyOnce) {
                if (hasChangeAnyDomains()) {
                    if (!NetworkMonitor.isConnected()) {
                        n.a(mActivity, "网络不通，请检查网络");
                        return;
                    }
                    saveAddressToServer(newAddressInfo);
                } else {
                    showModifyOnlyOnce();
                }
            } else {
                if (isEdit) {
                    if (hasChangeAnyDomains()) {
                        saveAddressToServer(newAddressInfo);
                    } else {
                        // Example: edit mode with no changes calls onCallSucceed(null), which
                        // finishes with RESULT_OK and no address extras.
                        onCallSucceed(null);
                    }
                } else {
                    // Add mode has no baseline to compare against, so the fields are rebuilt here
                    // rather than through hasChangeAnyDomains.
                    newAddressInfo = buildNewAddressInfo();
                    saveAddressToServer(newAddressInfo);
                }
            }
        }
    }

    /**
     * Besides answering the question, this has a side effect: it replaces newAddressInfo, which
     * the save paths then send. It returns true only when the rebuilt info passes isAddressValid
     * and does not equal the baseline. In add mode the baseline is null.
     */
    private boolean hasChangeAnyDomains() {
        newAddressInfo = buildNewAddressInfo();
        return newAddressInfo.isAddressValid() && !newAddressInfo.equals(originAddressInfo);
    }

    /**
     * The dialog cannot be cancelled by a tap outside it or by back, so the user must choose.
     * Confirm finishes the activity without saving, and cancel stays on the form.
     */
    private void showConfirmSaveDialog() {
        CommonDialog dialog = new CommonDialog();
        dialog.setDialogType(2)
                .setLeftBtnText(mActivity.getString(R.string.cancel))
                .setRightBtnText(mActivity.getString(R.string.sure))
                .setOnClickAdapter(new CommonDialog.ButtonClickAdapter() {

                    @Override
                    public void onLeftClick() {
                        dialog.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onRightClick() {
                        dialog.dismissAllowingStateLoss();
                        mActivity.finish();
                    }
                })
                .setTitle("修改的信息还未保存，确认现在返回？").show(getFragmentManager());
        dialog.setCancelable(false);
    }

    /**
     * Confirm starts the delete request. The activity finishes only if that request reports
     * success.
     */
    private void showConfirmDeleteDialog() {
        CommonDialog dialog = new CommonDialog();
        dialog.setDialogType(2)
                .setLeftBtnText(getString(R.string.cancel))
                .setRightBtnText(getString(R.string.sure))
                .setOnClickAdapter(new CommonDialog.ButtonClickAdapter() {

                    @Override
                    public void onLeftClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick() {
                        deleteAddress();
                    }
                })
                .setTitle("确认要删除该地址吗？").show(getFragmentManager());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the region databases that AddressManager holds once the fragment goes away; the
        // singleton is null-checked first.
        if (AddressManager.getInstance() != null) {
            AddressManager.getInstance().closeAllDatabases();
        }
    }

    /**
     * 保存至服务器
     */
    private void saveAddressToServer(@NonNull final AddressInfo info) {
        // The edit route needs both an original address and isEdit, and both are set together in
        // initData. Every other case creates a new address.
        if (originAddressInfo != null && isEdit) {
            modifyAddressSave(info);
        } else {
            addAddressSave(info);
        }
    }

    /**
     * Shows a loading dialog that both callbacks dismiss, and records the outcome through
     * pinTeaEvent. In once-only mode, success opens the confirm dialog instead, and no success
     * event is sent from here.
     */
    private void addAddressSave(AddressInfo info) {
        showLoadingDialog();
        addCall = ApiServiceHolder.getInstance().getService(IAddressApiService.class).addAddress(
                info.getName(), info.getPhone(), info.getProvince(), info.getCity(),
                info.getCounty(), info.getStreet(), info.getAddressDetail(), info.isDefault());
        addCall.a(new ResponseCallback<AddAddressResponse>() {
            @Override
            public void a(b_2<AddAddressResponse> call, w<AddAddressResponse> response) {
                super.a(call, response);
                dismissLoadingDialog();
                if (response == null || !response.d()) {
                    pinTeaEvent("fail");
                    return;
                }
                // The id is updated only when the response has a body; otherwise originAddressId
                // keeps its previous value.
                if (response.e() != null) {
                    originAddressId = response.e().getAddressId();
                }
                if (showModifyOnlyOnce) {
                    showModifyOnlyOnce();
                } else {
                    n.a(mActivity, "添加地址成功");
                    newAddressInfo.setId(originAddressId);
                    onCallSucceed(newAddressInfo);
                    pinTeaEvent("success");
                }
            }

            @Override
            public void a(b_2<AddAddressResponse> call, Throwable t) {
                super.a(call, t);
                dismissLoadingDialog();
                pinTeaEvent("fail");
            }
        });
    }

    /**
     * The request targets originAddressInfo's id, and on success the same id, already stored in
     * originAddressId by initContent, is copied onto the returned info.
     */
    private void modifyAddressSave(AddressInfo info) {
        showLoadingDialog();
        modifyCall = ApiServiceHolder.getInstance().getService(IAddressApiService.class).modifyAddress(
                originAddressInfo.getId(), info.getName(), info.getPhone(), info.getProvince(),
                info.getCity(), info.getCounty(), info.getStreet(),
                info.getAddressDetail(), info.isDefault());
        modifyCall.a(new ResponseCallback<BaseResponse>() {
            @Override
            public void a(b_2<BaseResponse> call, w<BaseResponse> response) {
                super.a(call, response);
                dismissLoadingDialog();
                if (response == null || !response.d()) {
                    pinTeaEvent("fail");
                    return;
                }
                if (showModifyOnlyOnce) {
                    showModifyOnlyOnce();
                } else {
                    n.a(mActivity, "修改地址成功");
                    newAddressInfo.setId(originAddressId);
                    onCallSucceed(newAddressInfo);
                    pinTeaEvent("success");
                }
            }

            @Override
            public void a(b_2<BaseResponse> call, Throwable t) {
                super.a(call, t);
                dismissLoadingDialog();
                pinTeaEvent("fail");
            }
        });
    }

    /**
     * Name and phone are always set, trimmed. Region, detail text and the default flag are set
     * only once a province exists, so with no region they keep AddressInfo's initial values. A
     * missing county or street becomes an empty string; city is read without a null check.
     */
    @Nullable
    private AddressInfo buildNewAddressInfo() {
        AddressInfo info = new AddressInfo();
        info.setName(etName.getText().toString().trim());
        info.setPhone(etPhone.getText().toString().trim());
        if (address != null && address.province != null) {
            info.setProvince(address.province.name);
            info.setCity(address.city.name);
            info.setCounty(address.county == null ? "" : address.county.name);
            info.setStreet(address.street == null ? "" : address.street.name);
            info.setAddressDetail(etDetailAddress.getText().toString());
            info.setDefault(ivSwitchDefault.isSelected());
        }
        return info;
    }

    /**
     * Sends a "save_address" event with the result and the "enter_from" extra of the launching
     * intent, which may be null.
     */
    private void pinTeaEvent(String result) {
        Map<String, Object> map = new HashMap<>();
        map.put("enter_from", mActivity.getIntent().getStringExtra("enter_from"));
        map.put("result", result);
        TeaEventSender.sendEvent("save_address", map);
    }

    /**
     * A non-null info puts the address, its id and the order id forwarded from the launching
     * intent into the result. A null info gives an empty intent. In either case the activity is
     * set to RESULT_OK and finished, and this is skipped if the fragment is detached.
     */
    private void onCallSucceed(AddressInfo info) {
        if (isSaveAndUse) {
            Intent intent = new Intent();
            if (info != null) {
                intent.putExtra("address_param_key", info);
                intent.putExtra("address_id", info.getId());
                intent.putExtra("address_param_order_list_order_id", mActivity.getIntent().getStringExtra("address_param_order_list_order_id"));
            }
            Activity activity = getActivity();
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        } else {
            Intent intent = new Intent();
            Activity activity = getActivity();
            if (info != null) {
                intent.putExtra("address_param_key", info);
                intent.putExtra("address_id", info.getId());
                intent.putExtra("address_param_order_list_order_id", mActivity.getIntent().getStringExtra("address_param_order_list_order_id"));
            }
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }

    /**
     * 验证输入
     */
    private boolean validateInput() {

        // Text is trimmed before the blank check, so a field of only spaces counts as empty and
        // gets focus along with its message.
        for (Pair<TextView, String> pair : inputViews) {
            if (TextUtils.isEmpty(pair.first.getText().toString().trim())) {
                pair.first.requestFocus();
                n.a(mActivity, pair.second);
                return false;
            }
        }

        if (!checkName()) {
            n.a(mActivity, "收货人姓名至少需包含1个汉字");
            return false;
        }

        if (!checkPhone()) {
            n.a(mActivity, "电话号码不合法");
            return false;
        }

        // This runs after the text checks because tvDistrict can hold text while address has no
        // province.
        if (address == null || address.province == null) {
            n.a(mActivity, "请选择完整地区");
            return false;
        }

        return true;
    }

    /**
     * 至少包含一个汉字
     */
    private boolean checkName() {
        String name = etName.getText().toString().trim();
        // Matches one character in the range U+4E00 to U+9FA5 of the CJK Unified Ideographs block,
        // and find() accepts a match anywhere: "Tom张" passes, "Tom" fails.
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher matcher = pattern.matcher(name);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    /**
     * 电话号码校验
     */
    private boolean checkPhone() {
        String phone = etPhone.getText().toString().trim();
        // The phone is rejected when m.a(phone) holds, before PhoneValidator is consulted.
        if (m.a(phone)) {
            return false;
        }
        if (!PhoneValidator.isValidPhone(phone)) {
            return false;
        }
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reads the three intent extras. getActivity() is dereferenced directly, so the fragment
        // must be attached here.
        Parcelable parcelableExtra = getActivity().getIntent().getParcelableExtra("address_param_key");
        isSaveAndUse = getActivity().getIntent().getBooleanExtra("address_param_mode_key", false);
        showModifyOnlyOnce = getActivity().getIntent().getBooleanExtra("address_param_can_modify_only_once_mode_key", false);

        // A passed-in AddressInfo switches to edit mode: the fields are filled and the action
        // becomes a red "delete address".
        if (parcelableExtra != null) {
            originAddressInfo = (AddressInfo) parcelableExtra;
            initContent();
            isEdit = true;
            tvAction.setText("删除地址");
            tvAction.setTextColor(mActivity.getResources().getColor(R.color.red));
        }
        // Save-and-use mode overrides the label even in edit mode. A plain add hides the action
        // view.
        if (isSaveAndUse) {
            tvAction.setText("保存并使用");
        } else {
            if (!isEdit) {
                tvAction.setVisibility(View.GONE);
            }
        }
        // The popup exists only after this request returns a phone, so the listeners below do
        // nothing until then.
        requestRecommendPhone();
        // The popup is shown only when the phone field has focus and is empty, and hidden
        // otherwise.
        etPhone.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                showRecommendPopupWindow();
            } else {
                dismissRecommendPopupWindow();
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing hides the popup, and clearing the field shows it again.
                if (!TextUtils.isEmpty(s)) {
                    dismissRecommendPopupWindow();
                } else {
                    showRecommendPopupWindow();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 展示推荐手机号弹窗
     */
    private void showRecommendPopupWindow() {
        // Null-checked because the popup is built only after a phone arrives. The isShowing check
        // stops it being shown twice.
        if (recommendPopupWindow != null && !recommendPopupWindow.isShowing()) {
            recommendPopupWindow.showAsDropDown(etPhone);
        }
    }

    /**
     * 关闭推荐手机号弹窗
     */
    private void dismissRecommendPopupWindow() {
        // Any exception thrown by dismiss is caught and ignored.
        if (recommendPopupWindow != null && recommendPopupWindow.isShowing()) {
            try {
                recommendPopupWindow.dismiss();
            } catch (Exception e) {

            }
        }
    }

    /**
     * 初始化推荐手机弹窗布局
     */
    private void initRecommendData() {
        // The view and the popup are each created once and reused; only the phone shown is
        // refreshed.
        if (recommendPhoneView == null) {
            recommendPhoneView = new RecommendPhoneView(getContext());
        }
        recommendPhoneView.setPhone(recommendPhone);
        recommendPhoneView.setOnClickListener(v -> {
            // Taps that come too soon after the previous one, as judged by ClickIntervalChecker,
            // are ignored.
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return;
            }
            if (etPhone != null) {
                etPhone.setText(recommendPhone);
                // Puts the cursor after the filled-in number.
                etPhone.setSelection(recommendPhone.length());
            }
            dismissRecommendPopupWindow();
        });
        if (recommendPopupWindow == null) {
            recommendPopupWindow = new PopupWindow(recommendPhoneView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        recommendPopupWindow.setOutsideTouchable(false);
    }

    /**
     * 请求推荐手机号
     */
    private void requestRecommendPhone() {
        // Only the first phone in the returned list is used. Any failure or empty list just closes
        // the loading dialog and leaves no popup.
        showPureLoadingDialog();
        recommendedPhoneResponseCall = ApiServiceHolder.getInstance().getService(IOrderApiService.class)
                .getRecommendedPhone();
        recommendedPhoneResponseCall.a(new ResponseCallback<RecommendedPhoneResponse>() {
            @Override
            public void a(b_2<RecommendedPhoneResponse> call,
                          w<RecommendedPhoneResponse> response) {
                dismissPureLoadingDialog();
                if (response != null && response.d() && response.e() != null
                        && !CollectionUtils.isEmpty(response.e().getPhones())) {
                    recommendPhone = response.e().getPhones().get(0);
                    initRecommendData();
                }
            }

            @Override
            public void a(b_2<RecommendedPhoneResponse> call, Throwable t) {
                dismissPureLoadingDialog();
            }
        });
    }

    /**
     * Copies the original address into the fields, and rebuilds address from its four region names
     * so that validateInput passes without a new pick.
     */
    private void initContent() {
        originAddressId = originAddressInfo.getId();
        etName.setText(originAddressInfo.getName());
        etPhone.setText(originAddressInfo.getPhone());
        tvDistrict.setText(originAddressInfo.getPickDistrict());
        etDetailAddress.setText(originAddressInfo.getAddressDetail());
        ivSwitchDefault.setSelected(originAddressInfo.isDefault());
        address = new Address(originAddressInfo.getProvince(),
                originAddressInfo.getCity(),
                originAddressInfo.getCounty(),
                originAddressInfo.getStreet());
    }

    @Override
    public void initSkin() {
    }

    /**
     * Calls e() on every request that was started before the view is torn down, ignoring any
     * exception it throws.
     */
    @Override
    public void onDestroyView() {
        try {
            if (addCall != null) {
                addCall.e();
            }
            if (modifyCall != null) {
                modifyCall.e();
            }
            if (deleteCall != null) {
                deleteCall.e();
            }
            if (recommendedPhoneResponseCall != null) {
                recommendedPhoneResponseCall.e();
            }
        } catch (Exception e) {

        }
        super.onDestroyView();
    }
}
