/*
 * Hosts MyCouponsFragment in usable mode at the route //pay/coupon/valid. attachArguments passes
 * type 1 and forwards any CouponInfo extra from the launching intent. If that extra is absent, the
 * fragment fetches the usable list itself. clearPreviousActivity returns true to the base class.
 * onStop hands control to ValidCouponsActivityPatch, and callSuperOnStop exposes the superclass
 * onStop to code outside this class.
 */
package com.edu.android.daliketang.pay.coupon;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.daliketang.pay.base.BasePayActivity;

@RouteUri("//pay/coupon/valid")
public class MyValidCouponsActivity extends BasePayActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle("优惠券");
    }

    @Override
    public Fragment createFragment() {
        return new MyCouponsFragment();
    }

    @Override
    public void attachArguments(Fragment fragment) {
        super.attachArguments(fragment);
        Bundle bundle = new Bundle();
        bundle.putInt(MyCouponsFragment.ARG_COUPON_TYPE, MyCouponsFragment.ARG_COUPON_TYPE_AVALID);
        bundle.putParcelable(MyCouponsFragment.ARG_COUPON_INFO, getIntent().getParcelableExtra(MyCouponsFragment.ARG_COUPON_INFO));
        fragment.setArguments(bundle);
    }

    @Override
    public boolean clearPreviousActivity() {
        return true;
    }

    @Override
    public void onStop() {
        // Does not call super.onStop itself; the superclass onStop runs only through
        // callSuperOnStop.
        ValidCouponsActivityPatch.applyEnterTransitionFix(this);
    }

    public void callSuperOnStop() {
        super.onStop();
    }
}
