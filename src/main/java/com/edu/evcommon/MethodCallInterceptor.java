/*
 * Lets native code handle channel methods the plugin does not answer itself; returning true
 * consumes the call.
 */
package com.edu.evcommon;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public interface MethodCallInterceptor {
  /**
   * 处理method call事件
   * @return 该事件是否被消费
   * */
  boolean onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result);
}
