/*
 * Receives a deep-link intent, handles push-notification opens, parses the URI and forwards it to
 * the first matching route handler, then finishes. onCreate fixes the order: push handling, URI
 * parsing, the safe-check flag and extras, early exits for the zlink host and for a privacy prompt
 * not yet shown, and finally routeToTarget. The handlers live in a static list that parseUri
 * clears and refills on each launch. openScheme tries the mini-program host first, then each
 * handler in registration order. If none returns a route, it starts a fallback intent flagged
 * cold_param_error.
 */
package com.edu.android.common.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.n;
import com.bytedance.push.PushBody;
import com.bytedance.push.b_2;
import com.bytedance.router.g;
import com.bytedance.router.h;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.flavor.AppProperties;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.common.prefs.PreferenceStore;
import com.edu.android.common.utils.MonitorReporter;
import com.edu.android.common.utils.WxMiniProgramLauncher;
import com.edu.android.common.zlinkscheme.ZLinkUnKnowPathFragment;
import com.edu.android.daliketang.OrderRouteHandler;
import com.edu.android.daliketang.browser.BrowserRouteHandler;
import com.edu.android.daliketang.course.CourseSchemeHandler;
import com.edu.android.daliketang.exam.ExamRouteHandler;
import com.edu.android.daliketang.exam.InteractiveRouteHandler;
import com.edu.android.daliketang.mine.MineSchemeHandler;
import com.edu.android.daliketang.mycourse.MyCourseSchemeHandler;
import com.edu.android.daliketang.photosearch.SchemeRouteHandler;
import com.edu.android.daliketang.teach.ClassRoomRouteHandler;
import com.edu.android.daliketang.videohomework.VideoHomeworkRouteHandler;
import com.edu.android.utils.ActivityUtils;
import com.edu.android.utils.logging.MonitorEvent;
import com.edu.flutter_biz.GoldmallDetailRouteHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SchemeActivity extends BaseActivity {

    /**
     * Taken from the intent data; parseUri derives host and path from it, and either of those may
     * be null.
     */
    protected Uri schemeUri;
    protected String host;
    protected String path;
    protected String extraParam;
    private boolean isLoggedIn;
    /**
     * True when the intent carried from_notification. It also forces enter_from to app_push on the
     * routed target.
     */
    private boolean fromNotification;
    /**
     * Nested bundle read from extra_bundle; it is added to the route only when present.
     */
    private Bundle extraBundle;

    /**
     * Starts true and is recomputed in onCreate, then passed to every handler as
     * enable_safe_check.
     */
    private boolean enableSafeCheck = true;

    /**
     * Shared by all instances. registerHandlers only appends, so the list must be cleared first,
     * as parseUri does, or each handler would be tried twice.
     */
    static List<SchemeHandler> schemeHandlers = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // Without an intent there is nothing to route, so the page closes at once.
        if (intent == null) {
            // if intent is null, schemeUri would be null
            if (!isFinishing()) {
                finish();
            }
            return;
        }

        // Runs before the data check, so a notification open is handled even when the intent has
        // no URI.
        handlePush(intent);

        schemeUri = intent.getData();
        if (schemeUri == null) {
            if (!isFinishing()) {
                finish();
            }
            return;
        }
        parseUri(schemeUri);

        // 是否打开安全检查: only the app itself may turn it off; its launches carry a PendingIntent it made (see UrlOpener)
        PendingIntent sender = intent.getParcelableExtra("seclink_sender");
        // Stays true unless three things all hold: a seclink_sender PendingIntent is present, its
        // creator is this package, and enable_seclink_check is false. No sender gives true. A
        // sender from another package with the extra false still gives true. Only an own sender
        // with the extra false gives false.
        enableSafeCheck = sender == null || !getPackageName().equals(sender.getCreatorPackage())
                || intent.getBooleanExtra("enable_seclink_check", true);
        //外部调起的附加参数，可以没有
        extraParam = intent.getStringExtra("extra");
        //外部调起带的参数，如果有的话
        extraBundle = ActivityHooks.getBundleExtraSafe(intent, "extra_bundle");

        isLoggedIn = ModuleLocator.getInstance(AccountDepend.class).isLogin();

        // Returns before the privacy check and routing, so zlink intents never reach a handler.
        if ("z.school.example".equals(host)) { // zlink消息，直接关闭
            Logger.d("DeepLinkApi", "收到zlink消息，关闭SchemeActivity");
            MonitorReporter.reportCategory("app_launch", "scheme_enter", 2);
            finish();
            return;
        }

        //未展示过隐私弹窗时，先进入首页
        if (!AppProperties.getInstance().isTargetApp()
                && !PreferenceStore.getAppPrefs(this).getBoolean("privacy_protection_shown", false)) {
            ActivityUtils.startMainTab(this, 0);
            finish();
            return;
        }

        Logger.d("DeepLinkApi", "调起目标页面:" + schemeUri.toString());
        MonitorReporter.reportCategory("app_launch", "scheme_enter", 1);

        routeToTarget();
    }

    private void routeToTarget() {
        //非法路由
        if ("/unknown".equals(path)) {
            // An unknown path keeps this activity open and shows ZLinkUnKnowPathFragment instead.
            // The tag lookup stops a second copy from being added, and executePendingTransactions
            // applies the add right away.
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.findFragmentByTag("ZlinkUnKnowPathFragment") == null) {
                Fragment fragment = new ZLinkUnKnowPathFragment();
                Bundle bundle = new Bundle();
                bundle.putString("uri", schemeUri.toString());
                bundle.putString("path", path);
                bundle.putString("host", host);
                fragment.setArguments(bundle);
                fragmentManager.beginTransaction().add(fragment, "ZlinkUnKnowPathFragment").commit();
                fragmentManager.executePendingTransactions();
            }
        } else {
            // finish runs whether or not a handler matched, since the fallback starts its own
            // activity.
            openScheme();
            finish();
        }
    }


    private void parseUri(Uri uri) {
        // A null URI leaves every field as it was. Uri.getPath may return null, and the equals
        // check in routeToTarget tolerates that.
        if (uri == null) {
            return;
        }
        schemeUri = uri;
        host = uri.getHost();
        path = uri.getPath();
        schemeHandlers.clear();
        registerHandlers();
    }

    private void handlePush(@NonNull Intent intent) {
        fromNotification = intent.getBooleanExtra("from_notification", false);
        PushBody pushBody = intent.getParcelableExtra("push_body");
        long msgId = com.ss.android.push.a_2.a(intent, "msg_id", 0L);
        if (msgId <= 0L) {
            msgId = com.ss.android.push.a_2.a(intent, "msg_id", 0);
        }
        // Only notification opens are passed on. The parcelled push body is preferred; the message
        // id with empty strings is used only when no body is present.
        if (fromNotification) {
            if (pushBody != null) {
                b_2.a().a(this, pushBody, true, null);
            } else {
                b_2.a().a(this, msgId, "", "", true, null);
            }
        }
    }


    private void openScheme() {
        // The mini-program host is decided before any handler runs. A true result ends here even
        // when nothing was launched.
        if (handleMiniProgram()) {
            return;
        }

        // One options object is shared by every handler call in the loop below.
        JSONObject process = new JSONObject();
        try {
            process.put("enable_safe_check", enableSafeCheck);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Handlers are tried in registerHandlers order and the first non-null result wins, so an
        // earlier handler shadows a later one for the same URI.
        for (SchemeHandler handler : schemeHandlers) {
            g builder = handler.route(schemeUri, host, path, process);
            if (dispatchToHandler(builder)) {
                return;
            }
        }
        // Reached only when no handler returned a route: the miss is reported and logged, then the
        // fallback intent is started.
        reportOpenError();
        Logger.e("open scheme error:" + host + " " + path);
        com.bytedance.article.common.monitor.stack.b.a("open scheme error:" + host + " " + path);

        Intent intent = h.a(getBaseContext(),
                AppProperties.getInstance().isTargetApp() ? "monitor_launch" : "launch").b();
        // CLEAR_TOP with SINGLE_TOP hands this intent to an existing instance of the fallback
        // activity instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("cold_param_error", true);
        startActivity(intent);
    }

    private boolean handleMiniProgram() {
        if ("miniprogram".equals(host)) {
            String miniUserId = schemeUri.getQueryParameter("user_name");
            String miniPath = schemeUri.getQueryParameter("path");
            String miniProgramType = schemeUri.getQueryParameter("miniprogram_type");
            // An empty or missing user_name launches nothing, but the method still returns true,
            // so neither the handlers nor the fallback run. path and miniprogram_type may be null.
            if (TextUtils.isEmpty(miniUserId)) {
                n.a(BaseApplication.getInstance(), "参数配置错误");
                return true;
            } else {
                WxMiniProgramLauncher.INSTANCE.launchMiniProgram(miniUserId, miniPath, miniProgramType);
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean dispatchToHandler(g builder) {
        if (builder != null) {
            String enterFrom = schemeUri.getQueryParameter("enter_from");
            //推送start
            if (fromNotification) {
                builder.a("enter_from", "app_push");
            } else if (enterFrom != null) {
                //scheme自带from
                builder.a("enter_from", enterFrom);
            }
            if (extraBundle != null) {
                builder.a(extraBundle);
            }
            //推送end
            builder.a("extra", schemeUri.getQueryParameter("extra"));
            // Runs after every value above has been added; the method then reports the route as
            // handled.
            builder.a();
            return true;
        }
        return false;
    }


    private void reportOpenError() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Host and path are joined with no separator. Host course and path /detail give
            // course/detail, and a null host gives null/detail.
            jsonObject.put("error_uri", host + path);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        com.edu.android.utils.logging.MonitorReporter.INSTANCE.report("SchemeInterceptor", MonitorEvent.Builder.Companion
                .create("scheme_open")
                .setExtra(jsonObject).build());
    }

    @Override
    public void onStop() {
        // The hook calls stopSuper, which must run so the framework's onStop still executes.
        ActivityHooks.afterStop(this);
    }

    public void stopSuper() {
        super.onStop();
    }

    //注册处理方法
    static void registerHandlers() {
        // There are twelve handlers in a fixed priority order: QingbeiTabRouter is asked first and
        // GoldmallDetailRouteHandler last.
        schemeHandlers.add(new QingbeiTabRouter());
        schemeHandlers.add(new OrderRouteHandler());
        schemeHandlers.add(new BrowserRouteHandler());
        schemeHandlers.add(new CourseSchemeHandler());
        schemeHandlers.add(new ExamRouteHandler());
        schemeHandlers.add(new InteractiveRouteHandler());
        schemeHandlers.add(new MineSchemeHandler());
        schemeHandlers.add(new MyCourseSchemeHandler());
        schemeHandlers.add(new SchemeRouteHandler());
        schemeHandlers.add(new ClassRoomRouteHandler());
        schemeHandlers.add(new VideoHomeworkRouteHandler());
        schemeHandlers.add(new GoldmallDetailRouteHandler());
    }

    @Override
    public boolean shouldLoadData(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData2() {

    }
}
