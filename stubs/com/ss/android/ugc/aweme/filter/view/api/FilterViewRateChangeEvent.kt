// Stand-in for the filter SDK's intensity bar event (com.ss.android.ugc.aweme.filter.view.api), outside code that
// can't be had: the kind of change a drag on the filter intensity bar reports; its one reader ignores it.
package com.ss.android.ugc.aweme.filter.view.api

class FilterViewRateChangeEvent
