/*
 * Factory that Dagger builds with a UserController. It wraps each view it receives in a
 * StageEmptyViewHolder that shares that controller.
 */
package com.edu.classroom.student.stage

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewHolderFactory
import com.edu.classroom.user.api.UserController
import javax.inject.Inject

class StageEmptyViewHolderFactory @Inject constructor(private val userManager: UserController) : ViewHolderFactory {
    override fun createViewHolder(view: View): RecyclerView.ViewHolder = StageEmptyViewHolder(view, userManager)
}
