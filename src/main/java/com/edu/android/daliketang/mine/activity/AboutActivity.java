/*
 * Hosts the about screen as a single fragment inside a container layout, sets the title from a
 * string resource and loads no data of its own.
 */
package com.edu.android.daliketang.mine.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.daliketang.mine.R;

@RouteUri("//mine/about")
public class AboutActivity extends BaseActivity {
    private Fragment contentFragment;

    @Override
    public void onPrepare() {
        setContentView(R.layout.fragment_activity);

        // Looking up the tag first reuses a fragment the manager restored after recreation, so a
        // second copy is not added to the container.
        contentFragment = getSupportFragmentManager().findFragmentByTag("about_fragment");
        if (contentFragment == null) {
            contentFragment = new AboutFragment();
            Bundle args = new Bundle();
            contentFragment.setArguments(args);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, contentFragment, "about_fragment");
            // Lets the transaction go through even after state has been saved, at the cost of
            // losing the change on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void initViews() {
        setTitleRes(R.string.mine_about);
    }

    @Override
    public void initData2() {

    }

    @Override
    public boolean shouldLoadData(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void onStop() {
        AboutActivityHook.dispatchPreDraw(this);
    }

    public void callSuperOnStop() {
        super.onStop();
    }
}
