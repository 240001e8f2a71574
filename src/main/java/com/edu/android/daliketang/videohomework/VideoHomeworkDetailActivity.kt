/*
 * Shows a video homework detail list: the paper name, the first question's content and a back
 * button, built from an examination cached in ExamDataCache. The synthetic view properties used by
 * initViews and shouldLoadData need onPrepare's setContentView to have run first. onStop never
 * calls super.onStop; only onStopBase does.
 */
package com.edu.android.daliketang.videohomework

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.clivia.ViewItemAdapter
import com.android.clivia.ViewItem
import com.bytedance.common.utility.n
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.depends.DiActivity
import com.edu.android.common.utils.TouchAreaHelper
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.daliketang.videohomework.di.albumitem.ButtonItem
import com.edu.android.daliketang.videohomework.di.albumitem.ContentItem
import com.edu.android.daliketang.videohomework.di.albumitem.TitleItem
import com.edu.android.exam.api.ExamData
import com.edu.android.exam.api.UserExamination
import com.edu.android.exam.support.ExamDataCache
import com.edu.android.utils.requireAllNonNull
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_video_homework_detail.*

@RouteUri("//video_homework/detail")
class VideoHomeworkDetailActivity : DiActivity() {
  // Read lazily on first access. A missing or non-String extra throws instead of yielding null.
  private val examDataId: String by lazy {
    intent?.extras?.get("exam_data_id") as? String ?: throw IllegalArgumentException("exam_data_id is null")
  }
  private val examId: String by lazy { intent?.extras?.get("exam_id") as? String ?: throw IllegalArgumentException("exam_id is null") }
  @Inject
  internal lateinit var adapter: ViewItemAdapter
  private var examPaper: UserExamination? = null

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  override fun initViews() {
    if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15901).isSupported) {
      return
    }
    // Its result becomes the title's top margin. layoutParams is reassigned so the view relayouts
    // with the new margin.
    val statusBarHeight = n.e(this)
    val layoutParams = tvTitle.layoutParams as ConstraintLayout.LayoutParams
    layoutParams.topMargin = statusBarHeight
    tvTitle.layoutParams = layoutParams
    btnBack.setOnClickListener {
      finish()
    }
    TouchAreaHelper.expandTouchAreaDp(btnBack)
  }

  override fun onPrepare() {
    if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15900).isSupported) {
      return
    }
    setContentView(R.layout.activity_video_homework_detail)
  }

  override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
    val patch = PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 15902)
    return if (patch.isSupported) {
      patch.result as Boolean
    } else {
      // Forces both lazy ids, so a missing id throws before any view is bound.
      requireAllNonNull(examDataId, examId)
      recyclerView.adapter = adapter
      recyclerView.itemAnimator = null
      // On a cache miss, nothing is submitted to the adapter, yet the method still returns true.
      examPaper = ExamDataCache.findExamination(examDataId)
      if (examPaper != null) {
        // Because examPaper is a mutable property it cannot be smart-cast; the null check just
        // above keeps this !! from throwing.
        val newData = createListItems(examPaper!!)
        adapter.submitList(newData)
      }
      true
    }
  }

  @Suppress("UNCHECKED_CAST")
  private fun createListItems(examination: UserExamination): List<ViewItem> {
    val patch = PatchProxy.proxy(arrayOf<Any?>(examination), this, changeQuickRedirect, false, 15903)
    return if (patch.isSupported) {
      patch.result as List<ViewItem>
    } else
      ArrayList<ViewItem>().apply {
        add(TitleItem(examination.paperName))
        // Only the first question of the first section is shown. Empty sections or questions throw
        // IndexOutOfBoundsException, and a non-ExamData question throws ClassCastException.
        val item = examination.sections[0].questions[0] as ExamData
        val tree = item.quesTree
        val content = tree.contentSpannable
        add(ContentItem(content))
        add(ButtonItem(3, resources.getString(R.string.question_detail_back), false, R.drawable.thumb_image, null))
      }
  }

  // Android requires super.onStop during onStop; here that call is made only through onStopBase.
  public override fun onStop() {
    if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15906).isSupported) {
      return
    }
    VideoHomeworkDetailHook.onStopHook(this)
  }

  fun onStopBase() {
    if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15907).isSupported) {
      return
    }
    super.onStop()
  }
}
