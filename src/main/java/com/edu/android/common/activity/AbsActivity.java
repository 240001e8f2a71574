/*
 * Base activity that runs a fixed setup sequence in onCreate and ties lifecycle calls on AppLog to
 * a stored privacy flag. onCreate may lay the content out under the status bar, calls AppLog.c,
 * then calls the hooks onPrepare, initTitleBar, initViews, initData2 and shouldLoadData in that
 * order, so subclasses fill in those hooks rather than override onCreate. onResume and onPause act
 * only once the "privacy_protection_shown" app preference is true. The lifecycle overrides and
 * applyTransition first ask PatchProxy with changeQuickRedirect and skip their own body when the
 * answer isSupported.
 */
package com.edu.android.common.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.edu.android.common.helper.SettingsHelper;
import com.edu.android.common.prefs.PreferenceStore;
import com.edu.android.common.thirdsdk.helper.AppLogInitializer;
import com.edu.android.utils.DeviceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.AppLog;

public abstract class AbsActivity extends AppCompatActivity {

    /**
     * Static, so one value governs the guarded methods of every instance of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 898).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // LAYOUT_FULLSCREEN lets the content draw behind the status bar; it is set only from
        // Lollipop on, and only while isImmersiveEnabled answers true.
        if (DeviceUtils.isLollipopOrLater() && isImmersiveEnabled()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // AppLog.c is called on every creation, before any hook and without the privacy check that
        // onResume and onPause apply.
        AppLog.c(this);
        onPrepare();
        initTitleBar();
        initViews();
        initData2();
        shouldLoadData(savedInstanceState);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 899).isSupported) {
            return;
        }
        super.onResume();
        // Until the preference is true, neither branch runs. Once it is, AppLog.a and then
        // SettingsHelper.shutdown run only if AppLogInitializer reports initialized; otherwise the
        // text "AppLog not init" is passed to stack.b.a.
        if (PreferenceStore.getAppPrefs(this).getBoolean("privacy_protection_shown", false)) {
            if (AppLogInitializer.initialized) {
                AppLog.a(this);
                SettingsHelper.shutdown();
            } else {
                com.bytedance.article.common.monitor.stack.b.a("AppLog not init");
            }
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 900).isSupported) {
            return;
        }
        super.onPause();
        // Same gate as onResume, calling AppLog.b instead.
        if (PreferenceStore.getAppPrefs(this).getBoolean("privacy_protection_shown", false)) {
            if (AppLogInitializer.initialized) {
                AppLog.b(this);
            } else {
                com.bytedance.article.common.monitor.stack.b.a("AppLog not init");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        if (PatchProxy.proxy(new Object[]{outState, outPersistentState}, this, changeQuickRedirect, false, 901).isSupported) {
            return;
        }
        super.onSaveInstanceState(outState, outPersistentState);
    }

    public void applyTransition(int previousInAnim, int currentOutAnim) {
        if (PatchProxy.proxy(new Object[]{previousInAnim, currentOutAnim}, this, changeQuickRedirect, false, 902).isSupported) {
            return;
        }
        // Calls AppCompatActivity's overridePendingTransition directly, so an override of that
        // method in a subclass does not intercept it.
        super.overridePendingTransition(previousInAnim, currentOutAnim);
    }

    /**
     * Default answer true; onCreate calls it last with the same saved state.
     */
    public boolean shouldLoadData(Bundle savedInstanceState) {
        return true;
    }

    public void onPrepare() {
    }

    public void initViews() {
    }

    public void initData2() {

    }

    /**
     * On by default; a subclass returning false keeps the content below the status bar.
     */
    public boolean isImmersiveEnabled() {
        return true;
    }

    public void initTitleBar() {
    }

}
