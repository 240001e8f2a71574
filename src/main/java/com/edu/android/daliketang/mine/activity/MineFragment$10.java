package com.edu.android.daliketang.mine.activity;

import com.edu.android.common.poll.PollingMessageManager;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.utils.NotificationUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * Notice item, reached only when logged in. It reports the unread count and notification
 * permission.
 */
public class MineFragment$10 extends MineFragment.LoginCheckClickListener {
	public static ChangeQuickRedirect patchRedirect;
	final MineFragment fragment;

	MineFragment$10(MineFragment fragment) {
		fragment.super();
		this.fragment = fragment;
	}

	@Override
	void performAction() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9733).isSupported) {
			return;
		}
		HashMap<String, Object> params = new HashMap<>();
		// Reads the count at click time, using the same type key 20000 as the badge.
		params.put("msg_num", PollingMessageManager.instance.getUnreadCount(20000));
		// Sent as the string "yes" or "no", not as a boolean.
		params.put("push_permission", NotificationUtils.isNotificationEnabled(fragment.getActivity()) ? "yes" : "no");
		TeaEventSender.sendEvent("msg_box_click", params);
		com.bytedance.router.h.a(fragment.getActivity(), "//site_letters").a("referer_type", 2).a(10001);
	}
}
