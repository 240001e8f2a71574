/*
 * Combines GridAwareAdapter span handling with the StickyHeaderAdapter contract, and leaves every
 * member to subclasses.
 */
package com.ss.android.ugc.tools.view.widget.adapter

import androidx.recyclerview.widget.RecyclerView
import com.ss.android.ugc.tools.view.widget.adapter.stickyheader.StickyHeaderAdapter

abstract class DelegateStickyHeaderAdapter : GridAwareAdapter(), StickyHeaderAdapter<RecyclerView.ViewHolder> {
}
