/*
 * Fullscreen AR scan screen that reads an ArGiftBean from the "bean" intent extra as JSON and then
 * takes one of two paths. When the bean asks for a mask, it shows a mask layout with a title, a
 * hint and a back button. Otherwise it requests camera permission and, once granted, loads a scan
 * fragment by class name into its container. Each path reports its own ar_enter_plugin event code,
 * and a denial or a failed fragment load closes the activity.
 */
package com.edu.android.daliketang.mine.activity;

import android.Manifest;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.common.utility.Logger;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.common.permission.PermissionCallback;
import com.edu.android.common.permission.PermissionManager;
import com.edu.android.daliketang.mine.R;
import com.edu.android.daliketang.mine.bean.ArGiftBean;
import com.edu.android.daliketang.mine.bean.ArGiftMask;
import com.edu.basecommon.plugincommon.common.PluginCommon;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ARScanActivity extends BaseActivity {

    private static final String TAG = ARScanActivity.class.getSimpleName();

    private View maskBackView;
    private TextView maskTitleView;
    private TextView maskHintView;

    ArGiftBean giftBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and the later setContentView calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Makes the navigation bar fully transparent.
            getWindow().setNavigationBarColor(Color.parseColor("#00000000"));
        }


        // A missing extra makes Gson return null, and the screen closes at once because both paths
        // depend on the bean.
        giftBean = new Gson().fromJson(getIntent().getStringExtra("bean"), ArGiftBean.class);
        if (giftBean == null) {
            finish();
            return;
        }

        if (giftBean.isMaskShow()) {
            Logger.d(TAG, "show-with-mask");
            PluginCommon.getContext().getMonitor().sendCategoryEvent("sell", "ar_enter_plugin", 3);
            showMaskLayout();
        } else {
            // No layout is set until permission is granted, so the screen shows only the black
            // background while the request is pending.
            PermissionManager.getInstance().request(this, new String[]{Manifest.permission.CAMERA}, new PermissionCallback() {
                @Override
                public void onGranted() {
                    Logger.d(TAG, "permission-onGranted");
                    PluginCommon.getContext().getMonitor().sendCategoryEvent("sell", "ar_enter_plugin", 1);
                    showCameraFragment();
                }

                @Override
                public void onDenied(String permission) {
                    Logger.d(TAG, "permission-onDenied");
                    PluginCommon.getContext().getMonitor().sendCategoryEvent("sell", "ar_enter_plugin", 2);
                    finish();
                }
            });
        }

    }

    private void showMaskLayout() {
        setContentView(R.layout.mine_ve_activity_record_with_mask);

        maskBackView = findViewById(R.id.ve_mask_back);
        // The back listener is attached before the mask-info check, so the back button works even
        // when there is no title or hint.
        maskBackView.setOnClickListener((v) -> {
            wrapWithSlideLayout(v);
        });

        ArGiftMask mask = giftBean.getMaskInfo();
        if (mask == null) {
            return;
        }

        maskTitleView = findViewById(R.id.ar_mask_title);
        maskTitleView.setText(mask.getTitle());

        maskHintView = findViewById(R.id.ar_mask_hint);
        maskHintView.setText(mask.getHint());
    }

    private void wrapWithSlideLayout(View v) {
        Map<String, Object> params = new HashMap<>();
        params.put("os", "android");
        PluginCommon.getContext().getMonitor().teaEvent("scan_exit_click", new JSONObject(params));
        onBackPressed();
    }

    private void showCameraFragment() {
        setContentView(R.layout.mine_ve_activity);

        try {
            // The fragment is created by reflection from its class name, so no compile-time
            // reference is needed; any lookup, construction or cast failure finishes the activity.
            Class cls = Class.forName("com.edu.android.pluginve.ARScanFragment");
            Fragment fragment = (Fragment) cls.newInstance();
            // The intent extras, including the bean JSON, become the fragment's arguments, and
            // commitNow attaches the fragment synchronously.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commitNow();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onStop() {
        ScanActivityHook.dispatchPreDraw(this);
    }

    public void callSuperOnStop() {
        super.onStop();
    }
}
