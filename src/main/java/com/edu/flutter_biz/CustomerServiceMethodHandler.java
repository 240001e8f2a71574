/*
 * A Flutter page base that, while its route is pushed, registers itself with EvCommonPlugin as a
 * method-call interceptor. It answers the gotoCustomerService call by opening customer service
 * through MineDepend, and popping the route unregisters it. Subclasses add their own calls by
 * overriding handleMethodCall.
 */
package com.edu.flutter_biz;

import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.MineDepend;
import com.edu.evcommon.EvCommonPlugin;
import com.edu.evcommon.MethodCallInterceptor;
import com.edu.flutter_biz.base.FlutterPage;
import com.edu.flutter_biz.base.FlutterPageManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public abstract class CustomerServiceMethodHandler extends FlutterPage implements MethodCallInterceptor {

  public FlutterPageManager delegate;

  public CustomerServiceMethodHandler(FlutterPageManager delegate) {
    this.delegate = delegate;
  }

  /**
   * Final, so gotoCustomerService is always answered with success(null) and claimed by returning
   * true. Every other method falls to handleMethodCall, whose boolean tells the plugin whether the
   * call was consumed.
   */
  @Override
  public final boolean onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
    switch (methodCall.method) {
      case "gotoCustomerService":
        openCustomerService(methodCall);
        result.success(null);
        return true;
      default:
        return handleMethodCall(methodCall,result);
    }
  }

  public boolean handleMethodCall(MethodCall methodCall, MethodChannel.Result result){
    return false;
  }

  @Override
  public void pushRoute2() {
    EvCommonPlugin.getInstance().addInterceptor(this);
    super.pushRoute2();
  }

  @Override
  public void popRoute2() {
    EvCommonPlugin.getInstance().removeInterceptor(this);
    super.popRoute2();
  }

  /**
   * Does nothing when no MineDepend is located, yet the Flutter side still receives success.
   */
  private void openCustomerService(MethodCall methodCall) {
    MineDepend mineDepend = ModuleLocator.getInstance(MineDepend.class);
    if (mineDepend != null) {
      mineDepend.gotoCustomerService(delegate.getActivity());
    }
  }
}
