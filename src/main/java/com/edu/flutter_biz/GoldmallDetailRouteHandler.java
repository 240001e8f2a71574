/*
 * Turns goldmall URIs with host /detail into a route to the Flutter container page, which requires
 * login and names the goldmall_detail Flutter route. spu_id is required: if it is missing or
 * empty, the handler reports status 1, shows a configuration-error toast and returns null.
 * Otherwise it reports 0 and copies spu_id, category_id, source and coin_count onto the route.
 */
package com.edu.flutter_biz;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.common.utility.ToastUtils;
import com.bytedance.router.RouteBuilder;
import com.bytedance.router.Router;
import com.edu.android.common.activity.SchemeHandler;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.utils.MonitorReporter;

import org.json.JSONObject;

public class GoldmallDetailRouteHandler implements SchemeHandler {

  @Override
  public RouteBuilder route(Uri uri, String scheme, String host, JSONObject params) {
    RouteBuilder routeBuilder = null;
    // Any other scheme or host returns null without reporting anything.
    if ("goldmall".equals(scheme) && TextUtils.equals(host, "/detail")) {
      routeBuilder = Router.buildRoute(BaseApplication.getInstance(), "flutter/container")
          .withParam("forcelogin", true);


      String spuId, source, coinCount, categoryId;

      spuId = uri.getQueryParameter("spu_id");
      categoryId = uri.getQueryParameter("category_id");
      source = uri.getQueryParameter("source");
      coinCount = uri.getQueryParameter("coin_count");

      if (TextUtils.isEmpty(spuId)) {
        reportJump("jump_goldmall_detail", 1);
        ToastUtils.showToast(BaseApplication.getInstance(), "参数配置错误");
        return null;
      }
      reportJump("jump_goldmall_detail", 0);
      routeBuilder.withParam("spu_id", spuId);
      // Optional parameters are passed even when absent from the URI, in which case their values
      // are null.
      routeBuilder.withParam("category_id", categoryId);
      routeBuilder.withParam("source", source);
      routeBuilder.withParam("coin_count", coinCount);

      routeBuilder.withParam("flutter_route", "goldmall_detail");
    }

    return routeBuilder;
  }


  /**
   * Reports under the sell category, with status 0 for a valid jump and 1 for a missing spu_id.
   */
  private void reportJump(String event, int status) {
    MonitorReporter.reportCategory("sell", event, status);
  }
}
