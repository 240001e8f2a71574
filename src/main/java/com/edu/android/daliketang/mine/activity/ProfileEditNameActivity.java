/*
 * Hosts ProfileEditNameFragment under a fixed tag in fragment_container and sets up the title bar.
 * The fragment later uses the bar's right-hand text as its submit button. onPrepare looks the
 * fragment up by tag first, so after recreation it reuses the fragment the system restored instead
 * of adding a second one.
 */
package com.edu.android.daliketang.mine.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.daliketang.mine.R;

@RouteUri("//mine/profileEdit")
public class ProfileEditNameActivity extends BaseActivity {
    private Fragment nameFragment;

    @Override
    public void onPrepare() {
        setContentView(R.layout.fragment_activity);

        nameFragment = getSupportFragmentManager()
                .findFragmentByTag("profile_edit_name_fragment");

        if (nameFragment == null) {
            nameFragment = new ProfileEditNameFragment();

            Bundle bundle = new Bundle();
            // An empty Bundle is set so the fragment has arguments, although the fragment shown
            // here reads none.
            nameFragment.setArguments(bundle);

            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            fragmentManager.replace(R.id.fragment_container, nameFragment, "profile_edit_name_fragment");
            // commitAllowingStateLoss lets the commit run even after state was saved; the cost is
            // that the transaction can be lost if the activity is later restored.
            fragmentManager.commitAllowingStateLoss();
        }
    }

    @Override
    public void initViews() {
        setTitleText(getString(R.string.mine_edit_name));
        // Starts disabled; the fragment enables it only after the server allows a change and the
        // text is not blank.
        setRightEnabled(false);
        setRightText("完成");
        setRightVisible(true);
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
        // onStop passes this activity to ProfileEditNameActivityHook.dispatchPreDraw instead of
        // calling super; onStopBase below gives outside code a way to run the superclass onStop.
        ProfileEditNameActivityHook.dispatchPreDraw(this);
    }

    /**
     * 调用父类的onStop
     */
    public void onStopBase(){
        super.onStop();
    }
}
