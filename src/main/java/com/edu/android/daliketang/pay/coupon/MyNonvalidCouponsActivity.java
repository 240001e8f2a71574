/*
 * Hosts MyCouponsFragment in expired mode at the route //pay/coupon/nonvalid. attachArguments
 * passes type 3 and forwards the CouponInfo extra from the launching intent; MyCouponsFragment's
 * expired entry supplies that extra with its first page. onStop hands control to
 * NonvalidCouponsActivityPatch, and callSuperOnStop exposes the superclass onStop to code outside
 * this class.
 */
package com.edu.android.daliketang.pay.coupon;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.daliketang.pay.base.BasePayActivity;

@RouteUri("//pay/coupon/nonvalid")
public class MyNonvalidCouponsActivity extends BasePayActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle("已过期的优惠券");
    }

    @Override
    public Fragment createFragment() {
        return new MyCouponsFragment();
    }

    @Override
    public void attachArguments(Fragment fragment) {
        super.attachArguments(fragment);
        Bundle bundle = new Bundle();
        bundle.putInt(MyCouponsFragment.ARG_COUPON_TYPE, MyCouponsFragment.ARG_COUPON_TYPE_NONAVALID);
        bundle.putParcelable(MyCouponsFragment.ARG_COUPON_INFO, getIntent().getParcelableExtra(MyCouponsFragment.ARG_COUPON_INFO));
        fragment.setArguments(bundle);
    }

    @Override
    public void onStop() {
        // Does not call super.onStop itself; the superclass onStop runs only through
        // callSuperOnStop.
        NonvalidCouponsActivityPatch.applyEnterTransitionFix(this);
    }

    public void callSuperOnStop() {
        super.onStop();
    }
}
