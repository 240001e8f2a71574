// Stand-in for the tools SDK's sticky header adapter (com.ss.android.ugc.tools.view.widget.adapter.stickyheader),
// outside code that can't be had: the marker of an adapter whose lists show sticky headers; its callers call no member.
package com.ss.android.ugc.tools.view.widget.adapter.stickyheader

import androidx.recyclerview.widget.RecyclerView

interface StickyHeaderAdapter<VH : RecyclerView.ViewHolder>
