/*
 * Answers method calls from the Flutter gold mall list page and measures how long the page stays
 * on screen. pushRoute2 stamps the start time and popRoute2 sends popUntil for goldmall_list to
 * Flutter, then reports the elapsed seconds as a coin_mall_view_duration event. handleMethodCall
 * mirrors the detail handler's navigation, toast, statistics, praise and gold refresh calls, and
 * chooseAddress parks its result until onActivityResult sees request code 122.
 */
package com.edu.flutter_biz.goldmall;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.common.utility.n;
import com.bytedance.router.h;
import com.edu.android.common.depends.GraphHolder;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.PraiseDepend;
import com.edu.android.common.utils.MonitorReporter;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.daliketang.pay.bean.AddressInfo;
import com.edu.android.mycourse.api.CourseProvider2;
import com.edu.evcommon.EvCommonPlugin;
import com.edu.flutter_biz.CustomerServiceMethodHandler;
import com.edu.flutter_biz.base.FlutterPageManager;
import com.google.gson.Gson;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public class GoldMallListHandler extends CustomerServiceMethodHandler {

    /**
     * Milliseconds since the epoch, written by pushRoute2 and read by popRoute2; it stays 0 until
     * a push happens.
     */
    long pageStartTime;

    /**
     * At most one Flutter result waits for the address page; a new chooseAddress replaces it.
     */
    private MethodChannel.Result pendingAddressResult;

    public GoldMallListHandler(FlutterPageManager delegate) {
        super(delegate);

    }

    @Override
    public boolean handleMethodCall(MethodCall call, MethodChannel.Result result) {
        // true marks the call handled; a statistics call that reports nothing reaches the break
        // and returns false, as does any unknown method.
        switch (call.method) {
            case "chooseAddress":
                pendingAddressResult = result;
                String addressJson = (String) call.argument("address");
                // An empty or missing address argument opens the add-or-edit page, otherwise the
                // choose page; request code 122 ties the reply back to onActivityResult.
                Intent intent = h.a(delegate.getActivity(), TextUtils.isEmpty(addressJson) ?
                        "//pay/addoredit/address" : "//pay/choose/address")
                        .a("address_param_mode_key", true)
                        .a("enter_from", "order")
                        .b();
                delegate.getFragment().startActivityForResult(intent, 122);
                return true;
            case "getStatusBarHeight":
                result.success(n.c(delegate.getActivity(), n.e(delegate.getActivity())));
                return true;
            case "getScreenWidth":
                result.success(n.c(delegate.getActivity(), n.a(delegate.getActivity())));
                return true;
            case "gotoExpress":
                if (!TextUtils.isEmpty((String) call.argument("schema"))) {
                    h.a(delegate.getActivity(), (String) call.argument("schema")).a();
                }
                return true;
            case "gotoOrder":
                h.a(delegate.getActivity(), "//flutter/goldmall_order").a();
                return true;
            case "gotoExchangeSucc":
                h.a(delegate.getActivity(), "//flutter/goldmall_exchange_succ").a();
                return true;
            case "gotoGoldDescPage":
                h.a(delegate.getActivity(), "//browser/webview")
                        .a("url", "https://www.edu-app.example/magic/eco/runtime/release/61eea9fa2bdf920355d3f75c?appType=eduapp")
                        .a("title", "金币商城规则").a();
                return true;
            case "toast":
                if (call.hasArgument("content")) {
                    n.a(delegate.getActivity(), (String) call.argument("content"));
                }
                return true;
            case "statisticsPageStart":
                if (call.argument("state") != null && delegate.getActivity() != null && delegate.getActivity().getIntent() != null) {
                    Integer state = (Integer) call.argument("state");
                    // A missing extra reads as 0 and nothing is reported.
                    long start = delegate.getActivity().getIntent().getLongExtra("statistics_page_start", 0L);
                    if (start > 0 && state != null) {
                        MonitorReporter.reportDuration("goldmall", "flutter_enter", state, start);
                        // Clearing the start to 0 keeps later calls from reporting the same entry
                        // again.
                        delegate.getActivity().getIntent().putExtra("statistics_page_start", 0);
                        return true;
                    }
                }
                break;
            case "tryShowPraiseDialog":
                Activity activity = delegate.getActivity();
                // The praise dialog needs an AppCompatActivity and a registered PraiseDepend; the
                // call is reported handled either way.
                if (activity instanceof AppCompatActivity) {
                    PraiseDepend praiseDepend = ModuleLocator.getInstance(PraiseDepend.class);
                    if (praiseDepend != null) {
                        praiseDepend.tryShowPraiseDialog((AppCompatActivity) activity, "gold_exchange");
                    }
                }
                return true;
            case "refreshGold":
                // 更新金币数量
                ((CourseProvider2) GraphHolder.getGraph()).getCourseHost().refreshGoldCount();
                return true;
        }
        return false;
    }

    @Override
    public String getRoute() {
        // Fixed route name, also the argument of the popUntil call in popRoute2.
        return "goldmall_list";
    }


    @Override
    public void popRoute2() {
        // Sends popUntil with this route to the Flutter side before the base class handles its own
        // pop.
        EvCommonPlugin.getInstance().invokeMethod("popUntil", getRoute());
        super.popRoute2();
        long pageEndTime = System.currentTimeMillis();
        HashMap<String, Object> map = new HashMap<>();
        // Integer division truncates to whole seconds: a push at 10,000 ms and a pop at 73,500 ms
        // give 63.
        map.put("duration", (pageEndTime - pageStartTime) / 1000);
        TeaEventSender.sendEvent("coin_mall_view_duration", map);
    }

    @Override
    public void pushRoute2() {
        // The timestamp is taken after the base push finishes, so the measured time starts once
        // the page is pushed.
        super.pushRoute2();
        pageStartTime = System.currentTimeMillis();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (delegate.getActivity() != null) {
            delegate.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * attach, onShow, onResume and onHide only pass through to the base class.
     */
    @Override
    public void attach(Activity activity) {
        super.attach(activity);
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the returned data lacks the address extra, the pending result is cleared without a
        // reply.
        if (requestCode == 122 && pendingAddressResult != null) {
            if (data != null && data.getExtras() != null
                    && data.getExtras().containsKey("address_param_key")) {
                AddressInfo addressInfo = data.getParcelableExtra("address_param_key");
                pendingAddressResult.success(new Gson().toJson(addressInfo));
            }
            pendingAddressResult = null;
        }
    }
}
