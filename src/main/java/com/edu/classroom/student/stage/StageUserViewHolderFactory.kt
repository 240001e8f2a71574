/*
 * Factory that Dagger builds with a UserController. It turns each view it receives into a
 * StageUserViewHolder, passing that controller along.
 */
package com.edu.classroom.student.stage

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewHolderFactory
import com.edu.classroom.user.api.UserController
import javax.inject.Inject

class StageUserViewHolderFactory @Inject constructor(private val userManager: UserController) : ViewHolderFactory {
    override fun createViewHolder(view: View): RecyclerView.ViewHolder = StageUserViewHolder(view, userManager)
}
