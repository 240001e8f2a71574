/*
 * Answers method calls from the Flutter gold mall detail page on behalf of its host activity and
 * fragment. attach stores the activity, onCreate then copies the item, category, source and coin
 * extras from its intent into fields, and getRoute folds those fields into the route string.
 * handleMethodCall runs navigation, toast, measurement, statistics and praise requests, and
 * chooseAddress parks its Flutter result until onActivityResult receives request code 122 and
 * replies with the chosen address as JSON.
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
import com.edu.android.daliketang.pay.bean.AddressInfo;
import com.edu.android.mycourse.api.CourseProvider2;
import com.edu.flutter_biz.CustomerServiceMethodHandler;
import com.edu.flutter_biz.base.FlutterPageManager;
import com.google.gson.Gson;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class GoldMallDetailHandler extends CustomerServiceMethodHandler {
    /**
     * Defaults stay in place when the intent lacks a key; onCreate only overwrites a field whose
     * key is present.
     */
    String spuId = "";
    String categoryId = "";
    String source = "native";
    String coinCount = "-1";

    Activity activity;

    /**
     * Values go into the query exactly as stored; with spuId "12" and no other extras the route is
     * goldmall_detail?spuId=12&source=native&cateId=&coinCount=-1.
     */
    @Override
    public String getRoute() {
        return "goldmall_detail?spuId=" + spuId + "&source=" + source + "&cateId=" + categoryId + "&coinCount=" + coinCount;
    }

    public GoldMallDetailHandler(FlutterPageManager delegate) {
        super(delegate);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (delegate.getActivity() != null) {
            delegate.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // this.activity is set by attach, so extras are read only when attach ran before onCreate;
        // otherwise every field keeps its default.
        if (this.activity != null) {
            Intent intent = this.activity.getIntent();
            if (intent.getExtras() != null) {
                if (intent.getExtras().containsKey("spu_id")) {
                    // Unlike the other keys, spu_id takes the extra as given, with no fallback
                    // value.
                    spuId = intent.getStringExtra("spu_id");
                }
                if (intent.getExtras().containsKey("category_id")) {
                    categoryId = intent.getStringExtra("category_id");
                    if (categoryId == null) {
                        categoryId = "";
                    }
                }
                if (intent.getExtras().containsKey("source")) {
                    source = intent.getStringExtra("source");
                    if (source == null) {
                        source = "native";
                    }
                }
                if (intent.getExtras().containsKey("coin_count")) {
                    // An absent coin_count leaves -1, while a present but null or empty value
                    // becomes 0.
                    coinCount = intent.getStringExtra("coin_count");
                    if (TextUtils.isEmpty(coinCount)){
                        coinCount = "0";
                    }
                }
            }
        }
    }

    @Override
    public void attach(Activity activity) {
        super.attach(activity);
        this.activity = activity;
    }

    @Override
    public boolean handleMethodCall(MethodCall call, MethodChannel.Result result) {
        // Returning true marks a call as handled here; false, from the end of the switch or the
        // statistics break, leaves it unhandled.
        switch (call.method) {
            case "chooseAddress":
                // The result is answered later in onActivityResult; a second chooseAddress before
                // that replaces the held result.
                this.pendingAddressResult = result;
                String addressJson = (String) call.argument("address");
                // An empty or missing address argument opens the add-or-edit page and any other
                // value opens the choose page; the JSON itself is only used for that choice.
                Intent intent = h.a(delegate.getActivity(), TextUtils.isEmpty(addressJson) ?
                        "//pay/addoredit/address" : "//pay/choose/address")
                        .a("address_param_mode_key", true)
                        .a("enter_from", "order")
                        .b();
                // Started from the fragment with request code 122, the same code onActivityResult
                // checks.
                delegate.getFragment().startActivityForResult(intent, 122);
                return true;
            case "toast":
                if (call.hasArgument("content")) {
                    n.a(delegate.getActivity(), (String) call.argument("content"));
                }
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
            case "statisticsPageStart":
                if (call.argument("state") != null && delegate.getActivity() != null && delegate.getActivity().getIntent() != null) {
                    Integer state = (Integer) call.argument("state");
                    // The extra holds the page start time; a missing extra reads as 0 and reports
                    // nothing.
                    long start = delegate.getActivity().getIntent().getLongExtra("statistics_page_start", 0L);
                    if (start > 0 && state != null) {
                        MonitorReporter.reportDuration("goldmall", "flutter_enter", state, start);
                        // Storing 0 afterwards means a later statisticsPageStart reads no positive
                        // start and skips reporting, so the duration is sent at most once per
                        // intent.
                        delegate.getActivity().getIntent().putExtra("statistics_page_start", 0);
                        return true;
                    }
                }
                // Reaching here sends no reply and makes the method return false.
                break;
            case "tryShowPraiseDialog":
                Activity activity = delegate.getActivity();
                // The dialog needs an AppCompatActivity and a registered PraiseDepend; the call
                // still counts as handled when either is missing.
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

    /**
     * Holds at most one Flutter result awaiting an address pick; onActivityResult consumes and
     * clears it.
     */
    private MethodChannel.Result pendingAddressResult;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without the address extra the reply is null. The pending result is cleared either way, so
        // a later result is not matched to it.
        if (requestCode == 122 && pendingAddressResult != null) {
            if (data != null && data.getExtras() != null
                    && data.getExtras().containsKey("address_param_key")) {
                AddressInfo addressInfo = data.getParcelableExtra("address_param_key");
                // Gson turns the returned AddressInfo into a JSON string for the Flutter side.
                pendingAddressResult.success(new Gson().toJson(addressInfo));
            } else {
                pendingAddressResult.success(null);
            }
            pendingAddressResult = null;
        }
    }
}
