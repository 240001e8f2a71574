package com.edu.flutter_biz;

import androidx.fragment.app.FragmentTransaction;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.daliketang.R;
import com.edu.flutter_biz.base.BaseFlutterActivity;

import io.flutter.embedding.android.FlutterFragmentV2;
import io.flutter.embedding.android.FlutterView;

/**
 * The feedback page opened through //flutter/feedback or //mine/feedback (the settings screen, by its feedback
 * setting; the rating prompt): a new engine starts at the page's
 * route in FeedbackFlutterFragment, which answers the page's calls and posts the form.
 */
@RouteUri({"//flutter/feedback", "//mine/feedback"})
public class FeedbackFlutterActivity extends BaseFlutterActivity {

  @Override
  public void onPrepare() {
    setContentView(R.layout.fragment_activity);
    flutterFragment = new FlutterFragmentV2.NewEngineFragmentBuilder(FeedbackFlutterFragment.class)
        .initialRoute("feedback").transparencyMode(FlutterView.TransparencyMode.opaque).build();
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.fragment_container, flutterFragment);
    transaction.commitAllowingStateLoss();
  }

  @Override
  public void onStop() {
    // super.onStop is reached through the patch, which calls invokeOriginal first.
    FeedbackActivityPatch.fixEnterTransitionCrash(this);
  }

  /** The framework's onStop, for the patch. */
  public void invokeOriginal() {
    super.onStop();
  }
}
