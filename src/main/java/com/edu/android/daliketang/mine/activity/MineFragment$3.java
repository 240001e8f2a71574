package com.edu.android.daliketang.mine.activity;

import com.edu.android.common.utils.TeaEventSender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Header tap. Logged-in users open profile editing; the base class sends logged-out users to
 * login.
 */
public class MineFragment$3 extends MineFragment.LoginCheckClickListener {
	public static ChangeQuickRedirect patchRedirect;
	final MineFragment fragment;

	MineFragment$3(MineFragment fragment) {
		fragment.super();
		this.fragment = fragment;
	}

	@Override
	void performAction() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9724).isSupported) {
			return;
		}
		com.bytedance.router.h.a(fragment.getActivity(), "//mine/profileEdit").a();
		TeaEventSender.sendEvent("enter_profile_edit");
	}
}
