/*
 * Transparent fragment that hosts the half-screen settings panel. onCreateView inflates the panel
 * layout. onViewCreated shows the report entry and title, makes a tap on the root close the panel,
 * and makes a tap on the report entry swap the entry and title for an IllegalInfoReportView in the
 * content container. Closing calls mOnClose when the host has set it and otherwise removes the
 * fragment through LifecycleUtils. Every method first asks PatchProxy, and when that reports
 * supported it returns early, handing back the proxy result where the method has one.
 */
package com.edu.classroom.teach.component.settings.half.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.fragment.ClickControlFragment
import com.edu.classroom.base.utils.LifecycleUtils
import com.edu.classroom.teach.component.widget.IllegalInfoReportView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 半屏下, 设置面板的透明承载页面
 */
class EVTransparentSettingsFragment : ClickControlFragment() {
  @SuppressLint("ClickableViewAccessibility")
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val proxy = PatchProxy.proxy(
      arrayOf(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 42617
    )
    if (proxy.isSupported) {
      return proxy.result as View?
    }
    // attachToRoot is false because the fragment manager attaches the returned view to the
    // container.
    return inflater.inflate(R.layout.ev_half_settings_fragment, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    if (PatchProxy.proxy(
        arrayOf(view, savedInstanceState),
        this,
        changeQuickRedirect,
        false,
        42618
      ).isSupported
    ) {
      return
    }
    super.onViewCreated(view, savedInstanceState)
    // initView reads this.view, which is only set after onCreateView returns, so it must run here;
    // it resets the entry and title to visible each time a view is created.
    initView()
    view.findViewById<ConstraintLayout>(R.id.layout_root)?.setOnClickListener {
      handleClose()
    }
    // After the first tap the entry is gone, so the report view replaces the settings list until
    // the view is recreated.
    view.findViewById<ConstraintLayout>(R.id.illegalinfo_report_container)?.setOnClickListener {
      this.view?.findViewById<ConstraintLayout>(R.id.illegalinfo_report_container)?.visibility =
        View.GONE
      this.view?.findViewById<TextView>(R.id.title_setting)?.visibility = View.GONE
      // When the fragment is detached, context is null and no report view is added.
      context?.let {
        val reportView = IllegalInfoReportView(it)
        this.view?.findViewById<FrameLayout>(R.id.content_container)?.addView(reportView)
      }
    }
  }

  private fun initView() {
    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 42619).isSupported) {
      return
    }
    view?.findViewById<ConstraintLayout>(R.id.illegalinfo_report_container)?.visibility =
      View.VISIBLE
    view?.findViewById<TextView>(R.id.title_setting)?.visibility = View.VISIBLE
  }

  override fun onDestroy() {
    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 42620).isSupported) {
      return
    }
    super.onDestroy()
    // When the view still exists, this clears the content container, including any report view
    // added by the entry click.
    view?.findViewById<FrameLayout>(R.id.content_container)?.let {
      it.removeAllViews()
    }
  }

  /**
   * Set by the host to take over closing; left null, closing removes this fragment from its
   * parent.
   */
  var mOnClose: (() -> Unit)? = null

  private fun handleClose() {
    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 42621).isSupported) {
      return
    }

    // Copied to a local so the null check and the call use the same value, since a mutable
    // property cannot be smart-cast.
    val closeCall = mOnClose
    if (closeCall != null) {
      closeCall()
    } else {
      LifecycleUtils.removeFromParent(this)
    }
  }

  override fun onDestroyView() {
    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 42625).isSupported) {
      return
    }
    super.onDestroyView()
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Takes no arguments, so nothing is stored in the fragment's arguments bundle.
     */
    fun newInstance(): EVTransparentSettingsFragment {
      val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 42626)
      if (proxy.isSupported) {
        return proxy.result as EVTransparentSettingsFragment
      }
      return EVTransparentSettingsFragment()
    }
  }
}
