/*
 * Shows one refund record: initView finds the RefundView, and initData, which relies on refundView
 * having been set first, binds the Refund parcelable stored under "refund_param_key" in the host
 * activity's intent.
 */
package com.edu.android.daliketang.pay.order.fragment;

import android.os.Bundle;

import com.edu.android.course.api.model.Refund;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.base.BasePayFragment;
import com.edu.android.daliketang.pay.order.view.RefundView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RefundRecordFragment extends BasePayFragment {

    public static ChangeQuickRedirect changeQuickRedirect;

    private RefundView refundView;

    @Override
    public int getContentResId() {
        return R.layout.pay_fragment_refund_record;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14024).isSupported) {
            return;
        }
        refundView = mRootView.findViewById(R.id.refundView);
    }

    @Override
    public void initData(final Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14025).isSupported) {
            return;
        }
        // A missing extra yields null, which is passed to bindRefund unchanged.
        Refund refund = getActivity().getIntent().getParcelableExtra("refund_param_key");
        refundView.bindRefund(refund);
    }

    /**
     * Overridden with an empty body, so this fragment does nothing in initSkin.
     */
    @Override
    public void initSkin() {}
}
