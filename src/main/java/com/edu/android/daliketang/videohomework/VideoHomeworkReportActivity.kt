/*
 * Lets a user report a problem with one video homework. shouldLoadData builds a
 * VideoReportViewModel for the work id and subscribes to its LiveData, which then drives the whole
 * screen. Report items arrive as a list and become radio buttons whose ids are their list indexes.
 * Checking one enables the submit button, which sends the chosen item through submitReport2.
 * Loading, error and submitted states switch between the loading, error and report views. A
 * successful submit schedules finish on a timer held in disposables, which onDestroy disposes.
 */
package com.edu.android.daliketang.videohomework

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.bytedance.router.annotation.RouteUri
import com.edu.android.base.videohomwork.model.VideoComplainConfig
import com.edu.android.common.activity.BaseActivity
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.daliketang.videohomework.question.viewmodel.VideoReportViewModel
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.widget.LoadingView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.g
import java.util.concurrent.TimeUnit

@RouteUri("//video_homework/report")
class VideoHomeworkReportActivity: BaseActivity() {
	// Required String extra; anything else counts as missing
	private val workId: String by lazy {
		// Computed on first read, which happens only inside the ViewModel factory, so a missing id
		// throws while shouldLoadData creates the model.
		val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16024)
		if (result.isSupported) {
			return@lazy result.result as String
		}
		(intent?.extras?.get("v_work_id") as? String) ?: throw IllegalArgumentException("v_work_id is null")
	}

	/**
	 * Holds the finish-timer subscription so that onDestroy can cancel a finish that is still
	 * pending.
	 */
	private val disposables = CompositeDisposable()
	/**
	 * Assigned in shouldLoadData. The click handlers set in initViews read it, so they throw if
	 * they fire before it is assigned.
	 */
	private lateinit var viewModel: VideoReportViewModel
	override fun onPrepare() {
		if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16014).isSupported) return
		setContentView(R.layout.activity_video_homework_report)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 16015).isSupported) return
		super.onCreate(savedInstanceState)
		setSlideable(false)
	}

	override fun initViews() {
		if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16016).isSupported) return

		val barHeight = com.bytedance.common.utility.n.e(this)
		val titleView = findViewById<TextView>(R.id.tvTitle)
		val titleViewParams = titleView.layoutParams as ConstraintLayout.LayoutParams
		titleViewParams.topMargin = barHeight
		// Assigning layoutParams again makes the view request a new layout; changing topMargin on
		// the same object alone does not.
		findViewById<TextView>(R.id.tvTitle).layoutParams = titleViewParams

		findViewById<ImageView>(R.id.btnBack).setOnClickListener {
			if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 16033).isSupported) return@setOnClickListener
			if(!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
			finish()
		}

		// Any change of the checked item enables submit, and nothing in this class disables it
		// again until a submit succeeds.
		findViewById<RadioGroup>(R.id.reportItems).setOnCheckedChangeListener { group, checkedId ->
			if (PatchProxy.proxy(arrayOf(group, checkedId), this, changeQuickRedirect, false, 16034).isSupported) return@setOnCheckedChangeListener
			findViewById<TextView>(R.id.ttReport).isEnabled = true
		}
		// Submit starts disabled, so it can't be pressed until some report item has been checked.
		findViewById<TextView>(R.id.ttReport).isEnabled = false
		findViewById<TextView>(R.id.ttReport).setOnClickListener {
			if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 16035).isSupported) return@setOnClickListener
			if(!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
			// Radio button ids are the item indexes
			val selectedItem = viewModel.reportItemsState.value?.get(findViewById<RadioGroup>(R.id.reportItems).checkedRadioButtonId)
			// If the state holds no list yet, selectedItem is null and nothing is sent.
			if (selectedItem != null) {
				viewModel.submitReport2(listOf(selectedItem))
			}
		}

		// The error view's button retries loading the items; the results arrive through the
		// observers attached in shouldLoadData.
		findViewById<TextView>(R.id.errorBtn).setOnClickListener {
			if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 16036).isSupported) return@setOnClickListener
			viewModel.loadReportConfig()
		}
	}

	/**
	 * Creates the view model, attaches four observers and returns true. The observers are tied to
	 * this activity's lifecycle, so they receive updates only while it is at least started.
	 */
	override fun shouldLoadData(bundle: Bundle?): Boolean {
		val result = PatchProxy.proxy(arrayOf(bundle), this, changeQuickRedirect, false, 16017)
		if (result.isSupported) {
			return result.result as Boolean
		}
		// A custom factory is needed because VideoReportViewModel takes the work id in its
		// constructor. The provider calls create only when no stored instance exists, so a
		// recreated activity reuses the earlier model.
		viewModel = ViewModelProviders.of(this, object: ViewModelProvider.Factory {
			override fun <T : ViewModel?> create(modelClass: Class<T>): T {
				val createResult = PatchProxy.proxy(arrayOf(modelClass), this, changeQuickRedirect, false, 16026)
				if (createResult.isSupported) {
					@Suppress("UNCHECKED_CAST")
					return createResult.result as T
				}
				@Suppress("UNCHECKED_CAST")
				return VideoReportViewModel(workId) as T
			}
		}).get(VideoReportViewModel::class.java)

		viewModel.reportItemsState.observe(this, Observer<List<VideoComplainConfig>>{ reportConfig ->
			if (PatchProxy.proxy(arrayOf(reportConfig), this, changeQuickRedirect, false, 16027).isSupported) return@Observer
			// A null or empty list finishes the activity instead of showing an empty report view.
			if (reportConfig == null || reportConfig.isEmpty()) {
				finish()
				return@Observer
			}

			findViewById<LinearLayout>(R.id.errorLayout).visibility = View.GONE
			findViewById<ScrollView>(R.id.reportView).visibility = View.VISIBLE

			// Old buttons are removed first so that a reload, such as one from the error button,
			// does not append a second set; ids restart at 0 for each list.
			findViewById<RadioGroup>(R.id.reportItems).removeAllViewsInLayout()
			reportConfig.forEachIndexed { idx, config ->
				val radioButton = RadioButton(this)

				val d = radioButton.resources.getDrawable(R.drawable.report_selector)
				d.setBounds(Rect(0, 0, g.a(radioButton.context, 24), g.a(radioButton.context, 24)))
				radioButton.setCompoundDrawables(d, null, null, null)
				radioButton.compoundDrawablePadding = g.a(radioButton.context, 8)
				radioButton.setButtonDrawable(R.color.transparent)
				radioButton.text = config.desc
				radioButton.setTextSize(16f)
				radioButton.setTextColor(radioButton.resources.getColor(R.color.font_color_f0))
				// For a list of three items the buttons get ids 0, 1 and 2, which the submit
				// handler uses directly as list indexes.
				radioButton.id = idx
				radioButton.setBackgroundResource(R.color.transparent)
				radioButton.isChecked = false
				val layoutParams = RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT)
				if (idx != 0) {
					layoutParams.setMargins(0, g.a(this, 15), 0, g.a(this, 15))
				} else {
					layoutParams.setMargins(0, g.a(this, 15), 0, g.a(this, 15))
				}
				findViewById<RadioGroup>(R.id.reportItems).addView(radioButton, layoutParams)
			}
		})

		viewModel.loadingState.observe(this,
				Observer<Boolean> {loading ->
					if (PatchProxy.proxy(arrayOf(loading), this, changeQuickRedirect, false, 16028).isSupported) return@Observer
					// While loading, the error view is hidden. When loading ends, only the loading
					// view is hidden, and whether the report or error view shows is left to the
					// other observers.
					if (loading) {
						findViewById<LinearLayout>(R.id.errorLayout).visibility = View.GONE
						findViewById<LoadingView>(R.id.loadingView).visibility = View.VISIBLE
					} else {
						findViewById<LoadingView>(R.id.loadingView).visibility = View.GONE
					}
				})

		viewModel.errorState.observe(this,
				Observer<Throwable> {
					if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 16029).isSupported) return@Observer
					// Any error swaps the report list for the error view, whose button retries
					// through loadReportConfig.
					findViewById<LinearLayout>(R.id.errorLayout).visibility = View.VISIBLE
					findViewById<ScrollView>(R.id.reportView).visibility = View.GONE
				})

		viewModel.submittedState.observe(this,
				Observer<Boolean> {
					if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 16030).isSupported) return@Observer
					// A false value is ignored. On true, submit is disabled so the same report
					// can't be sent again before the page closes.
					if(it){
						findViewById<TextView>(R.id.ttReport).isEnabled = false
						com.bytedance.common.utility.n.a(applicationContext, "感谢反馈")
						// Close the page two seconds after a successful submit
						disposables.add(
								Single.timer(2000, TimeUnit.MILLISECONDS, Schedulers.io())
										.observeOn(AndroidSchedulers.mainThread())
										.subscribe(Consumer<Long> {
											// Runs on the main thread because of observeOn. A
											// timer error goes to ErrorLogger rather than being
											// thrown, and disposing in onDestroy cancels this call
											// if the page is destroyed first.
											if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 16031).isSupported) return@Consumer
											finish()
										}, ErrorLogger)
						)

					}
				})

		return true
	}

	override fun onDestroy() {
		if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16018).isSupported) return
		// Disposing before super cancels a pending two-second finish. Anything added to a disposed
		// CompositeDisposable is disposed at once.
		disposables.dispose()
		super.onDestroy()
	}


	/**
	 * Stop handling goes wholly to VideoHomeworkReportHook with this activity; the base onStop is
	 * not called here.
	 */
	override fun onStop() {
		if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16022).isSupported) return
		VideoHomeworkReportHook.onStopHook(this)
	}

	/**
	 * Exposes the base onStop, which the onStop override above never calls itself.
	 */
	fun superOnStop() {
		if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16023).isSupported) return
		super.onStop()
	}

	companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
	}
}
