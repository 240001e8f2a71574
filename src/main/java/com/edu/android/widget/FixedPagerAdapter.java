/*
 * Abstract FragmentStatePagerAdapter base whose constructor passes it a null FragmentManager.
 */
package com.edu.android.widget;

import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class FixedPagerAdapter<T> extends FragmentStatePagerAdapter {
  protected FixedPagerAdapter() {
    super(null);
  }
}
