/*
 * Hosts the image-crop screen at the //media/crop route. onPrepare passes the crop parameter
 * Bundle from the launching Intent to one ImageCropFragment, which does the cropping and later
 * finishes this activity. Each method first asks PatchProxy whether it handles the call and
 * returns at once when isSupported is true. onStop does not call super directly: it goes through
 * ImageCropActivityHooks.dispatchPreDrawAfterStop, which calls back into callSuperOnStop.
 */
package com.edu.android.daliketang.media.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.common.utility.n;
import com.bytedance.router.annotation.RouteUri;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.daliketang.media.R;
import com.edu.android.daliketang.media.crop.CropKeys;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RouteUri("//media/crop")
public class ImageCropActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9257).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Lets the content lay out beneath the status bar while the bar itself stays visible.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setLightStatusBar(false);
    }


    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9258).isSupported) {
            return;
        }
        super.onResume();
    }

    @Override
    public boolean shouldLoadData(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void onPrepare() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9259).isSupported) {
            return;
        }
        setContentView(R.layout.media_image_crop_activity);
        FragmentManager fmgr = getSupportFragmentManager();
        // A fragment already registered under this tag, such as one restored after the activity
        // was recreated, is kept, so a second copy is not stacked on top.
        Fragment fragment = fmgr.findFragmentByTag("image_crop_fragment");
        if (fragment != null) {
            return;
        }
        FragmentTransaction ft = fmgr.beginTransaction();
        fragment = new ImageCropFragment();
        Bundle bundle = ImageCropActivityHooks.getBundleExtraSafely(getIntent(), CropKeys.cropParamsKey);
        // Without the crop parameter Bundle there is nothing to crop, so the activity closes
        // before any fragment is added.
        if (bundle == null) {
            finish();
            return;
        }
        // The copy gives the fragment its own Bundle instead of the Intent's instance. It is a
        // shallow copy, so the Parcelable values inside are shared.
        fragment.setArguments(new Bundle(bundle));
        ft.replace(R.id.cropContainer, fragment, "image_crop_fragment");
        ft.commitAllowingStateLoss();
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9260).isSupported) {
            return;
        }
        View stubBar = findViewById(R.id.stub_view);
        n.a(stubBar, -3, n.e(this));
    }

    @Override
    public void initData2() {
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9261).isSupported) {
            return;
        }
        ImageCropActivityHooks.dispatchPreDrawAfterStop(this);
    }

    /**
     * The hook class cannot call super on this activity from outside, so this method is the only
     * route to the inherited onStop.
     */
    public void callSuperOnStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9262).isSupported) {
            return;
        }
        super.onStop();
    }

}
