package com.edu.android.daliketang.course.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.fragment.TransferCourseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RouteUri
public class TransferCourseActivity extends BaseActivity {

    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When a Robust patch covers this method, the patch runs in place of the body below and
        // that body is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 2192, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 2192, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setTitleBarVisible(true);
    }

    @Override
    public boolean shouldSkipDefaultInit(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setupContent() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2193, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2193, new Class[0], Void.TYPE);
            return;
        }
        super.setupContent();
        // Uses its own layout, which must still contain R.id.fragment_container.
        setContentView(R.layout.course_activity_transfer_lesson);
        TransferCourseFragment fragment = new TransferCourseFragment();
        // No tag is passed here, unlike the sibling activities, so the fragment cannot be looked
        // up by tag.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
