/*
 * Fills one row of a RecyclerView list from a Keci and, on tap, sends a click event and calls a
 * router with that keci's ids. bind stores the keci and ids in lateinit fields, and the click
 * listener registered in init reads those fields later, so bind must run before the first click.
 * bind decides visibility in a fixed order: the live banner first, then the withdraw label, then
 * tags and time text depending on whether the banner ended up visible, and finally a type-1
 * override. Each method first calls PatchProxy.proxy and returns early when the result
 * isSupported.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.n
import com.bytedance.router.h
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.model.Keci
import com.edu.android.mycourse.api.model.Keshi
import com.edu.android.utils.ClickIntervalChecker
import com.google.android.flexbox.FlexboxLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.extensions.LayoutContainer
import org.jetbrains.anko.g

/**
 * The item views are reached through findCachedViewById, so each id is searched in containerView
 * once per holder.
 */
class NewKeciKeshi2ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
  /**
   * Read by the click listener and by getLiveStatus, so a click before the first bind throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var keci: Keci
  private lateinit var bankeId: String
  private lateinit var xiaobanId: String

  companion object {
    /**
     * Passed to every PatchProxy.proxy call in this class; it stays null unless assigned
     * elsewhere.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  // Views of the item layout, looked up through the view cache
  private val content: ConstraintLayout get() = findCachedViewById(R.id.content) as ConstraintLayout
  private val nextKeciIcon: TextView get() = findCachedViewById(R.id.next_keci_icon) as TextView
  private val bottomMargin: View get() = findCachedViewById(R.id.bottomMargin) as View
  private val keshiName: TextView get() = findCachedViewById(R.id.keshiName) as TextView
  private val time: TextView get() = findCachedViewById(R.id.time) as TextView
  private val livingInfo: Group get() = findCachedViewById(R.id.livingInfo) as Group
  private val unfinishedGroup: FlexboxLayout get() = findCachedViewById(R.id.unfinishedGroup) as FlexboxLayout
  private val livingTxt: TextView get() = findCachedViewById(R.id.livingTxt) as TextView
  private val livingIcon: ImageView get() = findCachedViewById(R.id.livingIcon) as ImageView
  private val withdrawText: TextView get() = findCachedViewById(R.id.withdrawText) as TextView
  private val timeline: View get() = findCachedViewById(R.id.timeline) as View

  /**
   * Registered once per holder, so a recycled holder's listener always uses the fields from its
   * latest bind.
   */
  init {
    content.setOnClickListener(object : View.OnClickListener {
      var changeQuickRedirect: ChangeQuickRedirect? = null

      override fun onClick(view: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 12685).isSupported) {
          return
        }
        // Clicks that arrive before the checker reports the interval as elapsed are dropped, with
        // no event and no routing.
        if (!ClickIntervalChecker.isIntervalElapsed()) {
          return
        }
        TeaEventSender
                .sendEvent("keci_tab_click",
                        mapOf("keci_id" to keci.keciId,
                                "keci_status" to getLiveStatus()))
        // The period_exam_id and is_qaclass values are fixed here; only the banke id, keci id and
        // study task count vary per row.
        h.a(view.context, "//mycourse/keci/detail")
                .a("banke_id", bankeId)
                .a("keci_id", keci.keciId)
                .a("period_exam_id", "")
                .a("is_qaclass", false)
                .a("out_count", keci.keciStudyTaskCount)
                .a("enter_from", "keci_tab")
                .a()
      }
    })
  }

  fun bind(position: Int, keci: Keci, bankeId: String, xiaobanId: String, isShowEnterBtn: Boolean, endPaddingDp: Int, showTimeLine: Boolean, showTime: Boolean) {
    if (PatchProxy.proxy(arrayOf<Any?>(Integer.valueOf(position), keci, bankeId, xiaobanId, java.lang.Byte.valueOf(if (isShowEnterBtn) 1.toByte() else 0.toByte()), Integer.valueOf(endPaddingDp), java.lang.Byte.valueOf(if (showTimeLine) 1.toByte() else 0.toByte()), java.lang.Byte.valueOf(if (showTime) 1.toByte() else 0.toByte())), this, changeQuickRedirect, false, 12677).isSupported) {
      return
    }
    this.keci = keci
    this.bankeId = bankeId
    this.xiaobanId = xiaobanId
    nextKeciIcon.visibility = if (isShowEnterBtn) View.VISIBLE else View.GONE
    bottomMargin.run {
      // Reassigning layoutParams makes the view request a new layout, so the changed height
      // actually takes effect.
      layoutParams.height = g.a(containerView.context, endPaddingDp)
      layoutParams = layoutParams
    }
    // The name colour is reset on every bind because a holder that showed a live row earlier still
    // has the red colour.
    keshiName.setTextColor(containerView.resources.getColor(R.color.font_color_f0))
    keshiName.text = "${keci.keciNo}.  ${keci.keciName}"
    time.text = keci.timeLine.time
    // Both groups are hidden first, so the branches below only need to turn them on.
    livingInfo.visibility = View.GONE
    unfinishedGroup.visibility = View.GONE
    // A withdrawn keci never shows live info, even when keshiLiveInfo is present.
    if (keci.keshiLiveInfo != null && keci.keciStatus != Keci.Status.WITHDRAW) {
      when (keci.keshiLiveInfo.keshiStatus) {
        Keshi.State.LIVE -> {
          // For study type 1, the live text goes into the time field instead of the banner.
          if (keci.studyKeciType == 1) {
            livingInfo.visibility = View.GONE
            time.text = keci.keshiLiveInfo.liveText
          } else {
            livingTxt.text = keci.keshiLiveInfo.liveText
            livingInfo.visibility = View.VISIBLE
            // The animation starts only when the live text fits its width; overflowing text shows
            // a still icon.
            if (!isLivingTextOverflow()) {
              (livingIcon.drawable as AnimationDrawable).start()
            }
            keshiName.setTextColor(containerView.resources.getColor(R.color.font_color_ff4d4d))
          }
        }
        else -> {
          livingInfo.visibility = View.GONE
        }
      }
    } else {
      livingInfo.visibility = View.GONE
    }
    if (keci.keciStatus != Keci.Status.WITHDRAW) {
      withdrawText.visibility = View.GONE
    } else {
      withdrawText.visibility = View.VISIBLE
    }
    // Tags and time depend on the outcome above. For example, a live non-type-1 keci gets a
    // visible banner, hidden time and no tags, because unfinishedGroup stays GONE from the earlier
    // reset.
    if (livingInfo.visibility == View.GONE) {
      if (keci.getTaskList().isNotEmpty()) {
        CourseTagRenderer.renderTags(containerView.context, unfinishedGroup, keci.getTaskList(), bankeId, keci.keciId, "keci", 0, 10, 8, 0)
        unfinishedGroup.visibility = View.VISIBLE
      } else {
        unfinishedGroup.visibility = View.GONE
      }
      time.visibility = View.VISIBLE
    } else {
      time.visibility = View.GONE
    }
    // Withdrawn rows are set unclickable after the listener exists, so their taps never reach
    // onClick.
    content.isClickable = keci.keciStatus != Keci.Status.WITHDRAW
    // INVISIBLE keeps the timeline's space, so row alignment does not shift.
    timeline.visibility = if (showTimeLine) View.VISIBLE else View.INVISIBLE
    // This runs last, so it hides the time even when it was made visible above, including live
    // text placed there for type 1.
    if (keci.studyKeciType == 1 && !showTime) {
      time.visibility = View.GONE
    }
  }


  /**
   * The text is measured with no width limit and compared with n.a(context) minus g.a of 56 and of
   * 32. For example, if those gave 1080, 168 and 96, the limit would be 816.
   */
  private fun isLivingTextOverflow(): Boolean {
    val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12678)
    if (result.isSupported) {
      return result.result as Boolean
    }
    val startSpace = g.a(itemView.context, 56)
    val endSpace = g.a(itemView.context, 32)
    val maxWidth = n.a(itemView.context) - startSpace - endSpace
    // The same unspecified spec is used for both dimensions, so measuredWidth is the text's
    // natural single-pass width.
    val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    livingTxt.measure(widthMeasureSpec, widthMeasureSpec)
    return livingTxt.measuredWidth > maxWidth
  }

  // Status label of the keci's live lesson, reported with the click event
  private fun getLiveStatus(): String {
    val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12679)
    if (result.isSupported) {
      return result.result as String
    }
    // A null keshiLiveInfo and any state other than NO_START or LIVE both map to "finished".
    return when {
      keci.keshiLiveInfo == null -> "finished"
      keci.keshiLiveInfo!!.keshiStatus == Keshi.State.NO_START -> "not_started"
      keci.keshiLiveInfo!!.keshiStatus == Keshi.State.LIVE -> "live"
      else -> "finished"
    }
  }

  /**
   * Created on the first lookup and kept for the holder's lifetime.
   */
  private var findViewCache: HashMap<Int, View?>? = null

  // Looks up a view inside containerView, caching it by id
  fun findCachedViewById(i: Int): View? {
    val result = PatchProxy.proxy(arrayOf(Integer.valueOf(i)), this, changeQuickRedirect, false, 12683)
    if (result.isSupported) {
      return result.result as View?
    }
    if (findViewCache == null) {
      findViewCache = HashMap()
    }
    var view = findViewCache!![i]
    // A null lookup result is also stored, but it fails this check, so a missing id is searched
    // again on every call.
    if (view == null) {
      view = containerView.findViewById(i)
      findViewCache!![i] = view
    }
    return view
  }
}
