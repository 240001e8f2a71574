// Stand-in for the effects tools SDK's filter bean (com.ss.android.ugc.aweme.filter.FilterBean), outside code that
// can't be had: the type of the filter a video homework compile applies; no filter is downloaded or rendered here,
// and the compile settings that hold it read none of its members.
package com.ss.android.ugc.aweme.filter

open class FilterBean
