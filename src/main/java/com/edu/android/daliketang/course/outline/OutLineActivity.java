/*
 * Shows the course outline screen, reached through the "//course/course_outline" route. onPrepare
 * inflates a container layout and places one OutlineFragment in it, and the fragment loads its
 * data from this activity's intent. onStop does not call super itself. It hands off to
 * OutlineStopHook.onActivityStop, which calls back into callSuperOnStop. Each method first offers
 * the call to PatchProxy and skips its own body when the proxy reports the call as supported.
 */
package com.edu.android.daliketang.course.outline;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.daliketang.course.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

@RouteUri("//course/course_outline")
public class OutLineActivity extends BaseActivity {

    /**
     * Passed with a per-method number to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onPrepare() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4962).isSupported) {
            this.setContentView(R.layout.fragment_activity);
            OutlineFragment fragment = new OutlineFragment();
            // The arguments are left empty because the fragment reads its lists from the
            // activity's intent, not from its arguments.
            fragment.setArguments(new Bundle());
            FragmentManager fm = this.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragment_container, fragment, "outline_fragment");
            // Unlike commit, this does not throw if the activity's state has already been saved,
            // but the transaction can then be lost on restore.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean shouldLoadData(Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4963);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            // The title is set here because initViews and initData2 are empty.
            this.setTitleText("课程大纲");
            return false;
        }
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData2() {
    }

    @Override
    public void onStop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4964).isSupported) {
            // Removing this call would skip super.onStop, and Android then throws
            // SuperNotCalledException.
            OutlineStopHook.onActivityStop(this);
        }
    }

    /**
     * Lets the static hook reach super.onStop, which code outside this subclass cannot call
     * directly.
     */
    public void callSuperOnStop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4965).isSupported) {
            super.onStop();
        }
    }
}
