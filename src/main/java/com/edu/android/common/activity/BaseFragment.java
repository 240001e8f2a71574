/*
 * Base fragment that tracks its own lifecycle in three flags, runs a fixed setup once the host
 * activity exists, and owns two loading dialogs that are created on first use. onActivityCreated
 * stores the activity and calls initView, initData and initSkin in order. isActive, isViewValid
 * and isDestroyed expose the flags, which the lifecycle callbacks set as they pass, and onDestroy
 * closes any dialog still showing. deep measures view nesting, and monitorPageStart reports a
 * page-start time taken from the host intent.
 */
package com.edu.android.common.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.common.utility.collection.WeakHandler;
import com.edu.android.common.permission.PermissionManager;
import com.edu.android.common.utils.MonitorReporter;
import com.edu.android.widget.LoadingDialog;
import com.edu.android.widget.PureLoadingDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class BaseFragment extends Fragment {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Active holds between onResume and onPause or onStop; view-valid holds from onViewCreated
     * until onDestroyView or onDestroy; destroyed holds from onDestroy on. onCreate resets all
     * three to false.
     */
    protected boolean mStatusActive;
    protected boolean mStatusViewValid;
    protected boolean mStatusDestroyed;
    private WeakHandler mHandler = new WeakHandler(new WeakHandler.IHandler() {
        @Override
        public void handleMsg(Message msg) {

        }
    });

    public Activity mActivity;

    private LoadingDialog mLoadingDialog;
    private LoadingDialog mPureLoadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 945).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        mStatusActive = false;
        mStatusViewValid = false;
        mStatusDestroyed = false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 946).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // mActivity is set before the hooks run so they can use it, and initView precedes initData
        // so data code can reach the views.
        mActivity = getActivity();
        initView();
        initData(savedInstanceState);
        initSkin();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, 947).isSupported) {
            return;
        }
        // Does not call super; PermissionManager receives the host activity and the results
        // without the request code.
        PermissionManager.getInstance().onRequestPermissionsResult(getActivity(), permissions, grantResults);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 948).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        mStatusViewValid = true;
    }

    public boolean onFragmentBackPressed() {
        return false;
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 949).isSupported) {
            return;
        }
        super.onResume();
        mStatusActive = true;
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 950).isSupported) {
            return;
        }
        super.onPause();
        mStatusActive = false;
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 951).isSupported) {
            return;
        }
        super.onStop();
        mStatusActive = false;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 952).isSupported) {
            return;
        }
        super.onDestroyView();
        mStatusViewValid = false;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 953).isSupported) {
            return;
        }
        super.onDestroy();
        // Any dialog still showing is dismissed here, while the dialog objects themselves are
        // kept.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (mPureLoadingDialog != null && mPureLoadingDialog.isShowing()) {
            mPureLoadingDialog.dismiss();
        }
        mStatusViewValid = false;
        mStatusDestroyed = true;
    }

    public boolean isActive() {
        return mStatusActive;
    }

    public boolean isViewValid() {
        return mStatusViewValid;
    }

    public boolean isDestroyed() {
        return mStatusDestroyed;
    }

    public void showLoadingDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 954).isSupported) {
            return;
        }
        // No dialog is shown without a context or while the host activity is finishing. The dialog
        // is created once and reused on later calls.
        final Context context = getContext();
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(context);
        }
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 955).isSupported) {
            return;
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    public void showPureLoadingDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 956).isSupported) {
            return;
        }
        // Same create-once-and-reuse pattern as showLoadingDialog, checking only for a missing
        // context. The PureLoadingDialog is held in a LoadingDialog field, so it is a subtype of
        // LoadingDialog.
        final Context context = getContext();
        if (context == null) {
            return;
        }
        if (mPureLoadingDialog == null) {
            mPureLoadingDialog = new PureLoadingDialog(context);
        }
        mPureLoadingDialog.show();
    }

    public void dismissPureLoadingDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 957).isSupported) {
            return;
        }
        if (mPureLoadingDialog != null) {
            mPureLoadingDialog.dismiss();
        }
    }

    public abstract void initData(Bundle bundle);

    public void initSkin() {
    }

    public abstract void initView();

    /**
     * 计算某个 view 的嵌套层次
     *
     * @return View 的层次
     */
    public static int deep(View view) {
        // Static, so PatchProxy gets null as the target and true for the static flag.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 958);
        if (result.isSupported) {
            return (int) result.result;
        }

        // A leaf or null view counts 1, and a group counts one more than its deepest child, with
        // an empty group counting 1. For example, a FrameLayout holding a LinearLayout holding a
        // TextView gives 1, 2 and then 3.
        if (view instanceof ViewGroup) {
            int maxDeep = 1;
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                maxDeep = Math.max(maxDeep, deep(group.getChildAt(i)) + 1);
            }
            return maxDeep;
        }
        return 1;
    }

    public void monitorPageStart(String page, String type, int eventType) {
        if (PatchProxy.proxy(new Object[]{page, type, Integer.valueOf(eventType)}, this, changeQuickRedirect, false, 959).isSupported) {
            return;
        }
        if (getActivity() == null || getActivity().getIntent() == null) {
            return;
        }
        // Reads the start time from the host activity's intent, defaulting to 0 when it is absent;
        // 0 or less means there is nothing to report.
        long statisticTs = getActivity().getIntent().getLongExtra("statistics_page_start", 0);
        if (statisticTs <= 0) {
            return;
        }
        MonitorReporter.reportDuration(page, type, eventType, statisticTs);
        // Overwriting the extra with 0 makes later calls stop at the check above, so each start
        // time is reported at most once.
        getActivity().getIntent().putExtra("statistics_page_start", 0);
    }


}
