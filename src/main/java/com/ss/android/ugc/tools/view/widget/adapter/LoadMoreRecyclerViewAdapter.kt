package com.ss.android.ugc.tools.view.widget.adapter

import com.ss.android.ugc.tools.view.widget.state.CommonUiState
import com.ss.android.ugc.tools.view.widget.state.StatefulView

/**
 * [FooterRecyclerViewAdapter] 的专用版本。
 *
 */
abstract class LoadMoreRecyclerViewAdapter : FooterRecyclerViewAdapter(), StatefulView<CommonUiState>
