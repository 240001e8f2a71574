/*
 * Runs ClassRoomGuideActivity's real onStop and then, only when EnterTransitionCrashOptimizer has
 * a context, forces a pre-draw dispatch on the activity's decor view. The activity's own comment
 * says this guards against transition-animation crashes.
 */
package com.edu.flutter_biz.classroom.guide;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class ClassRoomGuideTransitionFix {
  @Insert("onStop")
  @TargetClass(value = "com.edu.flutter_biz.classroom.guide.ClassRoomGuideActivity")
  public static void dispatchPreDraw(ClassRoomGuideActivity obj) {
    obj.callSuperOnStop();
    if (EnterTransitionCrashOptimizer.getContext() != null) {
      Activity activity = (Activity) obj;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // Any throwable from the dispatch is swallowed, so onStop finishes normally.
        try {
          activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        } catch (Throwable t) {
        }
      }
    }
  }
}
