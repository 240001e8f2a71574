/*
 * Hosts the settings screen as a single SettingFragment inside the fragment_activity layout,
 * reachable through its route annotation. The fragment is attached in onPrepare and the title is
 * set in initViews. Stopping is split between onStop, which passes the activity to
 * SettingActivityHook, and onStopCompat, which is where super.onStop is called.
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

@RouteUri("//mine/setting")
public class SettingActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Found by its tag or created in onPrepare.
     */
    private Fragment settingFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect,false, 9933).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,false, 9934).isSupported) {
            return;
        }
        super.onResume();

    }

    @Override
    public void onPrepare() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,false, 9935).isSupported) {
            return;
        }
        setContentView(R.layout.fragment_activity);
        // Looking the fragment up by tag first keeps a second SettingFragment from being added
        // when the activity is recreated with its fragments restored; a new one gets an empty
        // Bundle as arguments.
        settingFragment = getSupportFragmentManager().findFragmentByTag("setting_fragment");
        if (settingFragment == null) {
            settingFragment = new SettingFragment();
            Bundle bundle = new Bundle();
            settingFragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, settingFragment, "setting_fragment");
            // commitAllowingStateLoss lets the transaction go through even after state has been
            // saved, instead of throwing.
            transaction.commitAllowingStateLoss();
        }

    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,false, 9936).isSupported) {
            return;
        }
        setTitleRes(R.string.mine_setting);
    }

    @Override
    public boolean shouldLoadData(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void initData2() {

    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,false, 9937).isSupported) {
            return;
        }
        // onStop does not call super.onStop itself; it passes the activity to
        // SettingActivityHook.dispatchPreDraw, and onStopCompat is the method here that reaches
        // super.onStop.
        SettingActivityHook.dispatchPreDraw(this);
    }

    public void onStopCompat() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,false, 9938).isSupported) {
            return;
        }
        super.onStop();
    }
}
