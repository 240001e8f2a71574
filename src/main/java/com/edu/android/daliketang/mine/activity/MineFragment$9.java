package com.edu.android.daliketang.mine.activity;

import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.settings.SettingsConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Gold balance entry, login-gated. The target page is chosen by SettingsConfig on every click.
 */
public class MineFragment$9 extends MineFragment.LoginCheckClickListener {
	public static ChangeQuickRedirect patchRedirect;
	final MineFragment fragment;

	MineFragment$9(MineFragment fragment) {
		fragment.super();
		this.fragment = fragment;
	}

	@Override
	void performAction() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9732).isSupported) {
			return;
		}
		// This check runs on every click, so a settings change takes effect without recreating the
		// fragment.
		if (SettingsConfig.isGoldmallFlutter()) {
			com.bytedance.router.h.a(fragment.getActivity(), "//flutter/container").a("flutter_route", "goldmall_list").a();
		} else {
			com.bytedance.router.h.a(fragment.getActivity(), "//goldmall/list").a();
		}

		Map<String, Object> params = new HashMap<>();
		params.put("enter_from", "mytab");
		TeaEventSender.sendEvent("enter_coin_mall", params);
	}
}
