/*
 * Contract a RecyclerView sticky-header setup queries for whether headers stick and how many there
 * are.
 */
package com.ss.android.ugc.tools.view.widget.adapter.stickyheader.callback

import androidx.recyclerview.widget.RecyclerView

interface HeaderCallback {

    fun isStickyHeader(parent: RecyclerView): Boolean

    fun getHeaderCount(parent: RecyclerView): Int
}
