/*
 * ViewHolder for an empty stage slot. It exposes its root view through LayoutContainer for
 * synthetic view lookups and carries a UserController.
 */
package com.edu.classroom.student.stage

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.edu.classroom.user.api.UserController
import kotlinx.android.extensions.LayoutContainer

class StageEmptyViewHolder(override val containerView: View,
                           private val userInfoManager: UserController)
    : RecyclerView.ViewHolder(containerView), LayoutContainer
