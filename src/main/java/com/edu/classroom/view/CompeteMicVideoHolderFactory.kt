/*
 * Supplies the compete-mic video list with holders: each createViewHolder call wraps the inflated
 * view in a new CompeteMicVideoViewHolder that shares the injected context and user controller.
 */
package com.edu.classroom.view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewHolderFactory
import com.edu.classroom.user.api.UserController
import javax.inject.Inject

// 竞态麦位视频Holder工厂
class CompeteMicVideoHolderFactory @Inject constructor(
    private val context: Context,
    private val userManager: UserController
) : ViewHolderFactory {

    override fun createViewHolder(view: View): RecyclerView.ViewHolder {
        return CompeteMicVideoViewHolder(
            context,
            view,
            userManager
        )
    }
}
