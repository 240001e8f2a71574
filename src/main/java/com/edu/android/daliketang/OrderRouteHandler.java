/*
 * Maps a deep link's scheme and host onto a destination path handed to h.a, then passes chosen
 * query parameters to the returned g under fixed keys. Four destinations require an id. When it is
 * empty, n.a receives the application and a "parameter configuration error" message, and null is
 * returned. The order detail, express list and express detail paths also report success (0) or
 * failure (1) through reportJump under category "sell". An unmatched scheme or host yields null,
 * and every non-null result gets forcelogin set to true.
 */
package com.edu.android.daliketang;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.common.utility.n;
import com.bytedance.router.g;
import com.bytedance.router.h;
import com.edu.android.common.activity.SchemeHandler;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.utils.MonitorReporter;
import com.edu.android.utils.logging.MonitorEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public class OrderRouteHandler implements SchemeHandler {
  public static ChangeQuickRedirect changeRedirect;

  @Override
  public g route(Uri uri, String scheme, String host, JSONObject jsonObject) {
    PatchProxyResult result = PatchProxy.proxy(
            new Object[] { uri, scheme, host, jsonObject },
            this,
            changeRedirect,
            false,
            2615);
    if (result.isSupported) {
      return (g) result.result;
    }

    // Stays null when no scheme/host pair matches, and null is then returned.
    g subBuilder = null;
    if ("order".equals(scheme)) {
      // Hosts are compared with their leading slash.
      if (TextUtils.equals(host, "/detail")) {
        subBuilder = h.a(BaseApplication.getInstance(), "pay/order/detail");
        String orderId = uri.getQueryParameter("orderid");

        if (TextUtils.isEmpty(orderId)) {
          reportJump("jump_order_detail", 1);
          n.a(BaseApplication.getInstance(), "参数配置错误");
          return null;
        }
        // Success is reported only after the id check passes; enter_from may be null and is passed
        // on as is.
        reportJump("jump_order_detail", 0);
        subBuilder
            .a("order_param_key", orderId)
            .a("enter_from", uri.getQueryParameter("enter_from"));
      }
    } else if ("express".equals(scheme)) {
      if (TextUtils.equals(host, "/list")) {
        subBuilder = h.a(BaseApplication.getInstance(), "express/list");
        String orderId = uri.getQueryParameter("orderid");

        if (TextUtils.isEmpty(orderId)) {
          reportJump("jump_express_list", 1);
          n.a(BaseApplication.getInstance(), "参数配置错误");
          return null;
        }
        reportJump("jump_express_list", 0);
        subBuilder.a("order_param_key", orderId);
      } else if (TextUtils.equals(host, "/detail")) {
        subBuilder = h.a(BaseApplication.getInstance(), "express/detail");
        String subOrderId = uri.getQueryParameter("suborderid");
        // Only suborderid is validated, so order_id (note the different spelling) can be null when
        // passed on.
        String orderId = uri.getQueryParameter("order_id");

        if (TextUtils.isEmpty(subOrderId)) {
          reportJump("jump_express_detail", 1);
          n.a(BaseApplication.getInstance(), "参数配置错误");
          return null;
        }
        reportJump("jump_express_detail", 0);
        subBuilder.a("suborder_param_key", subOrderId);
        subBuilder.a("order_id", orderId);
      } else if (TextUtils.equals(host, "/expressComment")) {
        subBuilder = h.a(BaseApplication.getInstance(), "express/expressComment");
        String orderId = uri.getQueryParameter("order_id");
        String banke = uri.getQueryParameter("banke_id");
        String subOrderId = uri.getQueryParameter("sub_order_id");
        String launchSource = uri.getQueryParameter("launch_source");

        // This path reports a MonitorEvent named express_score_error instead of calling
        // reportJump, and reports nothing on success.
        if (TextUtils.isEmpty(subOrderId)) {
          n.a(BaseApplication.getInstance(), "参数配置错误");
          com.edu.android.utils.logging.MonitorReporter.INSTANCE.report("sell",
              MonitorEvent.Builder.Companion.create("express_score_error").build());
          return null;
        }
        subBuilder.a("order_id", orderId);
        subBuilder.a("banke_id", banke);
        subBuilder.a("sub_order_id", subOrderId);
        subBuilder.a("launch_source", launchSource);
      }
    } else if ("coupon".equals(scheme)
        && TextUtils.equals(host, "/valid")) {
      // This path needs no query parameters.
      subBuilder = h.a(BaseApplication.getInstance(), "//pay/coupon/valid");
    }

    if (subBuilder != null) {
      subBuilder.a("forcelogin", true);
    }
    return subBuilder;
  }

  /**
   * act is 1 when the required id was missing and 0 when the jump went ahead.
   */
  private void reportJump(String destination, int act) {
    if (PatchProxy.proxy(new Object[] { destination, Integer.valueOf(act) }, this, changeRedirect, false, 2616)
        .isSupported) {
      return;
    }

    MonitorReporter.reportCategory("sell", destination, act);
  }
}
