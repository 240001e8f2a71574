/*
 * Fragment that lets the user pick a coupon for an order and hands the choice back to its
 * activity. initView reads the coupon data, the current coupon and the promotion flag from the
 * activity's intent. It then presets the activity result, finds the position to preselect and
 * builds the list. initData then feeds the data to the adapter and sets visibility. A pick arrives
 * in onUsableCouponSelect, which replaces the result and finishes the activity.
 */
package com.edu.android.daliketang.pay.coupon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.common.utility.h;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.base.BasePayFragment;
import com.edu.android.daliketang.pay.bean.Coupon;
import com.edu.android.daliketang.pay.bean.OrderCoupon;
import com.edu.android.daliketang.pay.bean.response.CouponAllResponse;
import com.edu.android.utils.ResourceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class UsableCouponsFragment extends BasePayFragment implements UsableCouponAdapter.OnUsableCouponSelectListener {
    /**
     * Intent extra keys for the CouponAllResponse, the currently chosen Coupon, and the flag that
     * turns on the adapter's confirmation dialog.
     */
    public static final String ARG_COUPON_INFO = "couponInfo";
    public static final String ARG_SELECTED_COUPON = "selectedCoupon";
    public static final String ARG_HAVE_PROMOTION = "havePromotion";
    public static ChangeQuickRedirect changeQuickRedirect;

    private UsableCouponAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private CouponAllResponse mCouponInfo;
    private boolean mShowDialog;
    /**
     * Index of the current coupon within the available list, or -1 when none matches.
     */
    private int initSelectedIndex = -1;

    @Override
    public int getContentResId() {
        return R.layout.pay_fragment_usable_coupons;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13537).isSupported) {
            return;
        }
        mCouponInfo = getActivity().getIntent().getParcelableExtra(ARG_COUPON_INFO);
        Coupon coupon = getActivity().getIntent().getParcelableExtra(ARG_SELECTED_COUPON);
        mShowDialog = getActivity().getIntent().getBooleanExtra(ARG_HAVE_PROMOTION, false);
        // The result is set to the incoming coupon right away, so leaving without a pick still
        // returns RESULT_OK with the previous choice.
        Intent intent = new Intent();
        intent.putExtra("result", coupon);
        getActivity().setResult(Activity.RESULT_OK, intent);

        if (mCouponInfo != null && !h.a(mCouponInfo.getAvailableCoupons()) && coupon != null) {
            List<OrderCoupon> couponList = mCouponInfo.getAvailableCoupons();
            for (int i = 0; i < couponList.size(); i++) {
                // Compares coupon IDs using the list item's ID and stops at the first match.
                if (couponList.get(i).getCoupon() != null && couponList.get(i).getCoupon().getCouponId().equals(coupon.getCouponId())) {
                    initSelectedIndex = i;
                    break;
                }

            }
        }

        mRootView.findViewById(R.id.pay_coupon_entry_nonvalid).setOnClickListener(v ->{
            if (PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true, 13541).isSupported) {
                return;
            }
            TeaEventSender.sendEvent("click_expired_coupon");
            com.bytedance.router.h.a(v.getContext(), "//pay/coupon/nonvalid").a();
        } );

        // Must run after the fields above are set, because the adapter copies mShowDialog and
        // initSelectedIndex when it is built.
        initRecyclerView();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 13538).isSupported) {
            return;
        }
        // mAdapter must already exist from initView. With no coupon info nothing is bound, and
        // visibility stays as the layout sets it.
        dismissLoadingView();
        if (mCouponInfo != null) {
            mAdapter.setCouponInfo(mCouponInfo);
            mAdapter.notifyDataSetChanged();
            // The list is hidden when setCouponInfo produced no rows; the separate expired entry
            // depends only on isHasExpiredCoupons.
            mRecyclerView.setVisibility(mAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
            mRootView.findViewById(R.id.pay_coupon_entry_nonvalid).setVisibility(mCouponInfo.isHasExpiredCoupons() ? View.VISIBLE : View.GONE);
        }
    }

    private void initRecyclerView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13539).isSupported) {
            return;
        }
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.pay_coupon_rv);
        // Position 0 is the "no coupon" entry, so coupon indices are shifted by one
        mAdapter = new UsableCouponAdapter(getFragmentManager(), this, mShowDialog, initSelectedIndex+1);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 13542).isSupported) {
                    return;
                }
                super.getItemOffsets(outRect, view, parent, state);
                // Every row, spacers included, gets a 12dp bottom gap.
                outRect.bottom = ResourceUtils.dpToPx(12);
            }
        });
    }

    @Override
    public void onUsableCouponSelect(Coupon coupon) {
        if (PatchProxy.proxy(new Object[]{coupon}, this, changeQuickRedirect, false, 13540).isSupported) {
            return;
        }
        // Skipped when the fragment is detached. Otherwise the pick, with null meaning no coupon,
        // replaces the preset result under the "result" key.
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra("result", coupon);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }
}
