/*
 * Launch screen that closes itself after a delay and can first show a locally cached splash image
 * with skip and detail buttons. shouldLoadData creates the WeakHandler and passes the account's
 * user id and session key to AppLog; onCreate posts finishSplash on that handler; onPrepare
 * inflates the layout; initViews reads SplashInfo from SplashManager's repository and, when it
 * qualifies, shows the image and wires the buttons. The timer and both buttons share
 * BackPressHelper's main-shown flag, so the timed finish does nothing once a button has finished
 * the activity. onStop is routed through SplashActivityInserter, which calls back into
 * callSuperOnStop.
 */
package com.edu.android.daliketang.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.c_2;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.n;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.crash.AppLaunchMonitor;
import com.edu.android.common.helper.BackPressHelper;
import com.edu.android.common.helper.MonitorReporter;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.common.module.depend.UpdateDepend;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.common.utils.UrlOpener;
import com.edu.android.daliketang.R;
import com.edu.android.daliketang.splash.SplashInfo;
import com.edu.android.daliketang.splash.SplashLogger;
import com.edu.android.daliketang.splash.SplashManager;
import com.edu.android.daliketang.splash.SplashRepository;
import com.edu.classroom.base.utils.ScreenUtils;
import com.edu.android.utils.DebugUtils;
import com.edu.android.utils.ThrottledClickListener;
import com.edu.android.widget.image.RemoteDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.applog.AppLog;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;

public class SplashActivity extends BaseActivity implements WeakHandler.IHandler {

    public static ChangeQuickRedirect patchRedirect;
    private WeakHandler handler;
    /**
     * Fallback close delay in milliseconds, used while no splash info has been chosen.
     */
    int defaultDelay = 200;

    private RemoteDraweeView splashImage;

    private TextView nextButton;
    private TextView jumpDetailButton;
    private SplashRepository splashManager;
    private SplashInfo splashInfo;

    /**
     * Static, so it lives for the whole process: the update service is started from this class
     * once per process, not once per splash.
     */
    private static boolean serviceStarted = false;
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Stays -1 until an image is shown; the button handlers log elapsed time measured from it.
     */
    private long showStartTime = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 3226).isSupported) {
            return;
        }
        transitionType = 1;
        setSlideable(false);
        super.onCreate(savedInstanceState);
        MonitorReporter.saveTimestamp(this, "splash_create");
        // splashInfo is assigned only in initViews; while it is null the 200 ms default applies,
        // otherwise the duration in seconds is scaled to milliseconds, e.g. 3 becomes 3000.
        long delayMills = (splashInfo == null) ? defaultDelay : splashInfo.getDuration() * 1000L;
        // handler is created only in shouldLoadData, so that must have run before this line or the
        // post throws NullPointerException.
        handler.postDelayed(this::finishSplash, delayMills);
        MonitorReporter.reportLaunchStage(this, "launch_show");
        // 应用程序多开提醒框
        if (c_2.a(getApplicationContext())) {
            n.a(BaseApplication.getInstance(), R.string.app_agency_toast);
        }
        // A missing extra counts as false, so n.a is called with this message only when the intent
        // sets the flag to true.
        if (getIntent().getBooleanExtra("cold_param_error", false)) {
            n.a(BaseApplication.getInstance(), "参数配置错误");
        }
        // 启动服务
        if (!serviceStarted) {
            ModuleLocator.getInstance(UpdateDepend.class).start();
            serviceStarted = true;
        }
    }


    private void finishSplash() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3233).isSupported) {
            return;
        }
        // Finishes only while the main-shown flag is clear and sets the flag first; both button
        // handlers set the same flag, so after a skip or detail tap this delayed call does
        // nothing.
        if (!BackPressHelper.isMainShowed()) {
            BackPressHelper.setMainShowed(true);
            finish();
            // splashInfo is null when no image was shown, so the finish event is logged only for a
            // displayed splash.
            if (splashInfo != null) {
                SplashLogger.logLaunchScreenFinish(splashInfo);
            }
        }

    }

    @Override
    public void onPrepare() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3227).isSupported) {
            return;
        }
        // An inflation failure is caught and passed to b.a with a label, so onPrepare does not
        // throw.
        try {
            setContentView(R.layout.activity_splash);
        } catch (Throwable e) {
            com.bytedance.article.common.monitor.stack.b.a(e, "splash setContentView");
        }
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3228).isSupported) {
            return;
        }
        // 打开某个 Activity，页面显示时需要上报
        TeaEventSender.sendEvent("open_page_show");
        splashImage = findViewById(R.id.splash_image);
        nextButton = findViewById(R.id.next);
        jumpDetailButton = findViewById(R.id.jumpToSplashDetail);
        splashManager = SplashManager.INSTANCE.getRepository();
        SplashManager.INSTANCE.fetchSplashInfo();
        // The info read right after the fetch request decides this launch; any check below that
        // fails leaves the image hidden, and the activity closes on the timer alone.
        SplashInfo info = splashManager.getSplashInfo();
        if (info == null || !info.isWithinDisplayWindow() || info.getMaterialType() == 0 || splashManager.canShow(info)) {
            return;
        }
        // 如果没有图片物料，也不再显示开屏。
        if (!info.hasImageMaterial()) {
            return;
        }
        String localImage = splashManager.getLocalImagePath(info);
        SplashLogger.logSplashMessage("find valid splash info ,local image path " + localImage);
        // With no local path nothing is shown and splashInfo stays null, which also keeps
        // finishSplash from logging a finish event.
        if (!TextUtils.isEmpty(localImage)) {
            // The returned count is used only in the debug toast.
            int times = splashManager.incrementShowTimes();
            DebugUtils.showDebugToast(this, "开屏第" + times + "次");
            SplashLogger.logLaunchScreenShow(info);
            // Assigned only here, which is what later lets finishSplash log the finish for this
            // info.
            splashInfo = info;
            splashImage.setVisibility(View.VISIBLE);
            // 加载图片
            loadSplashImage(splashImage, localImage, info);
            // Taken after the image load is requested; the skip and detail logs report the time
            // since this point.
            showStartTime = SystemClock.elapsedRealtime();
            // 显示 Next 按钮
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setOnClickListener(new ThrottledClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onThrottledClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3236).isSupported) {
                        return;
                    }
                    SplashLogger.logLaunchScreenSkip(info, SystemClock.elapsedRealtime() - showStartTime);
                    // Setting the flag before finish turns the pending finishSplash into a no-op,
                    // so the activity is not finished twice and no finish event is logged after a
                    // skip.
                    BackPressHelper.setMainShowed(true);
                    finish();
                }
            });

            // The detail button appears only when the splash has a non-empty scheme to open.
            if (!TextUtils.isEmpty(info.getScheme())) {
                jumpDetailButton.setVisibility(View.VISIBLE);
                jumpDetailButton.setOnClickListener(new ThrottledClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onThrottledClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3237).isSupported) {
                            return;
                        }
                        TeaEventSender.sendEvent("launch_screen_view_detail");
                        BackPressHelper.setMainShowed(true);
                        finish();
                        // The URL is opened after finish is requested; finish does not end this
                        // method, so the open and the click log still run.
                        UrlOpener.openUrl(info.getScheme());
                        SplashLogger.logLaunchScreenClick(info, SystemClock.elapsedRealtime() - showStartTime);
                    }
                });
            }
        }
    }


    /**
     * Sizes the image view and loads the local file only for material types 1 and 2 with positive
     * image dimensions; for any other info, or when the view has no layout params, no image is
     * set.
     */
    private void loadSplashImage(RemoteDraweeView splashImage, String localImage, SplashInfo info) {
        if (PatchProxy.proxy(new Object[]{splashImage, localImage, info}, this, patchRedirect, false, 3229).isSupported) {
            return;
        }
        // 设置图片 View 的尺寸：宽为屏幕宽，高不超过屏幕高减去固定高度
        if (info.getImage() != null && ((info.getMaterialType() == 1) || (info.getMaterialType() == 2))
                && info.getImage().getHeight() > 0 && info.getImage().getWidth() > 0) {
            ViewGroup.LayoutParams params = this.splashImage.getLayoutParams();
            if (params == null) {
                return;
            }
            SystemClock.elapsedRealtime();
            int screenWidth = ScreenUtils.getScreenWidth(getApplicationContext());
            params.width = screenWidth;
            int screenHeight = ScreenUtils.getScreenHeight(getApplicationContext());
            // Space kept below the image: the value n.b returns for 104 is subtracted from the
            // screen height to give the height cap.
            int height = (int) n.b(getApplicationContext(), 104);
            int threshold = screenHeight - height;
            // Keeps the image's aspect ratio at full screen width; the 1.0f makes the division
            // floating point, since 1920 / 1080 in ints would give 1. E.g. a 1080x1920 image on a
            // 1080-wide screen needs 1920.
            int needHeight = (int) (1.0f * info.getImage().getHeight() / info.getImage().getWidth() * screenWidth);
            // Height is capped at the threshold: with a 2340 screen height and 300 reserved, the
            // threshold of 2040 exceeds 1920, so 1920 is used; a taller image would be held at
            // 2040.
            if (threshold > needHeight) {
                params.height = needHeight;
            } else {
                params.height = threshold;
            }

            splashImage.setUri(Uri.fromFile(new File(localImage)));
        }
    }

    @Override
    public boolean shouldLoadData(Bundle savedInstanceState) {
        // A supported patch supplies the boxed boolean result instead of running the body below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 3230);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The handler is created here, so this method must run before onCreate posts the delayed
        // finish.
        handler = new WeakHandler(this);
        String userId = ModuleLocator.getInstance(AccountDepend.class).getUserId();
        if (!TextUtils.isEmpty(userId)) {
            try {
                // A user id that does not parse as a long throws NumberFormatException, which is
                // caught and reported so launch continues; an empty id skips the call.
                AppLog.a(Long.parseLong(userId));
            } catch (Throwable e) {
                com.bytedance.article.common.monitor.stack.b.a(e, "AppLog setUserId");
            }
        }
        // The session key is passed on every launch, whether or not a user id was set.
        AppLog.a(ModuleLocator.getInstance(AccountDepend.class).getSessionKey());
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The boolean is boxed as a Byte 1 or 0 for the patch argument array.
        if (PatchProxy.proxy(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3231).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        // Only gaining focus is reported; losing focus is ignored.
        if (hasFocus) {
            AppLaunchMonitor.INSTANCE.onSplashWindowFocusOn();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3232).isSupported) {
            return;
        }
        super.onDestroy();
        disposables.dispose();
    }

    @Override
    public void initData2() {

    }

    /**
     * Only a runnable is posted to the handler in this class, so no message reaches here.
     */
    @Override
    public void handleMsg(Message message) {

    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3234).isSupported) {
            return;
        }
        // super.onStop is not called here; SplashActivityInserter calls back into callSuperOnStop,
        // so dropping that call would skip the framework's onStop.
        SplashActivityInserter.afterCallSuperOnStop(this);
    }

    /**
     * Exposes super.onStop to the static inserter, which cannot invoke super on this activity
     * itself.
     */
    public void callSuperOnStop() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3235).isSupported) {
            return;
        }
        super.onStop();
    }
}
