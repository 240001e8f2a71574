/*
 * Settings pane fragment that inflates its layout, shows a report entry and a title, and when that
 * entry is tapped hides both and appends a new IllegalInfoReportView to the content container. The
 * root layout gets a do-nothing click listener, so taps on empty space are consumed there. When
 * the fragment is destroyed, any views added to the content container are removed.
 */
package com.edu.classroom.teach.component.settings.trisplit.ui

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
import com.edu.classroom.teach.component.widget.IllegalInfoReportView

/**
 * 三分屏设置区，显示违规举报
 */
class EVSolidSettingsFragment : ClickControlFragment() {

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs right after inflation, so the entry and the title start visible each time the view
        // is created.
        initView()

        // Setting a listener makes the root clickable, so touches stop here instead of reaching
        // views underneath.
        getView()?.findViewById<ConstraintLayout>(R.id.layout_root)?.setOnClickListener(NoOpClickListener)
        // The entry hides itself on tap and is shown again only in initView, so one report view is
        // added per view creation.
        getView()?.findViewById<ConstraintLayout>(R.id.illegalinfo_report_container)?.setOnClickListener {
            getView()?.findViewById<ConstraintLayout>(R.id.illegalinfo_report_container)?.visibility = View.GONE
            getView()?.findViewById<TextView>(R.id.title_setting)?.visibility = View.GONE
            context?.apply {
                val illegalInfoReportView = IllegalInfoReportView(this)
                getView()?.findViewById<FrameLayout>(R.id.content_container)?.addView(illegalInfoReportView)
            }
        }
    }

    private fun initView() {
        getView()?.findViewById<ConstraintLayout>(R.id.illegalinfo_report_container)?.visibility = View.VISIBLE
        getView()?.findViewById<TextView>(R.id.title_setting)?.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        getView()?.findViewById<FrameLayout>(R.id.content_container)?.removeAllViews()
    }

    /**
     * Shared stateless listener that ignores every click.
     */
    object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        fun newInstance() = EVSolidSettingsFragment()
    }

}
