/*
 * Base for gold mall request callbacks that hold their fragment only through a weak reference. The
 * response overload sends a missing response on to the Throwable overload, and both log what
 * happened; subclasses can use isDetached to check whether the fragment is still usable before
 * acting on a result.
 */
package com.edu.android.daliketang.goldmall.image;

import androidx.fragment.app.Fragment;

import com.bytedance.common.utility.Logger;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.e;
import com.bytedance.retrofit2.w;
import com.edu.android.utils.ActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

public abstract class GoldMallNetCallback<T> implements e<T> {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * A weak reference, so a pending request does not keep a closed fragment alive; get returns
     * null once it has been collected.
     */
    WeakReference<Fragment> fragmentRef;

    public GoldMallNetCallback(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void a(b_2<T> call, w<T> response) {
        if (PatchProxy.proxy(new Object[]{call, response}, this, quickRedirect, false, 9227).isSupported) {
            return;
        }
        // A missing response or body is reported as a failure without a cause.
        if (response == null || response.e() == null) {
            // There is no return after this call, so the receive log below is also written for a
            // response that was treated as a failure.
            a(call, (Throwable) null);
        }
        Logger.d("GoldMallNetCallBack", "receiveMsg");
    }

    @Override
    public void a(b_2<T> call, Throwable th) {
        if (PatchProxy.proxy(new Object[]{call, th}, this, quickRedirect, false, 9228).isSupported) {
            return;
        }
        // A null throwable, as passed by the response overload, is logged as "netError:null".
        Logger.d("GoldMallNetCallBack", "netError:" + (th != null ? th.getMessage() : null));
    }

    /**
     * Returns true when the owning fragment is gone, not added, or its activity is no longer usable.
     */
    public boolean isDetached() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9229);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Fragment fragment = this.fragmentRef.get();
        // Checks run in order: a collected fragment returns true before isAdded or getActivity can
        // be called on null.
        return fragment == null || !fragment.isAdded() || ActivityUtils.isActivityGone(fragment.getActivity());
    }
}
