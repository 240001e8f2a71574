/*
 * Binds one course card's data to a list item view: a title with a rounded tag on its label, a
 * date line, up to three teacher slots, a task area and an optional next-live line. bindCard is
 * the entry point. It stores the card's id, status and task count in inherited fields, then calls
 * bindTeachers, which picks a slot layout and hands each slot to bindTeacher or bindTeacherAvatar.
 * Every view lookup goes through findViewByIdCached, which keeps a per-holder map from id to view.
 * Each method first asks the patch proxy, and returns at once when the proxy reports the call as
 * supported.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.bytedance.common.utility.UIUtils
import com.bytedance.common.utility.Logger
import com.edu.android.course.api.model.Teacher
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.model.BankeCard
import com.edu.android.widget.RoundBackgroundSpan
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.flexbox.FlexboxLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * containerView is the root that findViewByIdCached searches. Views keep state between binds, so
 * most branches below set the visibility of every view they manage.
 */
class CourseInfo2ViewHolder(override val containerView: View) :
    CourseBaseViewHolder(containerView) {
    companion object {
        /**
         * One static slot shared by all instances; every proxy call below passes it, including the
         * one inside the pre-draw listener.
         */
        @JvmField var patchRedirect: ChangeQuickRedirect? = null
    }

    @SuppressLint("SetTextI18n")
    fun bindCard(card: BankeCard) {
        // A supported proxy result replaces the whole bind, so none of the view updates below run.
        if (PatchProxy.proxy(arrayOf<Any>(card), this, patchRedirect, false, 12485).isSupported) {
            return
        }
        // These inherited fields are set before any view work; bankeId is later passed to the tag
        // renderer for task tags.
        bankeId = card.bankeId
        bankeStatus = card.bankeStatusForTea
        outCount = card.taskCount
        val itemView = containerView
        // The label is placed before the title so the tag span can start at index 0, e.g. label
        // "AB" + title "Math" gives a span over indices 0 until 2.
        val text = SpannableString(card.bankeLabel + card.title)
        // The span uses the primary colour as its background and white as its text colour, sized
        // from the common tag text dimension.
        val mainColor = itemView.resources.getColor(R.color.primary_color_c0)
        val span = RoundBackgroundSpan(
            itemView.context, mainColor, Color.WHITE,
            itemView.resources.getDimensionPixelSize(R.dimen.common_tag_text_size),
            findViewByIdCached(R.id.title) as TextView
        )
        // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the label is not styled.
        text.setSpan(span, 0, card.bankeLabel.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        (findViewByIdCached(R.id.title) as TextView).text = text
        // For bankeType 6 the date is prefixed with the section count and a dot separator; any
        // other type shows the bare date.
        when {
            card.bankeType == 6 -> {
                (findViewByIdCached(R.id.date) as TextView).text =
                    "共${card.keshiSectionCount}节课 · ${card.date}"
            }
            else -> {
                (findViewByIdCached(R.id.date) as TextView).text = card.date
            }
        }
        // Teacher slots are bound before the task area, and they do not depend on it.
        bindTeachers(card.teachers)

        val recentLiveInfo = card.recentLiveInfo
        val status = recentLiveInfo?.status
        // Live info takes priority over task state when it is present and either living or has a
        // status above NORMAL: only the divider stays visible.
        if (recentLiveInfo != null && (recentLiveInfo.isLiving || (status != null && status > BankeCard.LiveStatus.NORMAL))) {
            findViewByIdCached(R.id.divider)!!.visibility = View.VISIBLE
            findViewByIdCached(R.id.blank)!!.visibility = View.GONE
            (findViewByIdCached(R.id.unfinishedGroup) as FlexboxLayout).visibility = View.GONE
            (findViewByIdCached(R.id.task_hint) as TextView).visibility = View.GONE
        } else if (card.userBankeStatus != 1) {
            findViewByIdCached(R.id.divider)!!.visibility = View.VISIBLE
            findViewByIdCached(R.id.blank)!!.visibility = View.GONE
            (findViewByIdCached(R.id.unfinishedGroup) as FlexboxLayout).visibility = View.GONE
            (findViewByIdCached(R.id.task_hint) as TextView).visibility = View.GONE
        } else {
            // Only values 0 to 4 are handled; any other taskStatus leaves divider, blank, tag
            // group and hint as an earlier bind left them.
            when (card.taskStatus) {
                0 -> {
                    findViewByIdCached(R.id.divider)!!.visibility = View.GONE
                    findViewByIdCached(R.id.blank)!!.visibility = View.GONE
                    (findViewByIdCached(R.id.unfinishedGroup) as FlexboxLayout).visibility = View.GONE
                    (findViewByIdCached(R.id.task_hint) as TextView).visibility = View.GONE
                }
                // Statuses 4 and 3 share one layout, with divider, blank and hint shown and tags
                // hidden; only the hint text differs.
                4 -> {
                    findViewByIdCached(R.id.divider)!!.visibility = View.VISIBLE
                    findViewByIdCached(R.id.blank)!!.visibility = View.VISIBLE
                    (findViewByIdCached(R.id.unfinishedGroup) as FlexboxLayout).visibility = View.GONE
                    (findViewByIdCached(R.id.task_hint) as TextView).visibility = View.VISIBLE
                    (findViewByIdCached(R.id.task_hint) as TextView).text = "真棒！你已完成所有任务！"
                }
                3 -> {
                    findViewByIdCached(R.id.divider)!!.visibility = View.VISIBLE
                    findViewByIdCached(R.id.blank)!!.visibility = View.VISIBLE
                    (findViewByIdCached(R.id.unfinishedGroup) as FlexboxLayout).visibility = View.GONE
                    (findViewByIdCached(R.id.task_hint) as TextView).visibility = View.VISIBLE
                    (findViewByIdCached(R.id.task_hint) as TextView).text = "真棒！你完成了已布置的任务！"
                }
                // Status 2 shows the tag group only when there are tasks to render, and the hint
                // is always hidden.
                2 -> {
                    findViewByIdCached(R.id.divider)!!.visibility = View.VISIBLE
                    findViewByIdCached(R.id.blank)!!.visibility = View.VISIBLE
                    (findViewByIdCached(R.id.unfinishedGroup) as FlexboxLayout).visibility = View.VISIBLE
                    (findViewByIdCached(R.id.task_hint) as TextView).visibility = View.GONE
                    // An empty task list hides the tag group even though it was just made visible,
                    // so no empty row is left.
                    if (card.taskList.isEmpty()) {
                        (findViewByIdCached(R.id.unfinishedGroup) as FlexboxLayout).visibility = View.GONE
                    } else {
                        (findViewByIdCached(R.id.unfinishedGroup) as FlexboxLayout).visibility = View.VISIBLE
                        // The renderer fills the flexbox from the task list, using this card's
                        // bankeId, an empty string, the "banke_list" label and fixed numeric
                        // arguments.
                        CourseTagRenderer.renderTags(
                            containerView.context,
                            findViewByIdCached(R.id.unfinishedGroup) as FlexboxLayout,
                            card.taskList,
                            bankeId,
                            "",
                            "banke_list",
                            0,
                            4,
                            8,
                            6
                        )
                    }
                }
                // Status 1 collapses the task area the same way as status 0.
                1 -> {
                    findViewByIdCached(R.id.divider)!!.visibility = View.GONE
                    findViewByIdCached(R.id.blank)!!.visibility = View.GONE
                    (findViewByIdCached(R.id.unfinishedGroup) as FlexboxLayout).visibility = View.GONE
                    (findViewByIdCached(R.id.task_hint) as TextView).visibility = View.GONE
                }
            }
        }
        // The next-live line appears only when live info exists but is not living, and the card is
        // not type 6. Type 6 cards already carry the section count in the date line.
        if (recentLiveInfo != null && !recentLiveInfo.isLiving && card.bankeType != 6) {
            (findViewByIdCached(R.id.next_date) as TextView).visibility = View.VISIBLE
            (findViewByIdCached(R.id.date_split) as TextView).visibility = View.VISIBLE
            (findViewByIdCached(R.id.next_date) as TextView).text = recentLiveInfo.liveTextShow
            // Type 7 hides the next-live text but keeps the separator visible as set just above.
            if (card.bankeType != null && card.bankeType == 7) {
                (findViewByIdCached(R.id.next_date) as TextView).visibility = View.GONE
            }
            (findViewByIdCached(R.id.date_group) as FlexboxLayout).viewTreeObserver.addOnPreDrawListener(object :
                ViewTreeObserver.OnPreDrawListener {
                // Runs once, before the first draw after this bind, when the flexbox has already
                // measured its lines.
                override fun onPreDraw(): Boolean {
                    val result: PatchProxyResult =
                        PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 12491)
                    if (result.isSupported) {
                        return result.result as Boolean
                    }
                    // The flex line counts are only logged; the decision uses flexLines below.
                    val size = (findViewByIdCached(R.id.date_group) as FlexboxLayout).flexLines.size
                    Logger.d("devlog", "flex ${size} ${(findViewByIdCached(R.id.date_group) as FlexboxLayout).flexLinesInternal.size}")
                    // Hide the separator once the date group wraps onto more than one line
                    if ((findViewByIdCached(R.id.date_group) as FlexboxLayout).flexLines.size > 1) {
                        (findViewByIdCached(R.id.date_split) as TextView).visibility = View.INVISIBLE
                    }
                    (findViewByIdCached(R.id.date_group) as FlexboxLayout).requestLayout()
                    (findViewByIdCached(R.id.date_group) as FlexboxLayout).viewTreeObserver.removeOnPreDrawListener(this)
                    // The listener removes itself first, then returns false to cancel this draw
                    // pass, so the frame is drawn after the requested layout with the separator's
                    // new visibility.
                    return false
                }
            })
        } else {
            (findViewByIdCached(R.id.next_date) as TextView).visibility = View.GONE
            (findViewByIdCached(R.id.date_split) as TextView).visibility = View.GONE
        }

    }

    /**
     * Picks one of four slot layouts from the number and types of teachers. Each branch sets every
     * slot group, so no earlier bind's layout leaks through.
     */
    private fun bindTeachers(teachers: List<Teacher>) {
        if (PatchProxy.proxy(arrayOf<Any>(teachers), this, patchRedirect, false, 12486).isSupported) {
            return
        }
        // Resets teacher1Avatar's left margin to 16 dp on every bind, because the first branch
        // below may have set it to 8 dp for this same view.
        val layoutParams =
            (findViewByIdCached(R.id.teacher1Avatar) as SimpleDraweeView).layoutParams as ConstraintLayout.LayoutParams
        layoutParams.leftMargin = UIUtils.dip2Px((findViewByIdCached(R.id.teacher1Avatar) as SimpleDraweeView).context, 16F).toInt()
        (findViewByIdCached(R.id.teacher1Avatar) as SimpleDraweeView).layoutParams = layoutParams
        when {
            // This branch needs at least three teachers, at least two of them with type 1, so
            // mainTeachers[0] and [1] always exist. Example: [type 1 A, type 1 B, type 2 C] gives
            // A in slot 0 with the name row, B's avatar in slot 1, and C in slot 2.
            teachers.size >= 3 && teachers.count { it.teacherType == 1 } >= 2 -> {
                // Teachers whose type is neither 1 nor 2 fall into neither list and are not shown
                // in this branch.
                val mainTeachers = teachers.filter { it.teacherType == 1 }
                val viceTeachers = teachers.filter { it.teacherType == 2 }

                (findViewByIdCached(R.id.teacher0Avatar) as SimpleDraweeView).visibility = View.VISIBLE
                (findViewByIdCached(R.id.teacherGroup1) as Group).visibility = View.VISIBLE
                (findViewByIdCached(R.id.teacherGroup3) as Group).visibility = View.GONE

                // The tighter 8 dp margin places the second type-1 avatar close to the first,
                // which sits in teacher0Avatar.
                val layoutParams =
                    (findViewByIdCached(R.id.teacher1Avatar) as SimpleDraweeView).layoutParams as ConstraintLayout.LayoutParams
                layoutParams.leftMargin = UIUtils.dip2Px((findViewByIdCached(R.id.teacher1Avatar) as SimpleDraweeView).context, 8F).toInt()
                (findViewByIdCached(R.id.teacher1Avatar) as SimpleDraweeView).layoutParams = layoutParams

                // The first type-1 teacher uses teacher0's avatar but teacher1's name and type
                // views. Passing true adds a suffix to the name, because the second type-1 teacher
                // shows only an avatar.
                bindTeacher(
                    mainTeachers[0],
                    findViewByIdCached(R.id.teacher0Avatar) as SimpleDraweeView,
                    findViewByIdCached(R.id.teacher1Name) as TextView,
                    findViewByIdCached(R.id.teacher1Type) as TextView?,
                    true
                )
                bindTeacherAvatar(mainTeachers[1], findViewByIdCached(R.id.teacher1Avatar) as SimpleDraweeView)

                // With no type-2 teacher, slot 2 is hidden instead of keeping stale data.
                if (viceTeachers.isEmpty()) {
                    (findViewByIdCached(R.id.teacherGroup2) as Group).visibility = View.GONE
                } else {
                    (findViewByIdCached(R.id.teacherGroup2) as Group).visibility = View.VISIBLE
                    bindTeacher(
                        viceTeachers[0],
                        findViewByIdCached(R.id.teacher2Avatar) as SimpleDraweeView,
                        findViewByIdCached(R.id.teacher2Name) as TextView,
                        findViewByIdCached(R.id.teacher2Type) as TextView?,
                        false
                    )
                }
            }
            // Reached by any list of two or more teachers that fails the first test, such as [type
            // 1, type 1] or [type 1, type 2, type 2]. Only the first two teachers are shown, in
            // list order.
            teachers.size >= 2 -> {
                (findViewByIdCached(R.id.teacher0Avatar) as SimpleDraweeView).visibility = View.GONE
                (findViewByIdCached(R.id.teacherGroup1) as Group).visibility = View.VISIBLE
                (findViewByIdCached(R.id.teacherGroup2) as Group).visibility = View.VISIBLE
                (findViewByIdCached(R.id.teacherGroup3) as Group).visibility = View.GONE

                bindTeacher(
                    teachers[0],
                    findViewByIdCached(R.id.teacher1Avatar) as SimpleDraweeView,
                    findViewByIdCached(R.id.teacher1Name) as TextView,
                    findViewByIdCached(R.id.teacher1Type) as TextView?,
                    false
                )
                bindTeacher(
                    teachers[1],
                    findViewByIdCached(R.id.teacher2Avatar) as SimpleDraweeView,
                    findViewByIdCached(R.id.teacher2Name) as TextView,
                    findViewByIdCached(R.id.teacher2Type) as TextView?,
                    false
                )
            }
            // A single teacher uses the separate slot 3, which has no type view, so null is passed
            // for it.
            teachers.size == 1 -> {
                (findViewByIdCached(R.id.teacher0Avatar) as SimpleDraweeView).visibility = View.GONE
                (findViewByIdCached(R.id.teacherGroup1) as Group).visibility = View.GONE
                (findViewByIdCached(R.id.teacherGroup2) as Group).visibility = View.GONE
                (findViewByIdCached(R.id.teacherGroup3) as Group).visibility = View.VISIBLE
                bindTeacher(
                    teachers[0],
                    findViewByIdCached(R.id.teacher3Avatar) as SimpleDraweeView,
                    findViewByIdCached(R.id.teacher3Name) as TextView,
                    null,
                    false
                )
            }
            else -> {
                (findViewByIdCached(R.id.teacher0Avatar) as SimpleDraweeView).visibility = View.GONE
                (findViewByIdCached(R.id.teacherGroup1) as Group).visibility = View.GONE
                (findViewByIdCached(R.id.teacherGroup2) as Group).visibility = View.GONE
                (findViewByIdCached(R.id.teacherGroup3) as Group).visibility = View.GONE
            }
        }
    }

    /**
     * Sets avatar and name for one slot; isCloudTeacher only changes the name text.
     */
    private fun bindTeacher(
        teacher: Teacher,
        avatar: SimpleDraweeView,
        name: TextView,
        teachType: TextView?,
        isCloudTeacher: Boolean
    ) {
        // The Boolean is passed to the proxy as a byte, 1 or 0.
        if (PatchProxy.proxy(
                arrayOf<Any?>(teacher, avatar, name, teachType, (if (isCloudTeacher) 1 else 0).toByte()),
                this,
                patchRedirect,
                false,
                12487
            ).isSupported
        ) {
            return
        }
        avatar.setImageURI(teacher.avatarUrl)
        if (isCloudTeacher) {
            // Appends a fixed suffix character to the name, used when more teachers share this
            // row.
            name.text = "${teacher.name}等"
        } else {
            name.text = teacher.name
        }
        name.invalidate()
        // The safe call skips the type text for slots that have no type view.
        teachType?.text = teacher.readableTeacherType
    }

    /**
     * Sets only the avatar image; the name row for this teacher is not touched.
     */
    private fun bindTeacherAvatar(teacher: Teacher, avatar: SimpleDraweeView) {
        if (PatchProxy.proxy(arrayOf<Any>(teacher, avatar), this, patchRedirect, false, 12488).isSupported) {
            return
        }
        avatar.setImageURI(teacher.avatarUrl)
    }

    /**
     * Created on the first lookup and kept for the holder's lifetime.
     */
    private var viewCache35: HashMap<Int, View?>? = null
    /**
     * Returns the cached view for id, or looks it up under containerView. Callers cast the result
     * and often use !!, so a missing id fails at the call site.
     */
    fun findViewByIdCached(id: Int): View? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(id), this, patchRedirect, false, 12489)
        if (result.isSupported) {
            return result.result as View?
        }
        if (viewCache35 == null) {
            viewCache35 = java.util.HashMap()
        }
        // A null is stored when findViewById finds nothing, but the next call reads that null back
        // and searches again, so only found views save work.
        var view = viewCache35!![id]
        if (view == null) {
            view = containerView.findViewById(id)
            // Cache it
            viewCache35!![id] = view
        }
        return view
    }
}
