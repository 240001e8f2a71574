/*
 * Renders one group's PK result: its name, completion percentage, consumed time and up to three
 * member profiles. The name's shadow colour depends on whether the group is bound as the winner.
 * bindGroup can optionally hook each shown member into an external ValueAnimator that widens it as
 * the animation runs. clearMembers stops the members' fastest animations, and child views come
 * from a lazily filled id-to-view cache.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.view.transition

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.pk.ui.trisplit.minigroup.entity.MiniGroup
import kotlin.math.roundToInt

class PKResultGroupView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var viewCache: HashMap<Int, View>? = null

    /**
     * The typeface is set once here, so bindGroup only changes the name's text and shadow.
     */
    init {
        View.inflate(context, R.layout.trisplit_minigroup_pk_result_group, this)
        (findCachedView(R.id.group_name_result) as? TextView)?.typeface=UiConfig.get().fontSupport.getPrimaryTypeface()
    }

    @SuppressLint("SetTextI18n")
    fun bindGroup(group: MiniGroup, winner: Boolean, shouldFlush: Boolean = false, animator: ValueAnimator? = null) {
        (findCachedView(R.id.group_name_result) as? TextView)?.apply {
            text = " ${group.groupName} "
        }
        (findCachedView(R.id.completion_degree) as? TextView)?.apply {
            text = "完成度 ${group.completionDegree}% "
        }

        // consumedTime is treated as milliseconds. For example, 125000 gives 2 minutes 5 seconds
        // and the minute form, while 45000 gives 0 minutes and only the seconds form.
        val time = group.consumedTime
        val minutes = time / 1000 / 60
        val seconds = time / 1000 % 60
        if (minutes != 0L) {
            (findCachedView(R.id.consumed_time) as? TextView)?.apply {
                text = "队伍用时 ${minutes}分${seconds}秒"
            }
        } else (findCachedView(R.id.consumed_time) as? TextView)?.apply {
            text = "队伍用时 ${seconds}秒"
        }

        if (winner) {
            (findCachedView(R.id.group_name_result) as? TextView)?.apply {
                setShadowLayer(4f, 1f, 2f, Color.parseColor("#297DEE"))
            }
        } else {
            (findCachedView(R.id.group_name_result) as? TextView)?.apply {
                setShadowLayer(4f, 1f, 2f, Color.parseColor("#FE562B"))
            }
        }

        (findCachedView(R.id.group_member_1) as? ProfileView)?.apply {
            visibility = View.GONE
        }
        (findCachedView(R.id.group_member_2) as? ProfileView)?.apply {
            visibility = View.GONE
        }
        (findCachedView(R.id.group_member_3) as? ProfileView)?.apply {
            visibility = View.GONE
        }

        // All three slots were hidden above, so a rebind with fewer members leaves no stale
        // profiles. Members beyond the third are ignored.
        group.groupMembers.getOrNull(0)?.let { member ->
            (findCachedView(R.id.group_member_1) as? ProfileView)?.apply {
                visibility = View.VISIBLE
                bindMember(
                    member = member,
                    applyShadow = winner
                )
                // Flushing needs both shouldFlush and a non-null animator; either alone leaves the
                // layout static.
                if (shouldFlush && animator != null) animateMemberLayout(this, animator)
            }
        }
        group.groupMembers.getOrNull(1)?.let { member ->
            (findCachedView(R.id.group_member_2) as? ProfileView)?.apply {
                visibility = View.VISIBLE
                bindMember(
                    member = member,
                    applyShadow = winner
                )
                if (shouldFlush && animator != null) animateMemberLayout(this, animator)
            }
        }
        group.groupMembers.getOrNull(2)?.let { member ->
            (findCachedView(R.id.group_member_3) as? ProfileView)?.apply {
                visibility = View.VISIBLE
                bindMember(
                    member = member,
                    applyShadow = winner
                )
                if (shouldFlush && animator != null) animateMemberLayout(this, animator)
            }
        }
    }

    // Scales the member's margins and width with the animator's progress
    private fun animateMemberLayout(viewMember: View?, animator: ValueAnimator?) {
        // The post runs after the current layout pass. The width and margins read here are
        // captured once and used as the base for every frame.
        viewMember?.post(object : Runnable {
            override fun run() {
                val fWidth = viewMember?.layoutParams?.width
                // When the params aren't LinearLayout.LayoutParams, the margins fall back to
                // n.b(context, 8.5f). In that case the listener's own cast also fails, so nothing
                // changes.
                val lRight = (viewMember?.layoutParams as? LinearLayout.LayoutParams)?.marginEnd
                    ?: n.b(context, 8.5f).toInt()
                val lLeft = (viewMember?.layoutParams as? LinearLayout.LayoutParams)?.marginStart
                    ?: n.b(context, 8.5f).toInt()

                // The animator must produce Float values, or the cast throws. At factor 1, margins
                // reach 1.6x and width 1.3x; for example, margin 20 and width 100 at factor 0.5
                // become 26 and 115. Top and bottom margins are set to 0 on each frame.
                animator?.addUpdateListener {
                    val factor = it.animatedValue as Float
                    (viewMember?.layoutParams as? LinearLayout.LayoutParams)?.apply {
                        setMargins((lLeft * (1 + factor * 0.6f)).roundToInt(), 0, (lRight * (1 + factor * 0.6f)).roundToInt(), 0)
                        fWidth?.let { width = (it * (1 + factor * 0.3f)).roundToInt() }
                    }
                    viewMember?.requestLayout()
                }
            }
        })
    }

    /**
     * Only cancels each member's fastest animation; visibility and bound data stay as they are.
     */
    fun clearMembers() {
        (findCachedView(R.id.group_member_1) as? ProfileView)?.apply {
            cancelFastestAnimation()
        }
        (findCachedView(R.id.group_member_2) as? ProfileView)?.apply {
            cancelFastestAnimation()
        }
        (findCachedView(R.id.group_member_3) as? ProfileView)?.apply {
            cancelFastestAnimation()
        }
    }

    /**
     * A null lookup is stored but treated as missing, so that id is searched again on the next
     * call.
     */
    fun findCachedView(Id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        if (viewCache!![Id] == null) {
            viewCache!![Id] = findViewById(Id)
        }
        return viewCache!![Id]
    }
}
