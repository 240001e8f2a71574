/*
 * Builds the header view for a given header type inside the RecyclerView.
 */
package com.ss.android.ugc.tools.view.widget.adapter.stickyheader.provider

import android.view.View

import androidx.recyclerview.widget.RecyclerView

interface HeaderViewProvider {
    fun createHeaderView(parent: RecyclerView, type: Int): View
}
