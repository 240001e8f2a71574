/*
 * Recycler view holder that shows a remote user's name and live stream-quality stats. bindUser
 * first detaches the observer from the previously bound user. It then looks for a lifecycle owner
 * through the info text view. Only if an owner is found does it set the name and observe that
 * user's quality LiveData, writing each formatted map into the info view. boundUserId and observer
 * are the state that bind and unbind share. Without an owner, the new user gets no name or stats.
 */
package com.edu.classroom

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.R
import com.edu.classroom.animation.describeUid
import com.edu.classroom.animation.formatStreamStats
import com.edu.classroom.base.utils.LifecycleUtils
import com.edu.classroom.user.api.UserController
import kotlinx.android.extensions.LayoutContainer

internal class RtcQualityViewHolder(override val containerView: View, private val userInfoManager: UserController) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    private var boundUserId: String? = null
    /**
     * Assigned in bindUser before boundUserId, so unbindUser, which needs a non-null id, never
     * reads it uninitialized.
     */
    private lateinit var studentsVM: UserQualityViewModel

    private var observer: Observer<Map<String, Map<String, String>>>? = null

    /**
     * 绑定数据和View
     */
    fun bindUser(userId: String, viewModel: UserQualityViewModel) {
        // Runs before the fields are overwritten, so the old user's LiveData stops updating this
        // reused row.
        unbindUser(boundUserId)
        this.studentsVM = viewModel
        boundUserId = userId
        // A missing view or a missing owner skips the whole binding.
        val lifecycleOwner = containerView.findViewById<TextView>(R.id.tv_remote_info)?.let { LifecycleUtils.findLifecycleOwner(it) }
        lifecycleOwner?.let {
            containerView.findViewById<TextView>(R.id.tv_remote_name)?.text = describeUid(userId, studentsVM.currentRole)
            observer = object : Observer<Map<String, Map<String, String>>> {
                override fun onChanged(map: Map<String, Map<String, String>>?) {
                    showStats(map)
                }

                private fun showStats(map: Map<String, Map<String, String>>?) {
                    containerView.findViewById<TextView>(R.id.tv_remote_info).text = formatStreamStats(map)
                }
            }
            // observer is non-null here because it was assigned just above.
            studentsVM.apertureProvider.getQualityByUid(userId).observe(it, observer!!)
        }
    }

    /**
     * The parameter shadows the field. Nothing happens if no user or no observer was ever bound.
     */
    private fun unbindUser(boundUserId: String?) {
        boundUserId?.let {
            observer?.let { obs ->
                studentsVM.apertureProvider.getQualityByUid(it).removeObserver(obs)
            }
        }
    }
}
