package com.edu.android.daliketang.mine.activity;

import com.edu.android.common.utils.TeaEventSender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Exchange entry. It is visible only when the exchange switch is 1 and still requires login.
 */
public class MineFragment$6 extends MineFragment.LoginCheckClickListener {
	public static ChangeQuickRedirect patchRedirect;
	final MineFragment fragment;

	MineFragment$6(MineFragment fragment) {
		fragment.super();
		this.fragment = fragment;
	}

	@Override
	void performAction() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9727).isSupported) {
			return;
		}
		// Opens the redemption page in the web view with its header hidden.
		com.bytedance.router.h.a(fragment.getActivity(), "//browser/webview").a("url", "https://www.edu-site.example/h5/pages/redemption/index").a("hide_header", true).a("header_style", 1).a();
		TeaEventSender.sendEvent("voucher_redeem");
	}
}
