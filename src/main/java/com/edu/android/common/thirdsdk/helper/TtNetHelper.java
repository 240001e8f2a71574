/*
 * Initializes TTNet once and builds the monitoring record for each request. init registers the
 * AppLogParams provider and sets the graph's NetworkProvider and the API base URL on
 * ApiServiceHolder. It then installs TtNetDepend, calls TTNetInit.tryInitTTNet with the two
 * callback objects defined below, and calls CronetAdapter.initCronet. netCallback passes URLs and
 * maps through AppLog.a and t.a, then strips the keys in SENSITIVE_PARAM_KEYS. monitorCallback
 * fills a JSONObject from the exception, request info and timings, using addNetworkStats and
 * putRequestTiming, and hands it to c.a and c.b.
 */
package com.edu.android.common.thirdsdk.helper;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.ttnet.TTNetInit;
import com.bytedance.ttnet.config.AppConfig;
import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.config.ServerConfig;
import com.edu.android.common.depends.Graph;
import com.edu.android.common.depends.GraphHolder;
import com.edu.android.common.thirdsdk.HttpStatusUtil;
import com.edu.android.network.provider.NetworkProvider;
import com.edu.android.utils.JsonUtils;
import com.ss.android.common.applog.AppLog;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TtNetHelper {

  /**
   * Set only after every step of init has returned; a throw from any step outside the try around
   * setTTNetDepend leaves it false, and the next init call repeats all steps.
   */
  private static volatile boolean initialized;

  // 不随请求上报的公共参数
  private static String[] SENSITIVE_PARAM_KEYS = new String[]{
          "mac_address", "uuid", "oaid", "carrier", "mcc_mnc", "aliyun_uuid", "openudid"
  };

  public static void init(Context context) {
    if (initialized) {
      return;
    }
    Logger.d("ThirdSdkManager", "TTNetHelper init");
    AppLogParams.registerParamsProvider();

    Graph graph = (Graph) GraphHolder.getGraph();
    NetworkProvider networkProvider = graph.getNetworkProvider();
    ApiServiceHolder.getInstance().setProvider(networkProvider);
    ApiServiceHolder.getInstance().setBaseUrl(ServerConfig.getApiBaseUrl());

    try {
      // A failure here is logged and reported through stack.b.a, and init still goes on to
      // tryInitTTNet.
      TTNetInit.setTTNetDepend(TtNetDepend.getInstance());
    } catch (Throwable t) {
      Logger.e("TTNetHelper", "TTNetInit.setTTNetDepend", t);
      com.bytedance.article.common.monitor.stack.b.a(t, "TTNetInit.setTTNetDepend");
    }

    AppConfig.a(context).b(true);
    // netCallback and monitorCallback are static final fields declared below; they are already
    // assigned here because class initialization completes before init can run.
    TTNetInit.tryInitTTNet(context, BaseApplication.getInstance(), netCallback, monitorCallback, null, true);

    CronetAdapter.initCronet();

    initialized = true;
    Logger.d("ThirdSdkManager", "TTNetHelper init end");
  }

  /**
   * 上报网络状态
   */
  static void addNetworkStats(JSONObject jsonObject) {
    if (jsonObject == null) {
      return;
    }
    // A failure on any put is only printed, so keys written before it stay in jsonObject and the
    // later ones are missing.
    try {
      jsonObject.put("nt_band_width",
              com.bytedance.frameworks.baselib.network.connectionclass.c.b().c());
      jsonObject.put("cdn_nt_band_width",
              com.bytedance.frameworks.baselib.network.connectionclass.a_2.a().c());
      jsonObject.put("cronet_open", AppConfig.a(BaseApplication.getInstance()).h());
      jsonObject.put("cronet_plugin_install", TtNetDepend.getInstance().b());
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  /**
   * 上报网络耗时 时间分布
   */
  static void putRequestTiming(com.bytedance.ttnet.d.b respInfo, JSONObject json) {
    // Returns before adding anything when either argument is null, so the network stats are
    // skipped too.
    if (respInfo == null || json == null) {
      return;
    }
    addNetworkStats(json);

    try {
      json.put("appLevelRequestStart", respInfo.c);
      json.put("beforeAllInterceptors", respInfo.d);
      json.put("requestStart", respInfo.e);
      json.put("responseBack", respInfo.f);
      json.put("completeReadResponse", respInfo.g);
      json.put("requestEnd", respInfo.h);
      json.put("recycleCount", respInfo.i);
      // The detailed timings, remote IP and request log are written only when respInfo.v is zero;
      // the markers above and "download" are written in every case.
      if (respInfo.v == 0) {
        json.put("timing_dns", respInfo.j);
        json.put("timing_connect", respInfo.k);
        json.put("timing_ssl", respInfo.l);
        json.put("timing_send", respInfo.m);
        json.put("timing_waiting", respInfo.q);
        json.put("timing_receive", respInfo.o);
        json.put("timing_total", respInfo.r);
        json.put("timing_isSocketReused", respInfo.p);
        json.put("timing_totalSendBytes", respInfo.s);
        json.put("timing_totalReceivedBytes", respInfo.t);
        json.put("timing_remoteIP", respInfo.a);
        json.put("request_log", respInfo.y);
      }
      // The guard is needed because org.json's put with a null value removes the key instead of
      // storing it.
      if (respInfo.z != null) {
        json.put("req_info", respInfo.z);
      }
      json.put("download", respInfo.A);
    } catch (JSONException e) {
      // A JSONException stops the remaining puts; keys already written are kept.
      com.bytedance.article.common.monitor.stack.b.a(e, "api monitor error.");
      Logger.e("net", "api monitor error");
    }
  }

  private static final com.bytedance.frameworks.baselib.network.http.e.b<com.bytedance.ttnet.d.b> netCallback = new com.bytedance.frameworks.baselib.network.http.e.b<com.bytedance.ttnet.d.b>() {
    @Override
    public void a() {
      AppLog.p();
    }

    @Override
    public String a(String str, boolean flag) {
      // A sensitive key is stripped only if queryParamMap contains it after i.a; if i.a throws
      // IOException, the string is returned exactly as AppLog.a produced it.
      String appendCommonParams = AppLog.a(str, flag);
      Map<String, String> queryParamMap = new HashMap<>();
      try {
        com.bytedance.frameworks.baselib.network.http.util.i.a(appendCommonParams, queryParamMap);

        for (String sensitiveKey : SENSITIVE_PARAM_KEYS) {
          if (queryParamMap.containsKey(sensitiveKey)) {
            appendCommonParams = appendCommonParams.replaceAll("(?<=^|[?&])" + sensitiveKey + "=[^&]*&?", "");
          }
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
      return appendCommonParams;
    }

    @Override
    public String a(String str, boolean flag, Object... arrays) {
      // Returns str unchanged and ignores the varargs.
      return str;
    }

    @Override
    public void a(Map<String, String> paramMap, boolean flag) {
      // t.a runs first, so any sensitive key it adds is removed by the loop below; paramMap is
      // changed in place.
      com.ss.android.common.applog.t.a(paramMap, flag);

      for (String sensitiveKey : SENSITIVE_PARAM_KEYS) {
        if (paramMap.containsKey(sensitiveKey)) {
          paramMap.remove(sensitiveKey);
        }
      }
    }

    @Override
    public Map<String, String> a(int i) {
      return null;
    }

    @Override
    public void a(String url, long duration, com.bytedance.ttnet.d.b requestInfo) {
    }

    @Override
    public void a(String url, Throwable throwable, long duration, com.bytedance.ttnet.d.b requestInfo) {
    }
  };

  private static final com.bytedance.frameworks.baselib.network.http.e.i<com.bytedance.ttnet.d.b> monitorCallback = new com.bytedance.frameworks.baselib.network.http.e.i<com.bytedance.ttnet.d.b>() {
    @Override
    public void a(final long duration, long sendTime, final String url, final String traceCode,
                  final com.bytedance.ttnet.d.b requestInfo, final Throwable throwable) {
      String[] args = new String[1];
      // args starts as a one-element array holding null and is passed with throwable to
      // getStatusCode; whatever args[0] holds afterwards is sent with the status to c.a and c.b.
      int statusCode = HttpStatusUtil.getStatusCode(throwable, args);
      JSONObject jsonObject = new JSONObject();
      if (throwable != null && !com.bytedance.common.utility.m.a(throwable.getClass().getName())) {
        JsonUtils.putPairs(jsonObject, "ex_name", throwable.getClass().getName());
        // The class name is recorded for any non-null throwable whose name m.a does not match;
        // stack text is added only when the status is 1 and c.a("ex_message_open") is true.
        if (statusCode == 1 && com.bytedance.framwork.core.monitor.c.a("ex_message_open")) {
          PrintWriter printWriter = null;
          String printException = null;
          try {
            StringWriter stringWriter = new StringWriter();
            printWriter = new PrintWriter(stringWriter);
            // The cause and the cause's cause are printed again after the full trace, so nested
            // traces can appear twice, because printStackTrace already prints Caused by sections.
            throwable.printStackTrace(printWriter);
            Throwable cause = throwable.getCause();
            if (cause != null) {
              cause.printStackTrace(printWriter);
              Throwable cause2 = cause.getCause();
              if (cause2 != null) {
                cause2.printStackTrace(printWriter);
              }
            }
            printException = stringWriter.toString();
          } catch (Throwable e) {
            e.printStackTrace();
          } finally {
            if (printWriter != null) {
              printWriter.close();
            }
          }
          // If printing threw, printException stays null and no ex_message key is added.
          if (!com.bytedance.common.utility.m.a(printException)) {
            JsonUtils.putPairs(jsonObject, "ex_message", printException);
          }
        }
      }
      // When m.a matches args[0], requestInfo.a replaces it. The index and httpIndex values from
      // requestInfo.b, cast to d.e, are added only when positive, e.g. r = 2 gives "index":"2".
      if (com.bytedance.common.utility.m.a(args[0]) && requestInfo != null) {
        args[0] = requestInfo.a;
        if (requestInfo.b != null) {
          if (((com.bytedance.ttnet.d.e) requestInfo.b).r > 0) {
            JsonUtils.putPairs(jsonObject, "index",
                    String.valueOf(((com.bytedance.ttnet.d.e) requestInfo.b).r));
          }
          if (((com.bytedance.ttnet.d.e) requestInfo.b).q > 0) {
            JsonUtils.putPairs(jsonObject, "httpIndex",
                    String.valueOf(((com.bytedance.ttnet.d.e) requestInfo.b).q));
          }
        }
      }
      putRequestTiming(requestInfo, jsonObject);
      try {
        if (url.startsWith("https") && (statusCode >= 400 || statusCode < 200)) {
          if (Logger.debug()) {
            Logger.d("AppConfig", "status = " + statusCode + " tr = " + throwable.getMessage());
          }
          url.replaceFirst("https", "http");
        }
      } catch (Throwable ex) {
        ex.printStackTrace();
      }

      // Requests with requestInfo.A set (also written as "download") call c.b only when
      // c.a("downloadFileError") is true, and the seven-argument c.a only when
      // c.a("downloadFileSuccess") is true; all other requests always call both.
      if (requestInfo != null && requestInfo.A) {
        if (com.bytedance.framwork.core.monitor.c.a("downloadFileError")) {
          com.bytedance.framwork.core.monitor.c.b(duration, sendTime, url, args[0], traceCode, statusCode, jsonObject);
        }
        if (com.bytedance.framwork.core.monitor.c.a("downloadFileSuccess")) {
          com.bytedance.framwork.core.monitor.c.a(duration, sendTime, url, args[0], traceCode, statusCode, jsonObject);
        }
      } else {
        com.bytedance.framwork.core.monitor.c.b(duration, sendTime, url, args[0], traceCode, statusCode, jsonObject);
        com.bytedance.framwork.core.monitor.c.a(duration, sendTime, url, args[0], traceCode, statusCode, jsonObject);
      }
    }

    @Override
    public void a(final long duration, long sendTime, final String url, final String traceCode,
                  final com.bytedance.ttnet.d.b requestInfo) {
      String[] args = new String[1];
      // args is new here, so its element is null at the test; requestInfo.a fills it when
      // requestInfo is non-null and m.a matches that null.
      if (com.bytedance.common.utility.m.a(args[0]) && requestInfo != null) {
        args[0] = requestInfo.a;
      }
      JSONObject jsonObject = new JSONObject();
      putRequestTiming(requestInfo, jsonObject);
      // The success path reports a fixed status of 200, adds no exception fields and calls only
      // the seven-argument c.a, never c.b.
      com.bytedance.framwork.core.monitor.c.a(duration, sendTime, url, args[0], traceCode, 200, jsonObject);
    }
  };
}
