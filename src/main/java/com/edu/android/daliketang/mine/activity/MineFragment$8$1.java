package com.edu.android.daliketang.mine.activity;

import androidx.annotation.NonNull;

import com.edu.android.daliketang.mine.linkchat.MeV1GetLinkchatUrlResponse;
import com.edu.android.utils.external.ExternalUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Handles the customer service link request started in MineFragment$8. Both outcomes hide the
 * loading overlay.
 */
public class MineFragment$8$1 implements SingleObserver {
	public static ChangeQuickRedirect patchRedirect;
	final MineFragment$8 listener;

	MineFragment$8$1(MineFragment$8 listener) {
		this.listener = listener;
	}

	@Override
	public void onSubscribe(@NonNull Disposable disposable) {
	}

	@Override
	public void onSuccess(@NonNull Object data) {
		// The result is expected to be a MeV1GetLinkchatUrlResponse. Any other type throws
		// ClassCastException.
		this.showLinkChat((MeV1GetLinkchatUrlResponse) data);
	}

	@Override
	public void onError(@NonNull Throwable e) {
		if (PatchProxy.proxy(new Object[]{e}, this, patchRedirect, false, 9730).isSupported) {
			return;
		}
		// 8 is View.GONE. It hides the overlay shown when the request started, so the page is
		// usable again.
		listener.fragment.loadingView.setVisibility(8);
		listener.fragment.loadingViewBg.setVisibility(8);
		com.bytedance.common.utility.n.a(listener.fragment.getActivity(), "网络请求失败，请退出重试");
	}

	public void showLinkChat(@NonNull MeV1GetLinkchatUrlResponse data) {
		if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 9731).isSupported) {
			return;
		}
		listener.fragment.loadingView.setVisibility(8);
		listener.fragment.loadingViewBg.setVisibility(8);
		// The returned link passes through ExternalUtils.processUrl before it is opened with
		// keyboard support.
		com.bytedance.router.h.a(listener.fragment.getActivity(), "//browser/webview").a("url", ExternalUtils.processUrl(data.getLinkChatUrl())).a("has_keyboard", true).a("enter_from", "customer_service").a("title", "豆豆狐").a();
	}
}
