/*
 * Wraps each RecyclerView item view in a CompeteMicAudioViewHolder that is built with the injected
 * Context.
 */
package com.edu.classroom.view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewHolderFactory
import javax.inject.Inject

class CompeteMicAudioViewHolderFactory @Inject constructor(private val context: Context) : ViewHolderFactory {
    override fun createViewHolder(itemView: View): RecyclerView.ViewHolder {
        return CompeteMicAudioViewHolder(context, itemView)
    }
}
