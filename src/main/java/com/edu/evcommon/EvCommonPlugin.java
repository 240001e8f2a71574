/*
 * Connects Dart code and native Android code over a Flutter method channel named
 * "ev_common_plugin", using one shared static instance. Attaching to an engine creates the channel
 * and sends incoming calls to that instance. "getPlatformVersion" is answered with the Android
 * release, "startActivity" goes to the page listeners, and any other method goes to the
 * interceptors. invokeMethod sends calls the other way, to Dart, and needs onAttachedToEngine to
 * have set the channel first.
 */
package com.edu.evcommon;

import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 公共的插件
 */
public class EvCommonPlugin implements FlutterPlugin, MethodCallHandler {

  /**
   * The channel handler is always this shared instance, so listeners and interceptors registered
   * through getInstance see every incoming call.
   */
  private static EvCommonPlugin instance = new EvCommonPlugin();
  public static EvCommonPlugin getInstance() {
    return instance;
  }
  /**
   * Static, so it holds the channel created by the most recent engine attachment.
   */
  private static MethodChannel channel;


  private Set<PageListener> pageListeners = new HashSet<>();
  /**
   * A HashSet ignores duplicate registrations and gives no defined iteration order, so interceptor
   * priority is unspecified.
   */
  private Set<MethodCallInterceptor> interceptors = new HashSet<>();

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    Log.d("flutter", "ev common plugin onAttachedToEngine");
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "ev_common_plugin");
    channel.setMethodCallHandler(instance);
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    Log.e("flutter", "ev common plugin onDetachedFromEngine");
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    if (call.method.equals("getPlatformVersion")) {
      result.success("Android " + Build.VERSION.RELEASE);
    } else if(call.method.equals("startActivity")) {
      notifyPageListeners(call);
      // The reply is sent only after all page listeners have run.
      result.success("");
    } else {
      dispatchMethodCall(call, result);
    }
  }

  public void addInterceptor(MethodCallInterceptor inter) {
    interceptors.add(inter);
  }

  public void removeInterceptor(MethodCallInterceptor inter) {
    interceptors.remove(inter);
  }

  public void invokeMethod(String method, @Nullable Object arguments) {
    // A null callback means Dart's reply is not observed.
    invokeMethodWithResult(method, arguments, null);
  }

  public void invokeMethodWithResult(String method, @Nullable Object arguments, @Nullable MethodChannel.Result callback) {
    channel.invokeMethod(method, arguments, callback);
  }

  // Passes the call to each interceptor until one consumes it
  private void dispatchMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    Iterator<MethodCallInterceptor> iter = interceptors.iterator();
    while (iter.hasNext()) {
      // The first interceptor that returns true ends the loop, and later interceptors never see
      // the call.
      if(iter.next().onMethodCall(call, result)) {
        break;
      }
    }
  }

  public void addPageListener(PageListener listener) {
    this.pageListeners.add(listener);
  }

  public void removePageListener(PageListener listener) {
    this.pageListeners.remove(listener);
  }

  private void notifyPageListeners(MethodCall call) {
     for(PageListener listener : this.pageListeners) {
       // The name is read from the "page_name" entry, and the whole arguments object is passed
       // along with it.
       listener.onPageEvent((String) call.argument("page_name"), call.arguments);
     }
  }
}
