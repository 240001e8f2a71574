/*
 * Hosts the image preview screen at //media/imagepreview. onPrepare puts a fresh
 * ImagePreViewFragment into fragment_container and initViews sets the title. The fragment reads
 * its image list from this activity's Intent. onStop goes through ImagePreviewActivityHooks, which
 * calls back into callSuperOnStop.
 */
package com.edu.android.daliketang.media.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.daliketang.media.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RouteUri("//media/imagepreview")
public class ImagePreviewActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean shouldLoadData(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void onPrepare() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9276).isSupported) {
            return;
        }
        setContentView(R.layout.fragment_activity);
        Fragment fragment = new ImagePreViewFragment();
        Bundle bundle = new Bundle();
        // The arguments Bundle is left empty, because the fragment takes "urlList" and "index"
        // from the activity Intent instead.
        fragment.setArguments(bundle);
        FragmentManager fmgr = getSupportFragmentManager();
        FragmentTransaction ft = fmgr.beginTransaction();
        // replace removes whatever fragment the container holds, so after recreation only the new
        // fragment remains under this tag.
        ft.replace(R.id.fragment_container, fragment, "imagepreview_fragment");
        ft.commitAllowingStateLoss();
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9277).isSupported) {
            return;
        }
        setTitleText("图片预览");
    }

    @Override
    public void initData2() {

    }


    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9278).isSupported) {
            return;
        }
        // super.onStop is reached only through the hook's call to callSuperOnStop.
        ImagePreviewActivityHooks.dispatchPreDrawAfterStop(this);
    }

    public void callSuperOnStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9279).isSupported) {
            return;
        }
        super.onStop();
    }
}
