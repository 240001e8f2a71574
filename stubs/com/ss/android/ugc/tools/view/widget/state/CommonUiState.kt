// Stand-in for the tools SDK's common list state (com.ss.android.ugc.tools.view.widget.state.CommonUiState), outside
// code that can't be had: the states a stateful view shows.
package com.ss.android.ugc.tools.view.widget.state

enum class CommonUiState { NONE, LOADING, EMPTY, ERROR }
