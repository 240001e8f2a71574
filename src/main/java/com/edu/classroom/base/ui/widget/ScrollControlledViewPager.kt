/*
 * A ViewPager that adds only the two standard constructors and an empty companion; all paging
 * behaviour is inherited.
 */
package com.edu.classroom.base.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class ScrollControlledViewPager : ViewPager {

  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  companion object
}
