package com.edu.android.daliketang.mine.activity;

import com.edu.android.common.utils.TeaEventSender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Settings entry, login-gated. It uses the fragment's mActivity field rather than getActivity().
 */
public class MineFragment$7 extends MineFragment.LoginCheckClickListener {
	public static ChangeQuickRedirect patchRedirect;
	final MineFragment fragment;

	MineFragment$7(MineFragment fragment) {
		fragment.super();
		this.fragment = fragment;
	}

	@Override
	void performAction() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9728).isSupported) {
			return;
		}
		com.bytedance.router.h.a(fragment.mActivity, "//mine/setting").a();
		TeaEventSender.sendEvent("enter_mine_setting");
	}
}
