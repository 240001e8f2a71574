package com.edu.flutter_biz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.FlutterDepend;
import com.edu.android.daliketang.R;
import com.edu.flutter_biz.base.BaseFlutterActivity;
import com.edu.flutter_biz.base.BaseFlutterFragment;
import com.edu.flutter_biz.base.FlutterPageManager;

import io.flutter.embedding.android.FlutterFragmentV2;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngineCache;

/**
 * Container of the Flutter pages opened through //flutter/container: the page named by the
 * "flutter_route" extra is pushed by a FlutterPageManager on the shared engine, and its native
 * handler follows this activity's lifecycle. A page opened by its own route (//flutter/goldmall_order)
 * comes here with its last segment as that extra.
 */
@RouteUri({"//flutter/container", "//flutter/{flutter_route}"})
public class ContainerActivity extends BaseFlutterActivity {

  private final FlutterPageManager pageManager = new FlutterPageManager();

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    pageManager.setActivity(this);
    pageManager.setFragment(flutterFragment);
    pageManager.initFromIntent(savedInstanceState);
  }

  @Override
  public void onPrepare() {
    setContentView(R.layout.fragment_activity);
    // The pages are routes of the shared engine; it is warmed here when init has not done it yet.
    FlutterDepend flutterDepend = ModuleLocator.getInstance(FlutterDepend.class);
    if (!FlutterEngineCache.getInstance().contains("flutter_cache_id") && flutterDepend instanceof FlutterDependImpl) {
      ((FlutterDependImpl) flutterDepend).createCacheEngine(getApplicationContext());
    }
    if (FlutterEngineCache.getInstance().contains("flutter_cache_id")) {
      flutterFragment = new BaseFlutterFragment.CachedEngineBuilder(BaseFlutterFragment.class, "flutter_cache_id")
          .transparencyMode(FlutterView.TransparencyMode.opaque).build();
    } else {
      flutterFragment = new FlutterFragmentV2.NewEngineFragmentBuilder(BaseFlutterFragment.class)
          .initialRoute(getIntent().getStringExtra("flutter_route")).transparencyMode(FlutterView.TransparencyMode.opaque).build();
    }
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.fragment_container, flutterFragment);
    transaction.commitAllowingStateLoss();
  }

  @Override
  public void onResume() {
    super.onResume();
    pageManager.showCurrent();
    pageManager.resumeCurrent();
  }

  @Override
  public void onPause() {
    super.onPause();
    pageManager.pauseCurrent();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // a page's handler starts its request from the Flutter fragment, whose index the upper bits carry
    pageManager.forwardActivityResult(requestCode & 0xffff, resultCode, data);
  }

  @Override
  public void onDestroy() {
    pageManager.leaveCurrent();
    pageManager.clearAll();
    super.onDestroy();
  }

  /**
   * onStop之后派发一次preDraw，规避转场动画引起的崩溃
   */
  @Override
  public void onStop() {
    // super.onStop() is reached through the patch, which calls invokeOriginal first.
    ContainerActivityPatch.fixEnterTransitionCrash(this);
  }

  /**
   * The framework onStop, run by ContainerActivityPatch.
   */
  public void invokeOriginal() {
    super.onStop();
  }
}
