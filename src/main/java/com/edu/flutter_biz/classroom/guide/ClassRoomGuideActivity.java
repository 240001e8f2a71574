/*
 * Shows the classroom guide Flutter screen inside this activity's fragment container. If an engine
 * is already cached under "flutter_cache_id", the screen reuses that engine and pushes the guide
 * route onto it. Otherwise it builds a fragment with a new engine that starts on that route. The
 * usingCachedEngine flag, set in onPrepare, tells onDestroy whether to pop the route from the
 * shared engine. onStop goes through ClassRoomGuideTransitionFix, which calls back into
 * callSuperOnStop before it forces a pre-draw pass.
 */
package com.edu.flutter_biz.classroom.guide;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.daliketang.R;
import com.edu.evcommon.EvCommonPlugin;
import com.edu.flutter_biz.base.BaseFlutterActivity;
import com.edu.flutter_biz.base.BaseFlutterFragment;

import io.flutter.embedding.android.FlutterFragmentV2;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

@RouteUri
public class ClassRoomGuideActivity extends BaseFlutterActivity {
  /**
   * Holds which branch onPrepare took, so that onDestroy pops a route only when the route was
   * pushed onto the shared cached engine.
   */
  private boolean usingCachedEngine = true;

  /**
   * Filled from the launch intent extras; each id stays as the empty string when its key is
   * missing.
   */
  private String bankeId = "";
  private String classIntroId = "";

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupPage();
  }

  @Override
  public void onPrepare() {
    setContentView(R.layout.fragment_activity);

    Intent intent = getIntent();
    // Each extra is read only when its key is present, so an intent without extras leaves both ids
    // at their defaults.
    if (intent != null && intent.getExtras() != null) {
      if (intent.getExtras().containsKey("banke_id")) {
        bankeId = intent.getExtras().getString("banke_id");
      }
      if (intent.getExtras().containsKey("class_intro_id")) {
        classIntroId = intent.getExtras().getString("class_intro_id");
      }
    }
    //如果cache内有engine，就用cache内的engine，否则新建engine
    if (FlutterEngineCache.getInstance().contains("flutter_cache_id")) {
      usingCachedEngine = true;
      // A cached engine keeps its own navigation stack, so the guide route has to be pushed onto
      // it explicitly. A new engine gets the route through initialRoute instead.
      flutterFragment = (BaseFlutterFragment) new BaseFlutterFragment.CachedEngineBuilder(
              ClassRoomGuideFragment.class, "flutter_cache_id"
      ).transparencyMode(FlutterView.TransparencyMode.opaque)
              .build();
      FlutterEngineCache.getInstance().get("flutter_cache_id")
              .getNavigationChannel()
              .pushRoute("classroom_guide");
    } else {
      usingCachedEngine = false;
      flutterFragment = (BaseFlutterFragment) new FlutterFragmentV2.NewEngineFragmentBuilder(
              ClassRoomGuideFragment.class
      ).initialRoute("classroom_guide").transparencyMode(FlutterView.TransparencyMode.opaque).build();
    }
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    fragmentTransaction.replace(R.id.fragment_container, flutterFragment);
    // commitAllowingStateLoss lets the replace go ahead even after the activity's state has been
    // saved.
    fragmentTransaction.commitAllowingStateLoss();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Sends a "destroy" call with no arguments to the Flutter side. All three result callbacks
    // ignore the outcome.
    EvCommonPlugin.getInstance().invokeMethodWithResult("destroy", null, new MethodChannel.Result() {
      @Override
      public void success(Object result) {
      }

      @Override
      public void error(String errorCode, String errorMessage, Object errorDetails) {
      }

      @Override
      public void notImplemented() {

      }
    });
    // 只pop cache页面，不销毁engine
    if (usingCachedEngine) {
      // Undoes the pushRoute made in onPrepare, so the shared engine returns to its earlier page
      // and stays alive for later reuse.
      FlutterEngineCache.getInstance()
              .get("flutter_cache_id")
              .getNavigationChannel()
              .popRoute();
    }
  }

  @Override
  protected boolean shouldHandlePop() {
    return true;
  }

  /**
   * onStop之后派发一次preDraw，规避转场动画引起的崩溃
   */
  @Override
  public void onStop() {
    // super.onStop is not called directly here. dispatchPreDraw calls callSuperOnStop first, so
    // removing that helper would skip the framework's onStop.
    ClassRoomGuideTransitionFix.dispatchPreDraw(this);
  }

  /**
   * Gives ClassRoomGuideTransitionFix a way to run the superclass onStop, which this class
   * overrides.
   */
  public void callSuperOnStop() {
    super.onStop();
  }
}
