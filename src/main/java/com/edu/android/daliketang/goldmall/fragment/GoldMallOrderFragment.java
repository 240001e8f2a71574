/*
 * Confirms the exchange of one product for coins. initView shows the product passed in the
 * activity intent under "product" and wires the retry and address-card clicks. initData fetches
 * the address list and preselects its first entry. Choosing another address goes through an
 * activity started with request code 2046, whose result comes back in onActivityResult. onClick,
 * the confirm button's handler, refuses to go on without an address. Otherwise it sends the
 * product id with the card's address and opens the exchange-success route once the server answers.
 * mDetail and mCard carry state between these steps.
 */
package com.edu.android.daliketang.goldmall.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.common.utility.ToastUtils;
import com.bytedance.framwork.core.util.CollectionUtils;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.w;
import com.bytedance.router.Router;
import com.edu.android.common.activity.BaseFragment;
import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.common.widget.FullScreenEmptyErrorView;
import com.edu.android.daliketang.goldmall.R;
import com.edu.android.daliketang.goldmall.image.GoldMallNetCallback;
import com.edu.android.daliketang.goldmall.net.IGoldMallService;
import com.edu.android.daliketang.goldmall.net.request.MallWalletPayRequest;
import com.edu.android.daliketang.goldmall.net.response.AddressListResponse2;
import com.edu.android.daliketang.goldmall.net.response.ProductDetail;
import com.edu.android.daliketang.goldmall.widget.GoldMallAddressCard;
import com.edu.android.daliketang.pay.bean.AddressInfo;
import com.edu.android.network.BaseResponse;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;

/**
 * 类描述：金币商城确认订单
 */
public class GoldMallOrderFragment extends BaseFragment implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private View mRootView;
    private FullScreenEmptyErrorView mErrorView;

    /**
     * Holds the chosen address. Its data is null until the address list answers or the user picks
     * one, and onClick refuses to pay while it is null.
     */
    private GoldMallAddressCard mCard;

    /**
     * Read from the intent in initView. It stays null when the activity, its intent or the extra
     * is missing, and in that case the confirm button never gets a listener.
     */
    private ProductDetail mDetail;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this,
                changeQuickRedirect, false, 9193);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Inflated with no parent and not attached, so this fragment returns the root and the host
        // adds it.
        mRootView = inflater.inflate(R.layout.goldmall_fragment_exchange_order, null, false);
        return mRootView;
    }

    @Override public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9194).isSupported) {
            return;
        }
        mErrorView = mRootView.findViewById(R.id.errorView);
        mErrorView.setRetryClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9199).isSupported) {
                return;
            }
            // Retry reruns only the address fetch, passing a null bundle; the product views set in
            // initView are not reloaded.
            initData(null);
        });
        mCard = (GoldMallAddressCard) mRootView.findViewById(R.id.addressCard);
        // The card starts with no address, so until the fetch answers, confirming shows the
        // address prompt.
        mCard.setData(null);
        mCard.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9198).isSupported) {
                return;
            }
            // 2046：编辑收货地址的请求码
            startActivityForResult(mCard.getAddressEditIntent(), 2046);
        });

        // Without a host activity or intent, initView stops here: the product views stay blank and
        // the confirm button gets no listener.
        if (getActivity() == null || getActivity().getIntent() == null) {
            return;
        }

        // When the product has no image URLs, the image view below is given an empty URI;
        // otherwise it gets the first URL.
        mDetail = getActivity().getIntent().getParcelableExtra("product");
        if (mDetail == null) {
            return;
        }

        ((SimpleDraweeView) mRootView.findViewById(R.id.exchange_record_img)).setImageURI(
                CollectionUtils.isEmpty(mDetail.getImageUrls()) ? "" : mDetail.getImageUrls().get(0));

        ((TextView) mRootView.findViewById(R.id.exchange_record_title)).setText(mDetail.getTitle());

        ((TextView) mRootView.findViewById(R.id.exchange_record_price)).setText(mDetail.getPrice() + "");

        // This listener is only attached after mDetail proved non-null, so onClick can read the
        // product id without a null check.
        mRootView.findViewById(R.id.confirm_exchange).setOnClickListener(this);
    }

    @Override public void initData(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9195).isSupported) {
            return;
        }
        b_2<AddressListResponse2> addressListResponse2Call =
                ApiServiceHolder.getInstance().getService(IGoldMallService.class).fetchAddressList(0, 20L);
        // The loading dialog is dismissed in both callbacks, but not when the fragment has been
        // detached by the time the answer arrives.
        showPureLoadingDialog();
        addressListResponse2Call.a(new GoldMallNetCallback<AddressListResponse2>(this) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void a(b_2<AddressListResponse2> call, w<AddressListResponse2> response) {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 9204).isSupported) {
                    return;
                }
                super.a(call, response);
                // An answer without a body was already handed to the failure path by the base callback.
                if (isDetached() || response == null || response.e() == null) {
                    return;
                }
                dismissPureLoadingDialog();
                // Hiding the error view here clears a failure state left by an earlier attempt
                // once a retry succeeds.
                mErrorView.hide();

                AddressListResponse2 addressListResponse2 = response.e();
                // An empty address list leaves the card empty, so the user must add an address
                // through the card before confirming.
                if (CollectionUtils.isEmpty(addressListResponse2.getAddressList())) {
                    return;
                }
                // The first address in the list is preselected.
                mCard.setData((AddressInfo) addressListResponse2.getAddressList().get(0));
            }

            @Override public void a(b_2<AddressListResponse2> call, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{call, throwable}, this, changeQuickRedirect, false, 9205).isSupported) {
                    return;
                }
                super.a(call, throwable);
                if (isDetached()) {
                    return;
                }
                dismissPureLoadingDialog();
                // On failure a full-screen error with a retry button replaces the page; the retry
                // runs initData again.
                mErrorView.setImageResource(R.drawable.ic_network_error);
                mErrorView.setText(getResources().getString(R.string.goldmall_net_error_tip));
                mErrorView.showError();
            }
        });
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false,
                9196).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the address editor with RESULT_OK replaces the card's address, read
        // from the "address_param_key" extra. A cancelled edit keeps the current address.
        if (resultCode == Activity.RESULT_OK && requestCode == 2046) {
            mCard.setData((AddressInfo) data.getParcelableExtra("address_param_key"));
        }
    }

    @Override public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9197).isSupported) {
            return;
        }
        // Without an address no request is sent; the user only sees a toast asking for a delivery
        // address.
        if (mCard == null || mCard.getData() == null) {
            ToastUtils.showToast(getContext(), "请填写收货地址");
            return;
        }
        // The payment request carries the product id from the intent and the address currently on
        // the card.
        b_2<BaseResponse> walletPayCall =
                ApiServiceHolder.getInstance().getService(IGoldMallService.class).walletPay(
                        new MallWalletPayRequest(mDetail.getProductId(), mCard.getData()));
        // This dialog is a different one from the pure loading dialog used in initData, and each
        // callback below dismisses it.
        showLoadingDialog();
        walletPayCall.a(new GoldMallNetCallback<BaseResponse>(this) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override public void a(b_2<BaseResponse> call, w<BaseResponse> response) {

                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 9206).isSupported) {
                    return;
                }
                super.a(call, response);
                // An answer without a body was already handed to the failure path by the base callback.
                if (isDetached() || response == null || response.e() == null) {
                    return;
                }
                dismissLoadingDialog();
                // A successful answer opens the exchange-success page through the router.
                Router.buildRoute(getContext(), "//goldmall/exchange_succ").open();
            }

            @Override public void a(b_2<BaseResponse> call, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{call, throwable}, this, changeQuickRedirect, false, 9207).isSupported) {
                    return;
                }
                super.a(call, throwable);
                // A detached fragment does nothing more here, so no dialog is dismissed and no
                // toast is shown.
                if (isDetached()) {
                    return;
                }
                dismissLoadingDialog();
                // Only an IOException, a transport failure, gets a toast here. Other failures are
                // left to the base callback.
                if (throwable instanceof IOException) {
                    ToastUtils.showToast(getContext(), R.string.goldmall_net_error_tip);
                }
            }
        });
    }
}
