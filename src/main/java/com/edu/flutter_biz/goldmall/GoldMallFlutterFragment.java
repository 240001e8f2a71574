/*
 * Flutter fragment for the gold mall that serves method calls through an interceptor added to
 * EvCommonPlugin in onCreate and removed in onDestroy, so it only answers while the fragment is
 * alive. Most calls navigate, measure, toast or report statistics; getData fetches exchange
 * records in pages of 20, and chooseAddress holds its result until onActivityResult receives the
 * picked address.
 */
package com.edu.flutter_biz.goldmall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.common.utility.n;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.e;
import com.bytedance.retrofit2.w;
import com.bytedance.router.h;
import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.PraiseDepend;
import com.edu.android.common.utils.MonitorReporter;
import com.edu.android.daliketang.pay.bean.AddressInfo;
import com.edu.evcommon.EvCommonPlugin;
import com.edu.evcommon.MethodCallInterceptor;
import com.edu.flutter_biz.api.GoldMallApiService;
import com.edu.flutter_biz.base.BaseFlutterFragment;
import com.google.gson.Gson;

import io.flutter.plugin.common.MethodChannel;

public class GoldMallFlutterFragment extends BaseFlutterFragment {

  /**
   * Passed to startActivityForResult for the address page and matched again in onActivityResult.
   */
  private static final int REQUEST_CODE_ADDRESS = 122;

  /**
   * Returns true for calls it has handled; false, from the statistics break or an unknown method,
   * leaves the call unhandled.
   */
  private MethodCallInterceptor mMethodListener = (call, result) -> {
    switch (call.method) {
      case "backPressed":
        getActivity().onBackPressed();
        return true;
      case "getData":
        // The offset argument is unboxed into getData's int parameter, so the call must carry an
        // integer offset.
        getData(result, (Integer) call.argument("offset"));
        return true;
      case "chooseAddress":
        // Overwrites any earlier pending result; the reply comes from onActivityResult.
        addressResult = result;
        String addressJson = (String) call.argument("address");
        // An empty address argument opens the add-or-edit page and any other value the choose
        // page.
        Intent intent = h.a(getContext(), TextUtils.isEmpty(addressJson) ?
            "//pay/addoredit/address" : "//pay/choose/address")
            .a("address_param_mode_key", true)
            .a("enter_from", "order")
            .b();
        startActivityForResult(intent, REQUEST_CODE_ADDRESS);
        return true;
      case "getStatusBarHeight":
        result.success(n.c(getContext(), n.e(getContext())));
        return true;
      case "getScreenWidth":
        result.success(n.c(getContext(), n.a(getContext())));
        return true;
      case "gotoExpress":
        if (!TextUtils.isEmpty((String) call.argument("schema"))) {
          h.a(getContext(), (String) call.argument("schema")).a();
        }
        return true;
      case "gotoOrder":
        h.a(getContext(), "//flutter/goldmall_order").a();
        return true;
      case "gotoExchangeSucc":
        h.a(getContext(), "//flutter/goldmall_exchange_succ").a();
        return true;
      case "gotoGoldDescPage":
        h.a(getContext(), "//browser/webview")
                .a("url", "https://www.edu-app.example/magic/eco/runtime/release/61eea9fa2bdf920355d3f75c?appType=eduapp")
                .a("title", "金币商城规则").a();
        return true;
      case "toast":
        if (call.hasArgument("content")) {
          n.a(getContext(), (String) call.argument("content"));
        }
        return true;
      case "statisticsPageStart":
        if (call.argument("state") != null && getActivity() != null && getActivity().getIntent() != null) {
          Integer state = (Integer) call.argument("state");
          // Reports once: the start time is replaced with 0 after reporting, so later calls see no
          // positive start and fall to the break.
          long start = getActivity().getIntent().getLongExtra("statistics_page_start", 0L);
          if (start > 0 && state != null) {
            MonitorReporter.reportDuration("goldmall", "flutter_enter", state, start);
            getActivity().getIntent().putExtra("statistics_page_start", 0);
            return true;
          }
        }
        break;
      case "tryShowPraiseDialog":
          // The praise dialog needs an AppCompatActivity host and a registered PraiseDepend; the
          // call is still reported handled otherwise.
          FragmentActivity activity = getActivity();
          if (activity instanceof AppCompatActivity) {
              PraiseDepend praiseDepend = ModuleLocator.getInstance(PraiseDepend.class);
              if (praiseDepend != null) {
                  praiseDepend.tryShowPraiseDialog((AppCompatActivity) activity, "gold_exchange");
              }
          }
          return true;
    }
    return false;
  };

  private MethodChannel.Result addressResult;

  /**
   * Offset 0 means the first page and shows a blocking loading dialog; later pages, such as offset
   * 20 or 40, load without it. Both callbacks dismiss the dialog, and failure replies with an
   * error whose code and message are empty strings.
   */
  private void getData(MethodChannel.Result result, int offset) {
    if (offset == 0) {
      showPureLoadingDialog();
    }
    ApiServiceHolder.getInstance().getService(GoldMallApiService.class).
      exchangeRecords(20,offset).a(new e<String>() {
        @Override
        public void a(b_2<String> call, w<String> response) {
          dismissPureLoadingDialog();
          result.success(response.e());
        }

        @Override
        public void a(b_2<String> call, Throwable throwable) {
          dismissPureLoadingDialog();
          result.error("", "", null);
        }
      });
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EvCommonPlugin.getInstance().addInterceptor(mMethodListener);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EvCommonPlugin.getInstance().removeInterceptor(mMethodListener);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A matching code with no address extra clears the pending result without replying to it.
    if (requestCode == REQUEST_CODE_ADDRESS && addressResult != null) {
      if (data != null && data.getExtras() != null
          && data.getExtras().containsKey("address_param_key")) {
        AddressInfo addressInfo = data.getParcelableExtra("address_param_key");
        addressResult.success(new Gson().toJson(addressInfo));
      }
      addressResult = null;
    }
  }
}
