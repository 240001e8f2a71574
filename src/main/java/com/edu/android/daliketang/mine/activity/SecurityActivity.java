/*
 * Hosts a single SecurityFragment and sets the account-security title. onPrepare sets a container
 * layout and adds the fragment under the tag security_fragment only if the FragmentManager has
 * none yet. shouldLoadData returns false and initData2 is empty, so no data step runs here. onStop
 * hands off to SecurityActivityHook, with the real superclass stop reachable through superOnStop.
 */
package com.edu.android.daliketang.mine.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.daliketang.mine.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RouteUri("//mine/setting_security")
public class SecurityActivity extends BaseActivity {
    /**
     * Robust patch hook shared by the methods below; a patch reporting isSupported replaces the
     * method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Fragment currentFragment;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9890).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPrepare() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9891).isSupported) {
            return;
        }
        setContentView(R.layout.fragment_activity);
        // Looking the tag up first keeps a fragment restored after recreation and avoids stacking
        // a second copy in fragment_container.
        currentFragment = getSupportFragmentManager().findFragmentByTag("security_fragment");
        if (null == currentFragment) {
            currentFragment = new SecurityFragment();
            Bundle bundle = new Bundle();
            // The fragment is given an empty Bundle, with no extras.
            currentFragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, currentFragment, "security_fragment");
            // commitAllowingStateLoss lets the commit go through even after state has been saved,
            // at the cost that the change may not survive restoration.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean shouldLoadData(Bundle savedInstanceState) {
        // false means no data load is requested, matching the empty initData2 below.
        return false;
    }

    @Override
    public void initData2() {

    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9892).isSupported) {
            return;
        }
        setTitleText("帐号与安全");
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9893).isSupported) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9894).isSupported) {
            return;
        }
        // Passes this activity to SecurityActivityHook instead of calling super.onStop(); the
        // superclass stop runs only through superOnStop.
        SecurityActivityHook.dispatchPreDraw(this);}

    public void superOnStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9895).isSupported) {
            return;
        }
        super.onStop();
    }
}
