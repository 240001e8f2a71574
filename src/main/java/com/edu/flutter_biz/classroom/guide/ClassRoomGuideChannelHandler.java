/*
 * Drives the guide route as a page inside a FlutterPageManager host. onCreate switches the host
 * activity to the guide theme, fullscreen and landscape, and stores the two request ids from its
 * intent. pushRoute2 registers this object as an interceptor on the shared EvCommonPlugin, so it
 * answers Flutter method calls only while the page is pushed. popRoute2 removes it and clears
 * fullscreen. onMethodCall returns true for the four names it answers and false for any other.
 */
package com.edu.flutter_biz.classroom.guide;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.bytedance.router.h;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.settings.SettingsConfig;
import com.edu.android.daliketang.R;
import com.edu.evcommon.EvCommonPlugin;
import com.edu.evcommon.MethodCallInterceptor;
import com.edu.flutter_biz.base.FlutterPage;
import com.edu.flutter_biz.base.FlutterPageManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class ClassRoomGuideChannelHandler extends FlutterPage implements MethodCallInterceptor {
  /**
   * Supplies both the activity used for window, orientation and intent work and the page stack
   * used by jumpGoldMall.
   */
  private FlutterPageManager host;

  private String bankeId = "";
  private String classIntroId = "";

  public ClassRoomGuideChannelHandler(FlutterPageManager host) {
    this.host = host;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    host.getActivity().setTheme(R.style.teach_GuideTheme);
    host.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // Requests landscape only when some other orientation is currently requested.
    if (host.getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
      host.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    Intent intent = host.getActivity().getIntent();
    if (intent != null && intent.getExtras() != null) {
      if (intent.getExtras().containsKey("banke_id")) {
        bankeId = intent.getExtras().getString("banke_id");
      }
      if (intent.getExtras().containsKey("class_intro_id")) {
        classIntroId = intent.getExtras().getString("class_intro_id");
      }
    }
  }

  @Override
  public void onShow() {

  }

  @Override
  public void onHide() {
    super.onHide();
  }

  @Override
  public boolean onMethodCall(MethodCall call, MethodChannel.Result result) {
    // Each handled case calls result.success once and then returns true.
    switch (call.method) {
      case "getUserName":
        result.success(ModuleLocator.getInstance(AccountDepend.class).getUserName());
        return true;
      case "isSupportCamera":
        // For example, a model string containing "Allwinner U22" reports false. An empty model or
        // any other model reports true.
        if (!TextUtils.isEmpty(Build.MODEL)) {
          if (Build.MODEL.contains("Allwinner U22")) {
            result.success(false);
          } else {
            result.success(true);
          }
        } else {
          result.success(true);
        }
        return true;
      case "getRequestParams":
        // Both keys are always sent. Each value is the intent string, or "" when the extra was
        // missing.
        Map<String, String> retMap = new HashMap<>();
        retMap.put("banke_id", bankeId);
        retMap.put("class_intro_id", classIntroId);
        result.success(retMap);
        return true;
      case "jumpGoldMall":
        // With the setting on and a host present, this page is replaced by "goldmall_list" on the
        // same page stack. Otherwise "//goldmall/list" is passed to h.a and the host activity is
        // finished.
        if (SettingsConfig.isGoldmallFlutter() && host != null) {
          host.popPage();
          host.pushPage("goldmall_list");
        } else {
          Activity activity = host.getActivity();
          if (activity != null) {
            h.a(activity, "//goldmall/list").a();
            activity.finish();
          }
        }
        return true;
      default:
        break;
    }
    return false;
  }

  @Override
  public String getRoute() {
    return "classroom_guide";
  }

  @Override
  public void popRoute2() {
    // Clears the fullscreen flag set in onCreate and unregisters before the base pop, so the
    // interceptor stops answering once the route leaves.
    if (host.getActivity() != null) {
      host.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    EvCommonPlugin.getInstance().removeInterceptor(this);
    super.popRoute2();
  }

  @Override
  public void pushRoute2() {
    // Registers first, so this handler is already in the plugin's interceptor list when the base
    // push runs.
    EvCommonPlugin.getInstance().addInterceptor(this);
    super.pushRoute2();
  }
}
