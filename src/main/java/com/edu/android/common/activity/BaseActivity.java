/*
 * Base screen that adds a title bar, transitions, status-bar styling and an eye-protection mask on
 * top of SlideActivity. onCreate records the saved state, then after super.onCreate reads the
 * transition type from the intent, turns on dark status-bar icons, colors the root view and
 * finally lays a full-window mask view over the content. initTitleBar finds or builds a
 * CommonTitleBar and caches its back, title and right-text views, which the title setters later
 * use. The transition type chosen at creation is reused by finish for the exit animation. The
 * guarded methods first ask PatchProxy with changeQuickRedirect3 and skip their body when the
 * answer isSupported.
 */
package com.edu.android.common.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.n;
import com.edu.android.common.adapter.FilterListener;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.permission.PermissionManager;
import com.edu.android.common.prefs.PreferenceStore;
import com.edu.android.common.utils.ActivityTransitions;
import com.edu.android.common.widget.CommonTitleBar;
import com.edu.android.daliketang.R;
import com.edu.android.utils.ActivityLeakFixer;
import com.edu.android.utils.DeviceUtils;
import com.edu.android.utils.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.util.k;

public abstract class BaseActivity extends SlideActivity implements FilterListener {

    public static ChangeQuickRedirect changeQuickRedirect3;
    protected TextView backView;
    protected TextView titleView;
    protected TextView rightTextView;
    protected View rootView;
    /**
     * 0 by default. getPreviousActivity sets it from the intent: 1 turns off sliding, and 3 is
     * chosen when the intent has custom_trans_animation. finish passes the same value to
     * ActivityTransitions for the exit.
     */
    protected int transitionType = 0;
    protected CommonTitleBar titleBar;
    protected ViewGroup titleBarContainer;
    /**
     * Full-window overlay created by getPreviousPair at the end of onCreate; before that it is
     * null and onSelected and onDeselected do nothing.
     */
    View maskView;
    private Bundle savedState;
    /**
     * True by default; initTitleBar hides the container when this is false.
     */
    private boolean titleBarVisible = true;
    /**
     * Returned by isImmersiveEnabled, which decides whether initTitleBar calls adjustForStatusBar.
     */
    private boolean immersive = true;
    /**
     * Read once in onCreate; when false, android.R.id.content stops fitting system windows.
     */
    private boolean fitsSystemWindowEnabled = true;

    @Override
    public void onSelected(boolean fromAnim) {
        // The boolean reaches PatchProxy boxed as a Byte, 1 for true and 0 for false, as in every
        // boolean-taking guarded method here.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(fromAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect3, false, 904).isSupported) {
            return;
        }
        // Selection clears the mask to transparent at once, whatever fromAnim says.
        if (maskView != null) {
            maskView.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        }
    }

    @Override
    public void onDeselected(boolean toAnim) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(toAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect3, false, 905).isSupported || maskView == null) {
            return;
        }
        // With animation, the mask's alpha climbs from 0 to 59 over 400 ms in RGB 181, 106, 0. For
        // example, at the midpoint of the default ease-in-out curve the value is 29. Without
        // animation, the mask jumps straight to eye_protect_mask_color.
        if (toAnim) {
            ValueAnimator maskAnim = ValueAnimator.ofInt(0, 59);
            maskAnim.addUpdateListener(valueAnimator -> updateMaskColor(valueAnimator));
            maskAnim.setDuration(400);
            maskAnim.start();
        } else {
            maskView.setBackgroundColor(ContextCompat.getColor(this, R.color.eye_protect_mask_color));
        }
    }

    private void updateMaskColor(ValueAnimator animator) {
        if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect3, false, 931).isSupported) {
            return;
        }
        // The animator was built with ofInt, so getAnimatedValue is an Integer, and it is used as
        // the alpha out of 255.
        maskView.setBackgroundColor(Color.argb((Integer) animator.getAnimatedValue(), 181, 106, 0));
    }

    public void getPreviousPair() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect3, false, 906).isSupported) {
            return;
        }
        // Each call adds a new view and replaces the maskView reference. onCreate calls it once,
        // as its last step, so the mask is added after the content and covers it. Its starting
        // color follows the eye_protection setting preference.
        Window window = getWindow();
        maskView = new View(this);
        boolean isEyeProtect = PreferenceStore.getSettingPrefs(this).getBoolean("eye_protection", false);
        maskView.setBackgroundColor(ContextCompat.getColor(this, isEyeProtect ? R.color.eye_protect_mask_color : R.color.transparent));
        // MATCH_PARENT in both directions with an RGBA_8888 format, so the translucent mask spans
        // the whole window.
        WindowManager.LayoutParams mkParams = new WindowManager.LayoutParams();
        mkParams.format = PixelFormat.RGBA_8888;
        mkParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mkParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.addContentView(maskView, mkParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect3, false, 907).isSupported) {
            return;
        }
        // onPrepare, run inside super.onCreate, hands it to shouldSkipDefaultInit.
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
        // Fixes transitionType and plays the enter transition; finish later uses the same type for
        // the exit.
        getPreviousActivity();
        setLightStatusBar(true);
        // R.id.root_view is optional; layouts without it keep their own background.
        rootView = findViewById(R.id.root_view);
        if (rootView != null) {
            rootView.setBackgroundColor(getResources().getColor(R.color.background));
        }
        // Only the false case is applied, so the platform default stays when the flag is left
        // true.
        if (!fitsSystemWindowEnabled) {
            findViewById(android.R.id.content).setFitsSystemWindows(false);
        }
        getPreviousPair();
    }

    @Override
    public Resources getResources() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect3, false, 908);
        if (result.isSupported) {
            return (Resources) result.result;
        }
        // Pins fontScale to 1.0 so the system font-size setting does not scale this screen's text.
        // With fontScale 1.3, the configuration is set back to 1.0 and pushed with
        // updateConfiguration before the resources are returned. The check runs on every call,
        // including the getResources calls in onCreate and setLightStatusBar, and does nothing
        // once the scale is 1.0.
        Resources res = super.getResources();
        if (res != null) {
            // A failure while updating is passed to stack.b.a, and the resources are still
            // returned.
            try {
                if (res.getConfiguration().fontScale != 1.0F) {
                    Configuration context = res.getConfiguration();
                    context.fontScale = 1.0F;
                    res.updateConfiguration(context, res.getDisplayMetrics());
                }
            } catch (Exception e) {
                com.bytedance.article.common.monitor.stack.b.a(e, "BaseActivity getResources");
            }
        }
        return res;
    }

    @Override
    public void initTitleBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect3, false, 909).isSupported) {
            return;
        }
        // Without a view with id title_bar there is no title bar, and every title field set below
        // stays null.
        titleBarContainer = findViewById(R.id.title_bar);
        if (titleBarContainer != null) {
            // A plain view group at title_bar is swapped for a new CommonTitleBar through
            // ViewUtils.replaceView; the second instanceof check covers whatever replaceView
            // returns.
            if (!(titleBarContainer instanceof CommonTitleBar)) {
                titleBarContainer = (ViewGroup) ViewUtils.replaceView(titleBarContainer, new CommonTitleBar(this));
            }

            if (titleBarContainer instanceof CommonTitleBar) {
                titleBar = (CommonTitleBar) titleBarContainer;
                // Only when content lies under the status bar does the title bar make room for it.
                if (isImmersiveEnabled()) {
                    titleBar.adjustForStatusBar();
                }
            }

            // Looked up inside the container, so each of these stays null if the layout lacks that
            // id.
            backView = titleBarContainer.findViewById(R.id.back);
            rightTextView = titleBarContainer.findViewById(R.id.right_text);
            titleView = titleBarContainer.findViewById(R.id.title);
            if (!titleBarVisible) {
                titleBarContainer.setVisibility(View.GONE);
            }

            // The back view calls goBack, which runs onBackPressed, so overriding onBackPressed
            // changes both the on-screen and the system back.
            if (backView != null) {
                backView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 932).isSupported) {
                            return;
                        }
                        goBack();
                    }
                });
            }
        }
    }

    /**
     * Screens that build their content in setupContent rather than onPrepare: it runs here unless
     * shouldSkipDefaultInit answers true for the saved state.
     */
    @Override
    public void onPrepare() {
        if (!shouldSkipDefaultInit(savedState)) {
            setupContent();
        }
    }

    /**
     * Default false, so setupContent runs unless a subclass overrides this.
     */
    public boolean shouldSkipDefaultInit(Bundle savedInstanceState) {
        return false;
    }

    public void setupContent() {
    }

    /** Run after onStart and onStop. */
    public void onStartHook() {
    }

    /**
     * Runs at the end of onStop, after the application's toast is dismissed.
     */
    public void onStopHook() {
    }

    /** May be called before the title bar is set up; initTitleBar then hides it. */
    public void setTitleBarVisible(boolean visible) {
        titleBarVisible = visible;
        if (titleBarContainer != null) {
            titleBarContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** A screen whose content draws under the system bars says so before onCreate. */
    public void setFitsSystemWindowEnabled(boolean enabled) {
        fitsSystemWindowEnabled = enabled;
    }

    public boolean isTitleBarVisible() {
        return titleBarVisible;
    }

    /**
     * Whether the content is laid out under the status bar (the immersive layout onCreate sets up);
     * called before the title bar is set up, which then makes no room for the status bar.
     */
    public void setWindowOption(boolean immersive) {
        this.immersive = immersive;
        // Sets or clears only the LAYOUT_FULLSCREEN bit, keeping every other system UI flag
        // already on the decor view.
        View decorView = getWindow().getDecorView();
        int vis = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(immersive ? vis | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : vis & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public boolean isImmersiveEnabled() {
        return immersive;
    }

    public void setStatusBarTranslucent(boolean translucent) {
        // Toggles FLAG_TRANSLUCENT_STATUS; setTransparentStatusBar clears the same flag, so
        // calling it afterwards undoes a translucent setting.
        if (translucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Hides the status bar; showStatusBar brings it back. */
    public void applyFullScreenMode() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect3, false, 910).isSupported) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionManager gets the activity, the permission names and the results, but not the
        // request code.
        PermissionManager.getInstance().onRequestPermissionsResult(this, permissions, grantResults);
    }

    public void getPreviousActivity() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect3, false, 911).isSupported) {
            return;
        }
        // custom_trans_animation wins over activity_trans_type: any intent carrying it gets type
        // 3, whatever the extra's value. Otherwise activity_trans_type is read, with the current
        // value 0 as default. For example, an intent with activity_trans_type 1 sets type 1, which
        // also turns off sliding.
        Intent mIntent = getIntent();
        if (mIntent != null) {
            if (mIntent.hasExtra("custom_trans_animation")) {
                transitionType = 3;
            } else {
                transitionType = mIntent.getIntExtra("activity_trans_type", transitionType);
            }
        }

        if (transitionType == 1) {
            setSlideEnabled(false);
        }
        ActivityTransitions.applyEnterTransition(this, transitionType);
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect3, false, 912).isSupported) {
            return;
        }
        // super.finish runs first, then the exit transition: type 1 when shouldSkipTransition
        // answers true, otherwise the type chosen in getPreviousActivity.
        super.finish();
        if (shouldSkipTransition()) {
            ActivityTransitions.applyExitTransition(this, 1);
        } else {
            ActivityTransitions.applyExitTransition(this, transitionType);
        }

        // When clearPreviousActivity is true and this is the task root, an intent is obtained from
        // k.a with the package name and started if one comes back. A failure to start it goes to
        // stack.b.a instead of propagating.
        if (clearPreviousActivity()) {
            Intent mIntent = null;
            if (isTaskRoot()) {
                mIntent = k.a(this, this.getPackageName());
            }
            if (mIntent != null) {
                try {
                    startActivity(mIntent);
                } catch (Exception e) {
                    com.bytedance.article.common.monitor.stack.b.a(e, "startActivity from taskRoot");
                }
            }
        }
    }

    /**
     * Does nothing, so overridePendingTransition calls on this screen are dropped; only code that
     * calls the superclass version directly still sets a transition.
     */
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
    }

    public boolean clearPreviousActivity() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect3, false, 913).isSupported) {
            return;
        }
        try {
            // An IllegalStateException from the superclass back handling is reported to stack.b.a
            // and logged rather than thrown.
            super.onBackPressed();
        } catch (IllegalStateException e) {
            com.bytedance.article.common.monitor.stack.b.a(e, "onBackPressed caught");
            Logger.e(BaseActivity.class.getSimpleName(), "onBackPressed", e);
        }
    }

    public boolean shouldSkipTransition() {
        return false;
    }

    public void goBack() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect3, false, 914).isSupported) {
            return;
        }
        onBackPressed();
    }

    public ImageView getMenuIcon() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect3, false, 915);
        if (result.isSupported) {
            return (ImageView) result.result;
        }
        // Null until initTitleBar has found a CommonTitleBar.
        return titleBar != null ? titleBar.getMenuIV() : null;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void hideTitleBar2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect3, false, 917).isSupported) {
            return;
        }
        // Hides the container via n.a without touching titleBarVisible, so isTitleBarVisible keeps
        // its previous answer.
        n.a(titleBarContainer, View.GONE);
    }

    public void setTitleRes(int resId) {
        if (PatchProxy.proxy(new Object[]{resId}, this, changeQuickRedirect3, false, 918).isSupported) {
            return;
        }
        if (titleView != null) {
            titleView.setText(resId);
        }
    }

    public void setTitleText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect3, false, 919).isSupported) {
            return;
        }
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect3, false, 920).isSupported) {
            return;
        }
        // Null or empty titles are ignored and the current text stays. Others go to setTitleText,
        // which does nothing before titleView is found.
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title.toString());
        }
    }

    /**
     * This and the next two right-text methods expect initTitleBar to have found a view with id
     * right_text first.
     */
    public void setRightText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect3, false, 921).isSupported) {
            return;
        }
        rightTextView.setText(text);
    }

    public void setRightEnabled(boolean enable) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect3, false, 922).isSupported) {
            return;
        }
        rightTextView.setEnabled(enable);
    }

    public void setRightVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect3, false, 923).isSupported) {
            return;
        }
        if (visible) {
            rightTextView.setVisibility(View.VISIBLE);
        } else {
            rightTextView.setVisibility(View.GONE);
        }
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public void showStatusBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect3, false, 925).isSupported) {
            return;
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setTransparentStatusBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect3, false, 926).isSupported) {
            return;
        }
        // From Lollipop on, the status bar color applies only when the window draws system bar
        // backgrounds and is not translucent, so those flags are set first.
        if (DeviceUtils.isLollipopOrLater()) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        }
    }

    public void setLightStatusBar(boolean lightMode) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(lightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect3, false, 927).isSupported) {
            return;
        }
        // From M on, the LIGHT_STATUS_BAR bit switches the icons to dark for light backgrounds. On
        // Lollipop and Lollipop MR1 the bar is instead given transparent_80, and the lightMode
        // argument is not consulted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                if (lightMode) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent_80));
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect3, false, 928).isSupported) {
            return;
        }
        super.onStart();
        onStartHook();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect3, false, 929).isSupported) {
            return;
        }
        super.onStop();

        // Any toast the application is showing is dismissed before onStopHook runs.
        BaseApplication.getInstance().dismissToast();
        onStopHook();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect3, false, 930).isSupported) {
            return;
        }
        super.onDestroy();
        ActivityLeakFixer.fixInputMethodManagerLeak(this);
    }

}
