/*
 * Elastic ease-out timing curve: output starts at 0, overshoots past 1 and settles toward 1 as the
 * 2^(-10t) decay shrinks each swing; period sets the length of one sine cycle in input units.
 */
package com.edu.android.daliketang.animation;

import android.view.animation.Interpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ElasticEaseOutInterpolator implements Interpolator {

  public static ChangeQuickRedirect changeRedirect;
  private float period = 1.0f;

  public ElasticEaseOutInterpolator() {}

  public ElasticEaseOutInterpolator(float value) {
    period = value;
  }

  @Override
  public float getInterpolation(float input) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(input)}, this, changeRedirect, false, 3442);
    if (result.isSupported) {
      return ((Float) result.result).floatValue();
    }
    // With period 1: t=0 gives 1·sin(−π/2)+1 = 0; t=1 gives 2^−10·sin(1.5π)+1 ≈ 0.99902, just
    // under 1. A period of 0 gives NaN.
    return (float) (Math.pow(2, -10 * input) * Math.sin(
        (((input - period / 4) * (2 * Math.PI)) / period)) + 1);
  }
}
