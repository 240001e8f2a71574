/*
 * Base for payment screens that load data over the network and show a loading spinner or an
 * empty/error hint on top of the content. initData picks the first state from connectivity: with a
 * connection it shows the spinner and hides the hint; without one it shows the network-error view,
 * whose retry button calls initData again. The ResponseListener callbacks then move between these
 * states: success hides both views, empty shows the hint, and error only stops the spinner. Both
 * views are created lazily and centered in the activity's root_view.
 */
package com.edu.android.daliketang.pay.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.common.utility.n;
import com.edu.android.common.activity.BaseFragment;
import com.edu.android.common.network.NetworkMonitor;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.callback.ResponseCallback;
import com.edu.android.widget.EmptyErrorView;
import com.edu.android.widget.LoadingView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class BasePayFragment extends BaseFragment implements
        ResponseCallback.ResponseListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private EmptyErrorView emptyErrorView;
    /**
     * Set by onCreateView from getContentResId(), and null before that runs.
     */
    protected ViewGroup mRootView;
    private LoadingView loadingView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 13335);
        if (result.isSupported) {
            return (View) result.result;
        }
        // attachToRoot is false, so the inflated root itself is returned and the fragment manager
        // adds it to the container.
        mRootView = (ViewGroup) inflater.inflate(getContentResId(), container, false);
        return mRootView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 13336).isSupported) {
            return;
        }
        // Connectivity decides the first visible state. A retry from the error view comes back
        // here with a null Bundle.
        if (NetworkMonitor.isConnected()) {
            showLoadingView();
            hideHintView();
        } else {
            showReloadingView();
        }

    }
    public abstract int getContentResId();

    public void onResponseEmpty() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13337).isSupported) {
            return;
        }
        showHintView();
    }

    @Override
    public void onResponseError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13338).isSupported) {
            return;
        }
        // Only the spinner is hidden and no hint is shown, so a subclass that wants an error view
        // has to call showHintView or showReloadingView itself.
        dismissLoadingView();
    }

    public void showLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13339).isSupported) {
            return;
        }
        // The spinner is built and attached once; later calls only switch its visibility.
        if (loadingView == null) {
            loadingView = new LoadingView(mActivity);
            addViewToCenter(loadingView);
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    private void addViewToCenter(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13340).isSupported) {
            return;
        }
        // The views go into the activity's root_view rather than mRootView, so they sit over the
        // activity's whole layout.
        View parent = retrieveRightChild();
        // If root_view is missing or is neither a RelativeLayout nor a FrameLayout, the view is
        // created but never added, and showing it has no visible effect.
        if (parent != null) {
            if (parent instanceof RelativeLayout) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                ((ViewGroup) parent).addView(view, layoutParams);
            } else if (parent instanceof FrameLayout) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                ((ViewGroup) parent).addView(view, layoutParams);
            }
        }
    }

    @Nullable
    private View retrieveRightChild() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13341);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The lookup goes through mActivity, so the fragment must be attached when this runs.
        return mActivity.findViewById(R.id.root_view);
    }

    public void dismissLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13342).isSupported) {
            return;
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

    }

    public void showReloadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13343).isSupported) {
            return;
        }
        // addHintView assigns emptyErrorView, so the calls below find it set after it returns
        // normally.
        if (emptyErrorView == null) {
            addHintView();
        }
        emptyErrorView.setImageResource(R.drawable.ic_network_error);
        emptyErrorView.setText("网络异常");
        emptyErrorView.showErrorState();
        emptyErrorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13351).isSupported) {
                    return;
                }
                // A tap that arrives after the fragment has been removed is ignored, so initData
                // never runs against a detached fragment.
                if (!isAdded()) {
                    return;
                }
                // Restarts the load flow; initData again chooses between the spinner and the error
                // view from the current connection.
                initData(null);
            }
        });
    }
    //----------------------------------------------------------------------------------------------
    // region LoadingView & ErrorView
    private void addHintView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13344).isSupported) {
            return;
        }
        emptyErrorView = new EmptyErrorView(mActivity);
        addViewToCenter(emptyErrorView);
    }

    public void showHintView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13345).isSupported) {
            return;
        }
        if (emptyErrorView == null) {
            addHintView();
        }
        emptyErrorView.setImageResource(R.drawable.ic_empty);
        emptyErrorView.setText(getEmptyHintText());
        emptyErrorView.showEmptyState();
    }

    public void showHintView(int drawableRes, String text) {
        if (PatchProxy.proxy(new Object[]{new Integer(drawableRes), text}, this, changeQuickRedirect, false, 13346).isSupported) {
            return;
        }
        // The defaults are applied first, and then only what is given replaces them: a drawableRes
        // of 0 keeps the empty icon, and null or empty text keeps getEmptyHintText(). For example,
        // showHintView(0, "x") shows the default icon with the text x.
        showHintView();
        if (drawableRes != 0) {
            emptyErrorView.setImageResource(drawableRes);
        }
        if (!TextUtils.isEmpty(text)) {
            emptyErrorView.setText(text);
        }
    }

    public void hideHintView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13347).isSupported) {
            return;
        }
        // Does nothing if the hint view was never created.
        if (emptyErrorView != null) {
            emptyErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Default empty-state message, meaning "no data yet". Subclasses override it to change what
     * showHintView displays.
     */
    public String getEmptyHintText() {
        return "暂无数据";
    }
    // endregion
    //----------------------------------------------------------------------------------------------

    public void onResponseSucceed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13348).isSupported) {
            return;
        }
        // Same steps as onResponseBusinessSucceed: both the spinner and the hint are hidden.
        dismissLoadingView();
        hideHintView();
    }

    @Override
    public void onResponseNetError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13349).isSupported) {
            return;
        }
        // Only this message call happens. The spinner and hint keep their current visibility
        // unless another callback changes it.
        n.a(mActivity, "网络不通，请检查网络");
    }

    @Override
    public void onResponseBusinessSucceed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13350).isSupported) {
            return;
        }
        dismissLoadingView();
        hideHintView();
    }

}
