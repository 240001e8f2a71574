/*
 * A Flutter fragment for the guide screen; ClassRoomGuideActivity creates it with either engine
 * builder. onCreate applies the guide theme and landscape orientation to the host activity, reads
 * the two ids from that activity's intent, and registers a method-call interceptor on the shared
 * EvCommonPlugin. onDestroy removes that interceptor. The interceptor answers getUserName,
 * getRequestParams and jumpGoldMall and returns false for every other name.
 */
package com.edu.flutter_biz.classroom.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bytedance.router.h;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.daliketang.R;
import com.edu.evcommon.EvCommonPlugin;
import com.edu.evcommon.MethodCallInterceptor;
import com.edu.flutter_biz.base.BaseFlutterFragment;

import java.util.HashMap;
import java.util.Map;

public class ClassRoomGuideFragment extends BaseFlutterFragment {
  private String bankeId = "";
  private String classIntroId = "";

  public String getBankeId() {
    return bankeId;
  }

  public String getClassIntroId() {
    return classIntroId;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getActivity().setTheme(R.style.teach_GuideTheme);
    if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
      getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    // The ids come from the activity's intent rather than fragment arguments, and each stays ""
    // when its key is missing.
    Intent intent = getActivity().getIntent();
    if (intent != null && intent.getExtras() != null) {
      if (intent.getExtras().containsKey("banke_id")) {
        bankeId = intent.getExtras().getString("banke_id");
      }
      if (intent.getExtras().containsKey("class_intro_id")) {
        classIntroId = intent.getExtras().getString("class_intro_id");
      }
    }
    EvCommonPlugin.getInstance().addInterceptor(methodCallListener);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    EvCommonPlugin.getInstance().removeInterceptor(methodCallListener);
  }


  /**
   * Assigned when the fragment is constructed, so the same instance is added in onCreate and
   * removed in onDestroy.
   */
  private MethodCallInterceptor methodCallListener = (call, result) -> {
    switch (call.method) {
      case "getUserName":
        result.success(ModuleLocator.getInstance(AccountDepend.class).getUserName());
        return true;
      case "getRequestParams":
        Map<String, String> retMap = new HashMap<>();
        // Reads through the getters, so it returns whatever onCreate stored, or "" before that.
        retMap.put("banke_id", getBankeId());
        retMap.put("class_intro_id", getClassIntroId());
        result.success(retMap);
        return true;
      case "jumpGoldMall":
        // Passes "//goldmall/list" to h.a and then finishes the host activity; it does nothing
        // when the fragment has no activity.
        Activity activity = getActivity();
        if (activity != null) {
          h.a(activity, "//goldmall/list").a();
          activity.finish();
        }
        return true;
      default:
        break;
    }
    return false;
  };
}
