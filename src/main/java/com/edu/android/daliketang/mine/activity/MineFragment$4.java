package com.edu.android.daliketang.mine.activity;

import com.edu.android.common.utils.TeaEventSender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Order list entry. It is login-gated by the base class, and the event is sent after opening the
 * list.
 */
public class MineFragment$4 extends MineFragment.LoginCheckClickListener {
	public static ChangeQuickRedirect patchRedirect;
	final MineFragment fragment;

	MineFragment$4(MineFragment fragment) {
		fragment.super();
		this.fragment = fragment;
	}

	@Override
	void performAction() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9725).isSupported) {
			return;
		}
		com.bytedance.router.h.a(fragment.getActivity(), "//pay/order/list").a();
		TeaEventSender.sendEvent("enter_order_list");
	}
}
