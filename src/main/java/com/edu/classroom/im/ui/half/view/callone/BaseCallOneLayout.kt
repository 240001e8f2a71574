/*
 * Stacks slideable child views, vertically by default, and runs slide animations each time a child
 * is added. addView links the new child to this container, notes the position it lands at, and
 * posts a task that goes through updateChildDirections into applyDirections. That pass slides the
 * new child in and the others out, choosing directions from the gravity stored by setGravity.
 * Every method first offers its call to PatchProxy and returns at once when a patch handles it.
 */
package com.edu.classroom.im.ui.half.view.callone

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import androidx.core.view.children
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 一个喊话区域，管理一堆子 view
 */
@Suppress("DEPRECATION")
abstract class BaseCallOneLayout<D : CallOneItem<*>, V : SlideableView<D>> : LinearLayout {

  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  @RequiresApi(21)
  constructor(
    context: Context?,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
  ) : super(context, attrs, defStyleAttr, defStyleRes)

  var callLimit = Int.MAX_VALUE
  private var gravity = 0

  init {
    orientation = VERTICAL
  }

  override fun addView(
    child: View?, index: Int, params: ViewGroup.LayoutParams?
  ) {
    if (PatchProxy.proxy(
        arrayOf(
          child,
          index, params
        ), this, patchRedirect, false, 33341
      ).isSupported
    ) {
      return
    }
    (child as? V)?.attachParentContainer(this@BaseCallOneLayout)
    // A negative index means append, so the new child's position is the current count: with two
    // children, i becomes 2.
    val i = if (index < 0) {
      childCount
    } else {
      index
    }
    super.addView(child, index, params)
    // Posting defers the slide pass until after addView returns, so it runs with the child already
    // in place.
    child?.post(object : Runnable {
      override fun run() {
        if (PatchProxy.proxy(
            arrayOf(),
            this, patchRedirect, false, 33347
          ).isSupported
        ) {
          return
        }
        updateChildDirections(this@BaseCallOneLayout, i)
      }
    })
  }

  private fun applyDirections(i: Int) {
    if (PatchProxy.proxy(
        arrayOf<Any>(
          i
        ), this, patchRedirect, false, 33342
      ).isSupported
    ) {
      return
    }
    // Every child must be a V or this cast throws. For example, vertical with bottom gravity and i
    // = 2: children 0 and 1 get slideOut(From.BOTTOM), child 2 gets slideIn(From.RIGHT), and
    // nothing follows it; with no matching gravity case a child gets no call.
    children.map { it as V }.forEachIndexed { index, v: V ->
      when {
        index < i -> {
          when {
            isGravityBottomAndVertical() -> v.slideOut(From.BOTTOM)
            isGravityRightAndHorizontal() -> v.slideOut(From.RIGHT)
          }
        }
        index == i -> when (orientation) {
          VERTICAL -> v.slideIn(From.RIGHT)
          // A horizontal layout whose gravity holds all TOP bits brings the new child in from
          // BOTTOM, any other from TOP.
          HORIZONTAL -> v.slideIn(
            if (gravity and Gravity.TOP == Gravity.TOP) From.BOTTOM else From.TOP
          )
        }
        else -> when {
          isGravityTopAndVertical() -> v.slideOut(From.TOP)
          isGravityLeftAndHorizontal() -> v.slideOut(From.LEFT)
        }
      }
    }
  }

  override fun setGravity(gravity: Int) {
    if (PatchProxy.proxy(
        arrayOf<Any>(
          gravity
        ), this, patchRedirect, false, 33343
      ).isSupported
    ) {
      return
    }
    // The gravity checks below read this copy, so gravity only shapes the slide directions when it
    // is set through this method.
    this.gravity = gravity
    super.setGravity(gravity)
  }

  private fun isGravityBottomAndVertical() = gravity and Gravity.BOTTOM == Gravity.BOTTOM && orientation == VERTICAL

  private fun isGravityTopAndVertical() = gravity and Gravity.TOP == Gravity.TOP && orientation == VERTICAL

  private fun isGravityLeftAndHorizontal() = gravity and Gravity.LEFT == Gravity.LEFT && orientation == HORIZONTAL

  private fun isGravityRightAndHorizontal() = gravity and Gravity.RIGHT == Gravity.RIGHT && orientation == HORIZONTAL

  companion object {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    /**
     * 让其中的childView子view重新定位
     */
    @JvmStatic
    fun updateChildDirections(
      layout: BaseCallOneLayout<*, *>,
      index: Int
    ) {
      if (PatchProxy.proxy(
          arrayOf(
            layout,
            index
          ), null, patchRedirect, true, 33344
        ).isSupported
      ) {
        return
      }
      layout.applyDirections(index)
    }
  }
}
