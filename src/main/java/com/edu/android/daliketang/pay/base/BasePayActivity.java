/*
 * Hosts one fragment inside a shared layout. onPrepare sets the layout, gets the fragment from
 * createFragment, lets attachArguments give it a Bundle, and then swaps it into
 * fragment_container. Activity results are passed on to every fragment the support manager holds.
 * Each method first asks PatchProxy whether a patch takes over the call, and returns early when it
 * does.
 */
package com.edu.android.daliketang.pay.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.edu.android.common.activity.BaseActivity;
import com.edu.android.daliketang.pay.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BasePayActivity extends BaseActivity {

    public static ChangeQuickRedirect changeQuickRedirect;
    protected Fragment fragment;
    @Override
    public void onPrepare() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13332).isSupported) {
            return;
        }
        setContentView(getLayoutResId());
        // The fragment is created and given its arguments before the transaction is built, so it
        // is not yet added when setArguments runs.
        fragment = createFragment();
        attachArguments(fragment);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment the container already holds. The simple class name is
        // used as the tag, so findFragmentByTag can locate the fragment later.
        ft.replace(R.id.fragment_container, fragment, fragment.getClass().getSimpleName());
        // Commits even after state has been saved, which avoids an exception at the cost of
        // possibly losing the transaction on restore.
        ft.commitAllowingStateLoss();
    }

    public abstract Fragment createFragment();
    /*
    *此时已经new了Fragment，调用getArguments()之后是一个空的Bundle
    * 调用者是否添加参数就是是否填充后面的Bundle
    * */
    public void attachArguments(Fragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 13333).isSupported) {
            return;
        }
        // Subclasses override this to fill the Bundle. An override that sets no Bundle leaves
        // getArguments() null in the fragment.
        fragment.setArguments(new Bundle());
    }

    public int getLayoutResId() {
        return R.layout.fragment_activity;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 13334).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment in the manager gets the result, not only the one created here, so each
        // fragment must ignore request codes it did not start.
        if(getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            for (Fragment fragmentChild : getSupportFragmentManager().getFragments()) {
                fragmentChild.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
