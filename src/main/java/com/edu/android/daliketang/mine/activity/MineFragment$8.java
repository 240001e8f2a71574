package com.edu.android.daliketang.mine.activity;

import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.daliketang.mine.linkchat.LinkChatApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Customer service entry. It shows a loading overlay, then requests the chat link;
 * MineFragment$8$1 receives the result.
 */
public class MineFragment$8 extends MineFragment.LoginCheckClickListener {
	public static ChangeQuickRedirect patchRedirect;
	final MineFragment fragment;

	MineFragment$8(MineFragment fragment) {
		fragment.super();
		this.fragment = fragment;
	}

	@Override
	void performAction() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9729).isSupported) {
			return;
		}
		TeaEventSender.sendEvent("custom_center_entrance_click");
		// 0 is View.VISIBLE. The overlay stays up until MineFragment$8$1 reports success or error.
		fragment.loadingViewBg.setVisibility(0);
		fragment.loadingView.setVisibility(0);
		ApiServiceHolder.getInstance().getService(LinkChatApiService.class).getLinkChatUrlData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MineFragment$8$1(this));
	}
}
