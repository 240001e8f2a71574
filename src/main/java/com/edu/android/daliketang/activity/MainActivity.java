/*
 * Main tabbed home screen. onCreate registers the activity with the service locator and the
 * account client, then either runs continueStartup at once or leaves it as the callback of the
 * privacy dialog. continueStartup builds the tabs, may start the splash screen for a result, and
 * routes tab extras from the intent. While resumed, the activity sends a throttled live-lesson
 * request whose response relabels the "mycourse" tab and may queue a bubble, and it runs a
 * phone-permission flow with an explanatory popup and analytics reports. Launcher entries finish
 * in onCreate, and the later lifecycle methods return early on the same flag.
 */
package com.edu.android.daliketang.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.common.utility.Logger;
import com.bytedance.router.annotation.RouteUri;
import com.bytedance.router.g;
import com.bytedance.router.h;
import com.bytedance.sdk.account.api.b_2;
import com.bytedance.sdk.account.api.c_2;
import com.edu.android.common.activity.SchemeActivity;
import com.edu.android.common.activitystack.ActivityStack;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.crash.AppLaunchMonitor;
import com.edu.android.common.dialog.PushNoticeDialog;
import com.edu.android.common.helper.BackPressHelper;
import com.edu.android.common.helper.MainTabNames;
import com.edu.android.common.helper.MonitorReporter;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.common.module.depend.ActivityProvider;
import com.edu.android.common.module.depend.DialogController;
import com.edu.android.common.module.depend.FlutterDepend;
import com.edu.android.common.module.depend.MineDepend;
import com.edu.android.common.module.depend.PraiseDepend;
import com.edu.android.common.permission.PermissionCallback;
import com.edu.android.common.permission.PermissionManager;
import com.edu.android.common.poll.PollingMessageManager;
import com.edu.android.common.prefs.PreferenceStore;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.daliketang.R;
import com.edu.android.daliketang.PermissionTimeStore;
import com.edu.android.daliketang.account.tracking.LoginLogger;
import com.edu.android.daliketang.browser.monitor.WebViewMonitor;
import com.edu.android.daliketang.dialog.BubbleView;
import com.edu.android.daliketang.mycourse.MyCourseDependImpl;
import com.edu.android.daliketang.splash.AuthStatusReporter;
import com.edu.android.daliketang.study.api.LiveKeciListResponse;
import com.edu.android.daliketang.study.api.StudyApiProvider;
import com.edu.android.daliketang.tab.MainTabManager;
import com.edu.android.manager.pop.DialogPopFactory;
import com.edu.android.manager.pop.PopListener;
import com.edu.android.manager.pop.PopupNode;
import com.edu.android.settings.SettingsConfig;
import com.edu.android.utils.ActivityUtils;
import com.edu.android.widget.MainTabIndicator;
import com.edu.basecommon.plugincommon.common.PluginCommon;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Reachable through the "//launch" route. As ActivityProvider it hands itself out through
 * getActivity, and as c_2 it receives the a(b_2) callback handled below.
 */
@RouteUri("//launch")
public class MainActivity extends EDUActivity implements c_2, ActivityProvider {

    /**
     * Robust hook field read by each PatchProxy.proxy call in this class. When a patch is
     * installed for a method, the result reports isSupported and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Obtained in onCreate from the application instance; this activity is passed to its a method
     * there and to its b method in onDestroy.
     */
    private com.bytedance.sdk.account.api.e accountClient;
    private CompositeDisposable disposables;
    /**
     * Non-null only from schedulePraisePrompt until the next onPause, so that the praise dialog
     * queued 5 seconds ahead can still be cancelled.
     */
    private Handler delayHandler;

    //当前正在加载直播状态
    private boolean liveTabLoading = false;
    //气泡是否已经显示过
    private boolean bubbleShown = false;

    //气泡的View
    private BubbleView bubbleView = null;
    /**
     * Set by requestPhonePermission from the current READ_PHONE_STATE grant, and read by the
     * delayed check that decides whether to show the popup and make the request.
     */
    private boolean needPhonePermission = false;

    /**
     * Passed to runPermissionFlow and to requestPermission; on a denial it stores the time after
     * which asking is allowed again.
     */
    private PermissionTimeStore permissionHelper = new PermissionTimeStore();

    //读写，电话权限弹窗
    private View popupContainer;

    /**
     * True while the popup container is visible; the permission callbacks hide the popup only in
     * that case.
     */
    private boolean popupShowing = false;

    /**
     * Limits the phone popup and request to once per activity instance, because
     * requestPhonePermission runs on every resume after the splash.
     */
    private boolean phonePermissionPrompted = false;

    //是否初始化MainActivity
    private boolean initFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Robust patch check; most methods below open with the same pattern.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3180).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        // Launcher entries close at once and skip all setup, so disposables, accountClient and the
        // tabs are never created for them.
        if (isLauncherEntry) {
            finish();
            return;
        }

        Logger.d("kk12");
        AppLaunchMonitor.INSTANCE.onMainCreate();
        transitionType = 1;
        // True on a fresh start, or when the saved state lacks the flag that onSaveInstanceState
        // writes, so a restored activity does not reopen the splash.
        tabReady = isFirstStart(savedInstanceState);

        MonitorReporter.saveTimestamp(this, "main_create");
        MonitorReporter.reportLaunchStage(this, "launch_start");

        setTransparentStatusBar();
        showStatusBar();

        disposables = new CompositeDisposable();
        // Published so that other modules can reach this activity through ActivityProvider;
        // onDestroy removes it again.
        com.bytedance.frameworks.service.ServiceLocator.put(ActivityProvider.class, this);
        accountClient = com.bytedance.sdk.account.d.e.a(BaseApplication.getInstance());
        accountClient.a(this);
        // While the privacy notice has not been shown, startup waits and the launch monitor is
        // told the launch was interrupted.
        if (PreferenceStore.getAppPrefs(this).getBoolean("privacy_protection_shown", false)) {
            // 启动流程与用户隐私协议弹窗是互斥的
            continueStartup();
        } else {
            AppLaunchMonitor.INSTANCE.onMainInterrupt();
            // continueStartup is passed as the callback, and nothing else on this path calls it,
            // so the tabs are not built until the controller invokes it.
            ModuleLocator.getInstance(DialogController.class).show(this, getSupportFragmentManager(),
                    this::continueStartup);
        }

        // 在进入Main界面渲染完成后，发起IO较耗时的操作
        Looper.myQueue().addIdleHandler(MainActivity::initIdleModules);
    }

    /**
     * 在MainActivity渲染展示后，触发该方法，异步执行模块的初始化、等耗时操作
     * 提高MainActivity的渲染速度
     */
    private static boolean initIdleModules() {
        // Static variant: there is no receiver, and a patched result, if any, is returned as the
        // handler's boolean.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3213);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Runs from the idle handler added in onCreate, once the main queue is idle, which keeps
        // Flutter init off the creation path.
        FlutterDepend flutterDepend = ModuleLocator.getInstance(FlutterDepend.class);
        if (flutterDepend != null) {
            //异步初始化flutter资源
            flutterDepend.init(BaseApplication.appContext);
        }

        // Returning false makes MessageQueue drop this IdleHandler after a single run.
        return false;
    }

    private void continueStartup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3181).isSupported) {
            return;
        }
        // The tabs must exist before handleIntent below, which clicks indicators looked up in
        // tabIndicators.
        setupTabs();
        // Deferred to the next idle moment; requestVePlugin returns false, so it runs only once.
        Looper.myQueue().addIdleHandler(MainActivity::requestVePlugin);
        {
            WebViewMonitor.INSTANCE.initMonitor(BaseApplication.getInstance());
            WebViewMonitor.INSTANCE.setEnabled(SettingsConfig.isWebviewMonitor());
        }
        // The splash is skipped after a restore (tabReady false) or when the caller sets
        // hideSplash. Otherwise it starts for a result with request code 100, which
        // onActivityResult handles.
        if (!tabReady || getIntent().getBooleanExtra("hideSplash", false)) {
            AppLaunchMonitor.INSTANCE.onMainInterrupt();
        } else {
            openSplashActivity();
        }

        handleIntent(getIntent());
        // Make sure we check user state
        PreferenceStore.setLiveKeciRequestTime(this, 0);
        // Together with the zeroed request time just above, this makes the next loadLiveTabInfo
        // pass its throttle and lets each startup show the live bubble again.
        PreferenceStore.setShowLiveBubble(this, false);
    }

    private static boolean requestVePlugin() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3212);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Requests the plugin with the listener held by PluginListenerHolder; returning false
        // removes the idle handler after this one call.
        PluginCommon.requestPlugin("com.edu.android.pluginve",
                com.edu.android.daliketang.mine.util.PluginListenerHolder.INSTANCE.getPluginListener());
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 3182).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        // Lets a relaunch of the existing instance switch tabs the same way the first launch did.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 3183).isSupported) {
            return;
        }
        if (null == intent) {
            return;
        }
        // The launch is marked interrupted even when the tab indicator is missing. If both extras
        // are set, the "mine" click below runs last and wins.
        if (intent.getBooleanExtra("mycourseTab", false)) {
            MainTabIndicator mycourseTab = tabIndicators.get("mycourse");
            if (mycourseTab != null) {
                mycourseTab.performClick();
                if (intent.getBooleanExtra("needRefresh", false)) {
                    MyCourseDependImpl.INSTANCE.refreshCourses();
                }
            }
            AppLaunchMonitor.INSTANCE.onMainInterrupt();
        }
        if (intent.getBooleanExtra("mine", false)) {
            MainTabIndicator mycourseTab = tabIndicators.get("mine");
            if (mycourseTab != null) {
                mycourseTab.performClick();
            }
            AppLaunchMonitor.INSTANCE.onMainInterrupt();
        }
    }

    private void loadLiveTabInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3184).isSupported) {
            return;
        }
        // Only one request may be in flight: the flag is set before subscribing and cleared by the
        // response or error handler.
        if (liveTabLoading) {
            return;
        }
        // Logged-out users get no request. Any visible bubble is dismissed, with state loss
        // allowed and errors only printed, and the tab returns to its default icon and title.
        if (!ModuleLocator.getInstance(AccountDepend.class).isLogin()) {
            if (bubbleView != null && bubbleView.isVisible()) {
                try {
                    bubbleView.dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            MainTabManager.getInstance().updateTabIcon("mycourse",
                    R.drawable.main_tab_mycourse_bg, MainTabNames.getMineTabTitle());
            return;
        }

        // Throttle on elapsed realtime. Example: a frequency of 60 gives a delta of 60000 ms; a
        // check made 30000 ms ago returns here, while one made 61000 ms ago proceeds. A stored 0
        // passes once the device has been up longer than delta.
        long now = SystemClock.elapsedRealtime();
        long lastCheckTime = PreferenceStore.getLiveKeciRequestTime(this);
        long delta = SettingsConfig.getLiveKeciRequestFrequency() * 1000;
        if (now - lastCheckTime < delta) {
            return;
        }

        liveTabLoading = true;

        // Stamped before the request starts, so a failed request also counts toward the interval.
        PreferenceStore.setLiveKeciRequestTime(this, SystemClock.elapsedRealtime());
        // Network call on the io scheduler with results on the main thread. The disposable joins
        // disposables so that onDestroy cancels it.
        Disposable disposable = StudyApiProvider.INSTANCE.getLiveTabInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleLiveTabResponse, this::handleLiveTabError);
        disposables.add(disposable);
    }

    private void handleLiveTabResponse(LiveKeciListResponse response) throws Exception {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 3210).isSupported) {
            return;
        }

        // A failed response leaves the tab unchanged and only clears the loading flag at the end.
        if (response.isSuccess()) {
            // Missing tab info means no live lesson, so the tab reverts to its default label and
            // icon.
            if (response.getLiveTabInfo() == null || TextUtils.isEmpty(response.getLiveTabInfo().getTabInfo())) {
                updateMyCourseTab(false, "");
                liveTabLoading = false;
                return;
            }

            //判断当前是否选中我的课程
            if (!MainTabManager.getInstance().isMyCourseSelected()) {

                // Relabels only when another tab is selected, so the current my-course view is not
                // swapped to the live icon.
                updateMyCourseTab(true, response.getLiveTabInfo().getTabInfo());

            }
            //判断气泡是否存在
            if (getSupportFragmentManager().findFragmentByTag("bubble") == null && !PreferenceStore.isShowLiveBubble(this)) {
                // Tapping the bubble switches to the my-course tab.
                BubbleView.BubbleClickListener listener = () -> selectMyCourseTab();

                // bubbleShown is true from onPause (through markBubbleShown) until the next
                // onResume, so a response that lands while paused builds nothing.
                if (!bubbleShown) {
                    // Positioned against the tab bar's top edge, with the bubble text taken from
                    // the response.
                    bubbleView = new BubbleView().getInst(tabBar.getTop(), true, response.getLiveTabInfo().getBubbleMessage());
                    bubbleView.setListener(listener);
                    // When the pop manager adds the node, the stored flag is set, so later
                    // responses queue no further bubble until continueStartup clears it.
                    PopListener popListener = new PopListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onNodeAdded(@NotNull PopupNode popupNode) {
                            if (PatchProxy.proxy(new Object[]{popupNode}, this, changeQuickRedirect, false, 3218).isSupported) {
                                return;
                            }
                            PreferenceStore.setShowLiveBubble(getApplicationContext(), true);
                        }

                        @Override
                        public void onNodeRemoved(@NotNull PopupNode popupNode) {
                        }
                    };
                    //判断当前是否选中我的课程
                    if (!MainTabManager.getInstance().isMyCourseSelected()) {
                        // Queued through the pop manager with priority 90 under the tag and name
                        // "bubble", the tag the fragment lookup above checks. It is dismissed
                        // after the configured milliseconds, and skipped if the my-course tab
                        // became selected meanwhile.
                        DialogPopFactory.createDialogBuilder(bubbleView).setPriority(90).setActivity(this).setTag("bubble").setName("bubble").setDuration((long) SettingsConfig.getLiveBubbleDismissTimeMs()).setListener(popListener).build().show();
                    }
                }
            }
        }

        // Reached on every path except the empty-info return, which clears the flag itself.
        liveTabLoading = false;
    }

    private void selectMyCourseTab() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3211).isSupported) {
            return;
        }
        MainTabIndicator mycourseTab = tabIndicators.get("mycourse");
        if (mycourseTab != null) {
            mycourseTab.performClick();
        }
    }

    private void handleLiveTabError(Throwable throwable) throws Exception {
        // A failure only unlocks loadLiveTabInfo; the interval stamp set before the request still
        // applies.
        liveTabLoading = false;
    }

    /**
     * Persists and shows the live state. Example: (true, text) stores status true and that text
     * and shows the animated live icon; (false, anything) stores false and the default mine-tab
     * title with the static icon.
     */
    private void updateMyCourseTab(boolean isLive, String text) {
        if (PatchProxy.proxy(new Object[]{new Byte(isLive ? (byte) 1 : (byte) 0), text}, this, changeQuickRedirect, false, 3185).isSupported) {
            return;
        }

        PreferenceStore.setUserLiveStatus(this, isLive);
        PreferenceStore.setUserLiveTabInfo(this, isLive ? text : MainTabNames.getMineTabTitle());
        MainTabManager.getInstance().updateTabIcon("mycourse",
                isLive ? R.drawable.tab_course_living_animation : R.drawable.main_tab_mycourse_bg,
                isLive ? text : MainTabNames.getMineTabTitle());
    }

    /**
     * Zeroes the throttle stamp so the next check runs at once; with stop true it also clears the
     * in-flight flag.
     */
    private void finishLiveCheck(boolean stop) {
        if (PatchProxy.proxy(new Object[]{new Byte(stop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3186).isSupported) {
            return;
        }

        if (stop) {
            liveTabLoading = false;
        }
        // 间隔清零
        PreferenceStore.setLiveKeciRequestTime(this, 0);
    }

    /**
     * Called on pause and on state save. If no bubble was shown yet, it blocks bubble creation
     * until the next resume and zeroes the throttle so that resume checks again.
     */
    private void markBubbleShown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3187).isSupported) {
            return;
        }
        if (bubbleShown || PreferenceStore.isShowLiveBubble(this)) {
            return;
        }

        bubbleShown = true;
        finishLiveCheck(false);
    }

    private boolean isFirstStart(Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3188);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Example: a null bundle gives true, while a bundle written by onSaveInstanceState holds
        // the flag true and gives false.
        return savedInstanceState == null || !savedInstanceState.getBoolean("main_activity_already_start");
    }

    private void openSplashActivity() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3189).isSupported) {
            return;
        }
        // Main is marked as not shown while the splash is up; onResume requests phone permission
        // only once BackPressHelper reports main as shown.
        BackPressHelper.setMainShowed(false);
        Intent intent = new Intent();
        intent.setClass(this, SplashActivity.class);
        // Forwards the cold-start error flag from the launch intent to the splash.
        intent.putExtra("cold_param_error", getIntent().getBooleanExtra("cold_param_error", false));
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 3190).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the splash request started by openSplashActivity.
        switch (requestCode) {
            case 100:
                schedulePraisePrompt();
                Intent intent = getIntent();
                // After the splash, an entry from "bd_auth" goes to the "//account/login" route,
                // which is handed the launch intent and 1001. Case 1001 below passes that result
                // code to this activity's caller and finishes.
                if ("bd_auth".equals(intent.getStringExtra("enter_from"))) {
                    g routeBuilder = h.a(this, "//account/login");
                    routeBuilder.a(intent);
                    routeBuilder.a(1001);
                }
                break;
            case 1001:
                setResult(resultCode);
                finish();
                break;
            // 10001 shows the push-notice permission popup for "mytab".
            case 10001:
                PushNoticeDialog.PushNoticeHelper.showPermissionPopup(this, "mytab");
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3191).isSupported) {
            return;
        }
        // Delegated to BackPressHelper, the same helper whose main-shown flag onResume and
        // openSplashActivity use.
        BackPressHelper.handleBackPressed(this, true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 3192).isSupported) {
            return;
        }
        if (null != outState) {
            // Read back by isFirstStart, so a recreated activity skips the splash.
            outState.putBoolean("main_activity_already_start", true);
        }
        // The bubble is marked and any DialogController dialog is dismissed before the framework
        // saves state.
        markBubbleShown();
        ModuleLocator.getInstance(DialogController.class).dismiss();
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3193).isSupported) {
            return;
        }

        super.onPause();
        // Nothing was set up for launcher entries.
        if (isLauncherEntry) {
            return;
        }

        markBubbleShown();
        // 清除延迟弹出好评的回调消息，需要回调被及时移除
        if (delayHandler != null) {
            // Cancels a pending praise dialog so it cannot appear after the user has left; the
            // next schedulePraisePrompt creates a new handler.
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3194).isSupported) {
            return;
        }
        super.onResume();
        if (isLauncherEntry) {
            return;
        }

        // On every resume, polling is rescheduled with 0 and the bubble lock is cleared, so a
        // bubble can be built again.
        PollingMessageManager.instance.scheduleFetch(0);
        bubbleShown = false;
        // On the my-course tab the live check is skipped; switching away runs it through
        // onTabSwitched.
        if (!MainTabManager.getInstance().isMyCourseSelected()) {
            //检测直播状态
            loadLiveTabInfo();
        }

        MineDepend mineDepend = ModuleLocator.getInstance(MineDepend.class);
        if (mineDepend != null) {
            mineDepend.fetchMineCenter(false, 0L);
        }
        // Permission is requested only while main is reported as shown, not while the splash
        // covers it.
        if (BackPressHelper.isMainShowed()) {
            requestPhonePermission();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3195).isSupported) {
            return;
        }
        // Stop handling goes through MainActivityInserter; super.onStop and the live-check reset
        // are in onContentPreparedForStartup below.
        MainActivityInserter.afterPrepareContent(this);
    }

    public void onContentPreparedForStartup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3196).isSupported) {
            return;
        }
        super.onStop();
        if (isLauncherEntry) {
            return;
        }

        // Unlocks any pending live request and zeroes the throttle stamp, so the next resume
        // checks right away.
        finishLiveCheck(true);
    }

    @Override
    public void onTabSwitched(String newTab) {

        if (PatchProxy.proxy(new Object[]{newTab}, this, changeQuickRedirect, false, 3197).isSupported) {
            return;
        }
        // Each tab switch tries the live check, subject to the in-flight flag and the throttle.
        loadLiveTabInfo();

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3198).isSupported) {
            return;
        }
        super.onDestroy();
        if (isLauncherEntry) {
            return;
        }
        // Disposing cancels a live-tab request still running, so handleLiveTabResponse is not
        // called after destroy.
        PollingMessageManager.instance.reset();
        if (null != disposables) {
            disposables.dispose();
        }
        com.bytedance.frameworks.service.ServiceLocator.remove(ActivityProvider.class, this);
        if (null != accountClient) {
            accountClient.b(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3199).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        if (isLauncherEntry) {
            return;
        }
        if (hasFocus) {
            // Focus gain is reported to the launch monitor.
            AppLaunchMonitor.INSTANCE.onMainWindowFocusOn();
        }
    }

    /**
     * 触发好评弹窗
     */
    private void schedulePraisePrompt() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3200).isSupported) {
            return;
        }
        AccountDepend accountDepend = ModuleLocator.getInstance(AccountDepend.class);
        if (accountDepend == null) {
            return;
        }
        // 登录状态下
        if (!accountDepend.isLogin()) {
            return;
        }
        // The per-user first-login time; -1 means none was recorded, and the prompt is skipped.
        long loginTime = PreferenceStore.getUserPrefs(this).getLong(
                "key_user_first_login_time_prefix" + accountDepend.getUserId(), -1L);
        if (loginTime == -1L) {
            return;
        }
        // Example: with an interval of 604800000 ms (7 days), a first login 3 days ago returns
        // early, while one 8 days ago schedules the dialog.
        long interval = SettingsConfig.getPraiseLoginInterval();

        // 登录时间不满interval不予触达
        if (System.currentTimeMillis() - loginTime < interval) {
            return;
        }

        // The handler binds to the calling thread's looper, and onActivityResult runs on the main
        // thread. The dialog is tried 5000 ms later unless onPause removes it first.
        delayHandler = new Handler();
        delayHandler.postDelayed(this::showPraiseDialog, 5000);
    }

    private void showPraiseDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3209).isSupported) {
            return;
        }
        PraiseDepend praiseDepend = ModuleLocator.getInstance(PraiseDepend.class);
        if (praiseDepend != null) {
            // The source "home" is passed to the praise module, which decides whether the dialog
            // appears.
            praiseDepend.tryShowPraiseDialog(this, "home");
        }
    }

    @Override
    public void a(b_2 user) {
        if (PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, 3201).isSupported) {
            return;
        }
        Long startSessionExpire = SystemClock.uptimeMillis();
        // Only a value of 2 in user.a is handled as session expiry; other values are ignored.
        if (user.a == 2) {
            LoginLogger.INSTANCE.logSessionExpired(1, SystemClock.uptimeMillis() - startSessionExpire, emptyJsonParams(), "", 2);
            AccountDepend depend = ModuleLocator.getInstance(AccountDepend.class);
            if (depend == null) {
                return;
            }

            // The account module is told first, and then the user is informed on whatever activity
            // is on top.
            depend.onSessionExpired();
            Activity topActivity = ActivityStack.getTopActivity();
            boolean isTopMainActivity = topActivity.getClass().equals(MainActivity.class);
            // An AppCompat top activity that is not a SchemeActivity gets the error dialog,
            // flagged with whether it is MainActivity itself. Otherwise, if at most one activity
            // remains, the main tab is started from the top activity with 0.
            if (!(topActivity instanceof SchemeActivity) && topActivity instanceof AppCompatActivity) {
                depend.showErrorDialogShow(topActivity, isTopMainActivity);
            } else if (ActivityStack.getActivities().length <= 1) {
                //判断栈中是否为空
                ActivityUtils.startMainTab(topActivity, 0);
            }
        }
    }

    /**
     * Returns a new empty JSON object as the params of the expiry log.
     */
    private JSONObject emptyJsonParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3202);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        JSONObject params = new JSONObject();
        return params;

    }

    public void requestPhonePermission() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3203).isSupported) {
            return;
        }
        // A missing READ_PHONE_STATE grant marks the need and sends "ask_phone_authorization"; a
        // granted one clears it.
        if (!PermissionManager.getInstance().hasPermission(this,
                Manifest.permission.READ_PHONE_STATE)) {
            this.needPhonePermission = true;
            TeaEventSender.sendEvent("ask_phone_authorization");
        } else {
            this.needPhonePermission = false;
        }

        // The first runnable reports the grant state if the activity is still alive. The second
        // schedules the phone check 200 ms later on the application's main handler.
        permissionHelper.runPermissionFlow(this, () -> runIfAlive(),
                new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3219).isSupported) {
                            return;
                        }
                        BaseApplication.getInstance().getMainHandler().postDelayed(() -> checkPhoneAndRequest(), 200);
                    }

                    private void checkPhoneAndRequest() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3220).isSupported) {
                            return;
                        }
                        // Both conditions must hold: the permission was missing and no prompt was
                        // made yet in this instance. The explanatory popup appears before the
                        // system request.
                        if (MainActivity.this.needPhonePermission && !MainActivity.this.phonePermissionPrompted) {
                            showPermissionPopup(true);
                            phonePermissionPrompted = true;

                            requestPermission(permissionHelper, Manifest.permission.READ_PHONE_STATE);
                        }
                    }
                });
    }

    private void runIfAlive() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3208).isSupported) {
            return;
        }

        // Callbacks can arrive after destroy; reporting is skipped then.
        if (!isDestroyed()) {
            reportAuthorizationState();
        }
    }

    private void requestPermission(PermissionTimeStore permissionHelper, String permission) {
        if (PatchProxy.proxy(new Object[]{permissionHelper, permission}, this, changeQuickRedirect, false, 3204).isSupported) {
            return;
        }

        PermissionManager.getInstance().requestPermissions(
                this, new String[]{permission},
                new PermissionCallback() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onGranted() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3221).isSupported) {
                            return;
                        }

                        // On a grant, the state is reported and the explanatory popup is hidden if
                        // it is up.
                        if (!isDestroyed()) {
                            reportAuthorizationState();
                            if (popupShowing) {
                                hidePermissionPopup();
                            }
                        }
                    }

                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    public void onDenied(String permission) {
                        if (PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 3222).isSupported) {
                            return;
                        }

                        if (!isDestroyed()) {
                            // 2天后再次提示
                            long afterTwoDays = TimeUnit.DAYS.toMillis(2);
                            // A denial postpones the next prompt: the can-request time becomes now
                            // plus 2 days, that is 172800000 ms.
                            permissionHelper.saveCanRequestTime(MainActivity.this, System.currentTimeMillis() + afterTwoDays);
                            reportAuthorizationState();
                            if (popupShowing) {
                                hidePermissionPopup();
                            }
                        }
                    }
                });
    }

    private void showPermissionPopup(Boolean isPhonePermission) {
        if (PatchProxy.proxy(new Object[]{isPhonePermission}, this, changeQuickRedirect, false, 3205).isSupported) {
            return;
        }

        // Looked up on each call and kept in popupContainer for hidePermissionPopup. Returns if
        // the layout lacks it or it is already visible, so the popup is never shown twice.
        popupContainer = findViewById(R.id.popupwindow_container);
        if (null == popupContainer || popupContainer.getVisibility() == View.VISIBLE) {
            return;
        }

        TextView tvDetail = popupContainer.findViewById(R.id.description_detail);
        // true shows the phone-state text and false the storage text.
        if (isPhonePermission) {
            tvDetail.setText(R.string.app_permission_description_READ_PHONE_STATE);
        } else {
            tvDetail.setText(R.string.app_permission_description_WRITE_EXTERNAL_STORAGE);
        }

        // Raised above sibling views before it becomes visible.
        popupContainer.bringToFront();
        popupContainer.setVisibility(View.VISIBLE);

        popupShowing = true;
    }

    private void hidePermissionPopup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3206).isSupported) {
            return;
        }

        // Nothing to hide if the popup was never shown or is already gone.
        if (null == popupContainer || popupContainer.getVisibility() != View.VISIBLE) {
            return;
        }

        // Slides the popup up by its own full height (Y from 0 to -1 relative to itself) over 200
        // ms; visibility is set to GONE right after the animation starts.
        TranslateAnimation animation =
                new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, (float) 0,
                        Animation.RELATIVE_TO_SELF, (float) 0,
                        Animation.RELATIVE_TO_SELF, (float) 0,
                        Animation.RELATIVE_TO_SELF, (float) -1);

        animation.setDuration(200);
        popupContainer.startAnimation(animation);
        popupContainer.setVisibility(View.GONE);

        popupShowing = false;
    }

    private void reportAuthorizationState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3207).isSupported) {
            return;
        }

        {
            // The phone-state grant is reported as "yes" or "no".
            Map<String, Object> params = new HashMap<>();
            params.put("result",
                    PermissionManager.getInstance().hasPermission(this, Manifest.permission.READ_PHONE_STATE) ? "yes" : "no");
            TeaEventSender.sendEvent("authorization_phone_result", params);
        }

        {
            // The same for external storage write.
            Map<String, Object> params = new HashMap<>();
            params.put("result",
                    PermissionManager.getInstance().hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ? "yes" : "no");
            TeaEventSender.sendEvent("authorization_storage_result", params);
        }

        // 如果是已登录用户，同步一次服务器数据
        if (ModuleLocator.getInstance(AccountDepend.class).isLogin()) {
            // Logged-in users get a user-detail fetch with a null argument.
            ModuleLocator.getInstance(AccountDepend.class).getUserInfoDetail(null);
        }
        try {
            // The auth status is reported 10000 ms later on the main handler; any exception from
            // posting is ignored.
            BaseApplication.getInstance().getMainHandler().postDelayed(AuthStatusReporter.INSTANCE::reportAuthStatus, 10000);
        } catch (Exception e) {
            // do nothing
        }
    }

    @Override
    public Activity getActivity() {
        // Returned to modules that look up ActivityProvider through the service locator while this
        // activity is registered.
        return this;
    }
}
