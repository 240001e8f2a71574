/*
 * Base fragment that hides a subclass-supplied quality container once its view exists and, unless
 * lazy, fills it with a UserQualityFragment when both the app property and the local
 * "rtc_panel_switch" preference are on. Subclasses returning true from isLazyInit() must call
 * initQuality() themselves. Touch forwarding reaches the panel only after it is added under
 * TAG_QUALITY.
 */
package com.edu.classroom.teach

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.annotation.LayoutRes
import com.edu.classroom.UserQualityFragment
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.utils.ClassroomPreferences
import com.edu.classroom.base.utils.LifecycleUtils
import com.edu.classroom.student.mic.UserQualityInjector

/**
 * 音视频质量信息的基类
 * 子类实现qualityLayoutId()，提供UserQualityFragment的容器布局
 */
abstract class BaseQualityFragment : ClassroomFragment, UserQualityInjector {

  companion object {
    const val TAG_QUALITY = "fragment_quality"
  }

  constructor(@LayoutRes layoutId: Int) : super(layoutId)

  private var isLazyInit: Boolean = false
  open fun isLazyInit(): Boolean {
    return isLazyInit
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Starts hidden, so the container stays gone until initQuality decides, even when that call is
    // deferred.
    view.findViewById<View?>(qualityLayoutId())?.visibility = View.GONE
    if (!isLazyInit()) {
      initQuality()
    }
  }

  /***
   * 根据开关显示或隐藏质量面板，开关打开时加载UserQualityFragment
   */
  fun initQuality() {
    if (!isSupportQuality()) {
      view?.findViewById<View?>(qualityLayoutId())?.visibility = View.GONE
    } else {
      view?.findViewById<View?>(qualityLayoutId())?.visibility = View.VISIBLE
      LifecycleUtils.getChildFragmentManagerSafe(this)?.apply {
        beginTransaction().also {
          // Using replace means a second initQuality call swaps the panel instead of stacking
          // another under the same tag, and commitNow lets findFragmentByTag see it at once.
          it.replace(qualityLayoutId(), UserQualityFragment(), TAG_QUALITY)
        }.commitNowAllowingStateLoss()
      }
    }
  }

  /***
   * 应用配置与本地开关rtc_panel_switch都打开时，返回true
   */
  private fun isSupportQuality(): Boolean {
    // Both checks must pass, and the preference defaults to false, so an unset switch keeps the
    // panel hidden.
    return ClassroomConfig2.get().appProperty.isQualityPanelEnabled && ClassroomPreferences.getClassroomPreferences(
        ClassroomConfig2.get().context).getBoolean("rtc_panel_switch", false)
  }

  fun handleTouchEventForQuality(ev: MotionEvent?) {
    (LifecycleUtils.getChildFragmentManagerSafe(this)?.findFragmentByTag(TAG_QUALITY) as? UserQualityFragment)?.handleRootViewTouchEvent(
        ev)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  /**
   * 音视频质量信息面板外层容器的布局id
   * 子类实现
   */
  abstract fun qualityLayoutId(): Int
}
