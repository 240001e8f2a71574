/*
 * Builds, for the list, an RtcQualityViewHolder for each given view, and every holder shares the
 * injected UserController.
 */
package com.edu.classroom

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewHolderFactory
import com.edu.classroom.user.api.UserController
import javax.inject.Inject

class RtcQualityViewHolderFactory @Inject constructor(
        private val userManager: UserController
) : ViewHolderFactory {
    override fun createViewHolder(view: View): RecyclerView.ViewHolder {
        return RtcQualityViewHolder(view, userManager)
    }
}
