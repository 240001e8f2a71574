/*
 * Shows one mini group's result card with its name, completion percentage, elapsed time and up to
 * three member profiles, and picks the name's shadow colour by whether the group was fastest. The
 * constructor inflates the layout and sets the name font. bindResult fills every field and can be
 * called again for another group, because it hides all member slots before showing the filled
 * ones. All views are reached through findCachedView, which keeps findViewById results in a lazily
 * created map. resetProfiles stops the fastest animation on all three slots.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.view.transition

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.pk.ui.trisplit.minigroup.entity.MiniGroup
import java.util.HashMap

class PVEResultGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Created on the first findCachedView call and maps view ids to the views found for them.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        inflate(context, R.layout.trisplit_minigroup_pve_result_group, this)
        (findCachedView(R.id.group_name_result) as TextView?)?.let {
            it.typeface = UiConfig.get().fontSupport.getPrimaryTypeface()
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindResult(group: MiniGroup, isFastest: Boolean) {
        (findCachedView(R.id.group_name_result) as TextView?)?.let {
            it.text = " ${group.groupName} "
        }
        (findCachedView(R.id.completion_degree) as TextView?)?.let {
            it.text = "完成度 ${group.completionDegree}% "
        }
        // consumedTime is split as milliseconds. 125000 gives allMin 2 and sec 5, so minutes and
        // seconds are shown, while 45000 gives allMin 0 and only 45 seconds is shown. allMin is
        // not wrapped at 60.
        val allMin = group.consumedTime / 1000 / 60
        val sec = group.consumedTime / 1000 % 60
        if (allMin != 0L) {
            (findCachedView(R.id.consumed_time) as TextView?)?.let {
                it.text = "队伍用时 ${allMin}分${sec}秒"
            }
        } else {
            (findCachedView(R.id.consumed_time) as TextView?)?.let {
                it.text = "队伍用时 ${sec}秒"
            }

        }
        if (isFastest) {
            (findCachedView(R.id.group_name_result) as TextView?)?.let {
                it.setShadowLayer(4f, 1f, 1f, Color.parseColor("#66F63920"))
            }
        } else {
            (findCachedView(R.id.group_name_result) as TextView?)?.let {
                it.setShadowLayer(4f, 1f, 1f, Color.parseColor("#66297DEE"))
            }
        }

        (findCachedView(R.id.group_member_1) as ProfileView?)?.let {
            it.visibility = View.GONE
        }
        (findCachedView(R.id.group_member_2) as ProfileView?)?.let {
            it.visibility = View.GONE
        }
        (findCachedView(R.id.group_member_3) as ProfileView?)?.let {
            it.visibility = View.GONE
        }
        group.groupMembers.getOrNull(0)?.let { member ->
            (findCachedView(R.id.group_member_1) as ProfileView?)?.let {
                it.visibility = View.VISIBLE
                // For every member the second argument is false and the third is the inverse of
                // isFastest.
                it.bindMember(member, false, !isFastest)
            }
        }
        group.groupMembers.getOrNull(1)?.let { member ->
            (findCachedView(R.id.group_member_2) as ProfileView?)?.let {
                it.visibility = View.VISIBLE
                it.bindMember(member, false, !isFastest)
            }
        }
        group.groupMembers.getOrNull(2)?.let { member ->
            (findCachedView(R.id.group_member_3) as ProfileView?)?.let {
                it.visibility = View.VISIBLE
                it.bindMember(member, false, !isFastest)
            }
        }
    }

    fun resetProfiles() {
        (findCachedView(R.id.group_member_1) as ProfileView?)?.let {
            it.cancelFastestAnimation()
        }
        (findCachedView(R.id.group_member_2) as ProfileView?)?.let {
            it.cancelFastestAnimation()
        }
        (findCachedView(R.id.group_member_3) as ProfileView?)?.let {
            it.cancelFastestAnimation()
        }
    }

    /**
     * Calls findViewById only when the map holds no non-null entry for id. A null result is
     * stored, but it reads back as absent, so the next call searches again.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
