/*
 * Implements FlutterDepend. A one-time init registers the network protocol, records APM timing,
 * installs a global interceptor and pre-warms a cached FlutterEngine. The interceptor forwards
 * "tea" calls as analytics events. On "flutterReady" it emits true, completes the subject handed
 * out by getFlutterObservable, and marks the state ready.
 */
package com.edu.flutter_biz;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.Logger;
import com.edu.android.common.module.depend.FlutterDepend;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.evcommon.EvCommonPlugin;
import com.edu.evcommon.MethodCallInterceptor;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Keep
public class FlutterDependImpl implements FlutterDepend {

  private boolean isFlutterReady = false;
  private Subject<Boolean> flutterSubject;
  /**
   * Static, so init's work runs at most once across all instances. It is set only after every step
   * succeeds, so a thrown Throwable leaves it false and a later init tries again.
   */
  private static boolean initEd;

  public FlutterDependImpl() {
    // A PublishSubject does not replay, so observers that subscribe after flutterReady get only
    // the completion, never the true value; callers can check isFlutterReady first.
    flutterSubject = PublishSubject.create();
  }

  @Override
  public void init(@NonNull Context context) {
    if (initEd) return;
    try {
      // The milliseconds from here until just after the engine is created are reported as
      // flutter_init.
      long start = System.currentTimeMillis();
      com.protocol.bridge.core.ProtocolRegistry.getInstance().register("protocol_network",new defaultnetwork.DefaultNetworkProtocol(context));
      try {
        com.bytedance.apm.b_2.a("flutter_performance", 1, null);
      } catch (Exception e) {
        e.printStackTrace();
      }
      EvCommonPlugin.getInstance().addInterceptor(globalMethodCallListener);
      createCacheEngine(context);
      try {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("flutter_init",System.currentTimeMillis()-start);
        com.bytedance.apm.b_2.a("flutter_performance", null, jsonObject, null);
      } catch (Exception e) {
        e.printStackTrace();
      }
      initEd=true;
    } catch (Throwable e) {
      e.printStackTrace();
      ExceptionMonitor.reportException(e, "flutter_init");
    }
  }

  @Override
  public boolean isFlutterReady() {
    return isFlutterReady;
  }

  @Override
  public Subject<Boolean> getFlutterObservable() {
    return flutterSubject;
  }

  /**
   * Claims only tea and flutterReady by returning true and leaves other methods to other
   * interceptors. Observers reached by onNext still see isFlutterReady as false, because the flag
   * is set after the emission.
   */
  private MethodCallInterceptor globalMethodCallListener = (methodCall, result) -> {
    switch (methodCall.method) {
      case "tea":
        tea(methodCall, result);
        return true;

      case "flutterReady":
        Logger.d("flutter","flutterReady===>>true");
        flutterSubject.onNext(true);
        flutterSubject.onComplete();
        isFlutterReady = true;
        return true;

    }
    return false;
  };


  /**
   * Sends the event named by the event argument, with every other argument as a property: {event:
   * x, a: 1} sends x with {a: 1}. Arguments must be a map. Without event nothing is sent, but
   * result is answered with success(null) either way.
   */
  private static void tea(MethodCall methodCall, final MethodChannel.Result result) {
    if (methodCall.hasArgument("event")) {
      String event = methodCall.argument("event");
      Map<String, Object> mapData = new HashMap<>();
      for (String key : ((Map<String, Object>) methodCall.arguments).keySet()) {
        if (!key.equals("event")) {
          mapData.put(key, ((Map<String, Object>) methodCall.arguments).get(key));
        }
      }
      TeaEventSender.sendEvent(event, mapData);
    }

    result.success(null);
  }

  /**
   * Creates an engine, starts it at the default Dart entrypoint and caches it under
   * flutter_cache_id only when none is cached, so repeat calls reuse the existing engine.
   */
  public void createCacheEngine(@NonNull Context context) {
    if (!FlutterEngineCache.getInstance().contains("flutter_cache_id")) {
      FlutterEngine flutterEngine = new io.flutter.embedding.engine.FlutterEngine(context);
      flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
      FlutterEngineCache.getInstance().put("flutter_cache_id", flutterEngine);
    }
  }
}
