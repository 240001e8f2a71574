/*
 * Computes a time-based scale animation between two zoom levels around a fixed center point. start
 * records the start time, the scales and the center, and derives a duration from the zoom ratio.
 * The caller then calls update once per frame and reads getCurrentScale and the center until
 * update returns false. The scale never advances by itself; it changes only when update is polled.
 */
package com.edu.android.largeimage;

import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ZoomAnimator {
    public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * startTime and duration are milliseconds on the AnimationUtils clock, which update reads again
   * to measure elapsed time.
   */
  private long startTime; private Interpolator interpolator;
  private float currentScale; private float targetScale; private float startScale;
  private int centerX; private int centerY; private int duration;
  /**
   * Starts as true, so update returns false until start is first called.
   */
  private boolean finished=true;

  ZoomAnimator(){}

  public void start(float fromScale, float toScale, int centerX, int centerY, Interpolator interpolator){
    if (PatchProxy.proxy(new Object[]{new Float(fromScale), new Float(toScale), new Integer(centerX), new Integer(centerY), interpolator}, this, changeQuickRedirect,
            false, 18738).isSupported) {
      return;
    }
    startTime = AnimationUtils.currentAnimationTimeMillis();
    this.interpolator = interpolator;
    this.currentScale = fromScale;
    this.startScale = fromScale;
    this.targetScale = toScale;
    this.centerX = centerX;
    this.centerY = centerY;
    float ratio;
    // For positive scales the ratio is at least 1. Zooming 1 to 2 and 2 to 1 both give 2, and so
    // the same duration.
    if (toScale > fromScale) {
      ratio = toScale / fromScale;
    } else {
      ratio = fromScale / toScale;
    }
    // duration grows with the zoom ratio, capped at a ratio of 4
    duration = (int) (Math.sqrt((!(ratio > 4.0F) ? ratio : 4.0F) * 3600.0F) + 220.0);
    finished = false;
  }

  /**
   * Returns true on every running frame, including the one that snaps to the target; only the call
   * after that returns false. A loop that redraws while update is true therefore draws the final
   * scale.
   */
  public boolean update(){
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18739);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    if (isFinished()) {
      return false;
    }
    long elapsed = AnimationUtils.currentAnimationTimeMillis() - startTime;
    int duration = this.duration;
    if (elapsed < duration) {
      // The fraction is in [0, 1) here; for example, 152 ms of 304 gives 0.5 before the
      // interpolator reshapes it.
      float interpolation = interpolator.getInterpolation((float) elapsed / duration);
      float scale = this.startScale;
      // Each frame eases from fromScale toward the target by the interpolated fraction.
      this.currentScale = scale + interpolation * (targetScale - scale);
    } else {
      // Once time is up, the scale is set exactly to the target rather than to an interpolated
      // value.
      this.currentScale = targetScale;
      finished = true;
    }
    return true;}

  private boolean isFinished(){
    return finished;}

  public float getCurrentScale(){
    return currentScale;}

  public int getCenterX(){
    return centerX;}

  public int getCenterY(){
    return centerY;}

}
