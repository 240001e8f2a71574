/*
 * Hosts the gold mall list page in a Flutter fragment, reusing the engine cached under
 * flutter_cache_id when one exists and starting a new engine otherwise. onPrepare records which
 * case applied so onDestroy pops only a route it pushed on the shared engine, and onStop routes
 * through GoldMallActivityHooks.
 */
package com.edu.flutter_biz.goldmall;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.daliketang.R;
import com.edu.flutter_biz.base.BaseFlutterActivity;
import com.edu.flutter_biz.base.BaseFlutterFragment;

import io.flutter.embedding.android.FlutterFragmentV2;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngineCache;

@RouteUri
public class GoldMallFlutterActivity extends BaseFlutterActivity {

  /**
   * Set in onPrepare; true means a goldmall_list route was pushed onto the cached engine's
   * navigator and must be popped in onDestroy.
   */
  private boolean usingCachedEngine = true;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    hideTitleBar2();
    setupWindowStyle(30);
  }

  @Override
  public void onPrepare() {
    setContentView(R.layout.fragment_activity);
    if (FlutterEngineCache.getInstance().contains("flutter_cache_id")) {
      usingCachedEngine = true;
      flutterFragment = new BaseFlutterFragment.CachedEngineBuilder(GoldMallFlutterFragment.class, "flutter_cache_id").transparencyMode(FlutterView.TransparencyMode.opaque).build();
      // A cached engine is already running, so the list page is reached by pushing a route, while
      // a new engine receives it as its initial route instead.
      FlutterEngineCache.getInstance().get("flutter_cache_id").getNavigationChannel().pushRoute("goldmall_list");
    } else {
      usingCachedEngine = false;
      flutterFragment = new FlutterFragmentV2.NewEngineFragmentBuilder(GoldMallFlutterFragment.class).initialRoute("goldmall_list").transparencyMode(FlutterView.TransparencyMode.opaque).build();
    }
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction transaction = fm.beginTransaction();
    transaction.replace(R.id.fragment_container, flutterFragment);
    transaction.commitAllowingStateLoss();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (usingCachedEngine) {
      FlutterEngineCache.getInstance().get("flutter_cache_id").getNavigationChannel().popRoute();
    }
  }

  @Override
  public void onStop() {
    GoldMallActivityHooks.dispatchPreDrawOnStop(this);
  }

  /**
   * Gives GoldMallActivityHooks a way to run the framework onStop, since onStop here only
   * delegates to it.
   */
  public void callSuperOnStop() {
    super.onStop();
  }
}
