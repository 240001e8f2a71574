package com.edu.android.daliketang.course.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.daliketang.course.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RouteUri("//course/trial_lesson")
public class TrialLessonActivity extends BaseActivity {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // When a Robust patch covers this method, the patch runs in place of the body below.
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, 2194, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, 2194, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // Both window settings come after super.onCreate, so they follow whatever the base class
        // applied.
        applyFullScreenMode();
        setStatusBarTranslucent(false);
    }

    /**
     * setupContent is overridden without calling super, and this class has no
     * shouldSkipDefaultInit override.
     */
    @Override
    public void setupContent() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2195, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2195, new Class[0], Void.TYPE);
            return;
        }
        setContentView(R.layout.fragment_activity);
        Fragment trialLessonFragment = new TrialLessonFragment();
        // An empty Bundle gives the fragment non-null arguments even when nothing is passed.
        trialLessonFragment.setArguments(new Bundle());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, trialLessonFragment, "trial_lesson_fragment");
        transaction.commit();
    }
}
