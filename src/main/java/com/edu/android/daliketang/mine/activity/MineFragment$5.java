package com.edu.android.daliketang.mine.activity;

import com.edu.android.common.utils.TeaEventSender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Coupon entry. It is hidden together with gold when disableCoins is 1, and login-gated when
 * shown.
 */
public class MineFragment$5 extends MineFragment.LoginCheckClickListener {
	public static ChangeQuickRedirect patchRedirect;
	final MineFragment fragment;

	MineFragment$5(MineFragment fragment) {
		fragment.super();
		this.fragment = fragment;
	}

	@Override
	void performAction() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9726).isSupported) {
			return;
		}
		com.bytedance.router.h.a(fragment.getActivity(), "//pay/coupon/valid").a();
		TeaEventSender.sendEvent("enter_coupons_valid");
	}
}
