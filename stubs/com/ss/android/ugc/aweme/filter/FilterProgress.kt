// Stand-in for the filter SDK's intensity helper (com.ss.android.ugc.aweme.filter), outside code that can't be had: a
// filter's intensity is the one stored for its id in the map, else the given one.
package com.ss.android.ugc.aweme.filter

fun calculateProgress(filterBean: FilterBean, progress: Int, progressMap: Map<Int, Int>): Int =
    progressMap[filterBean.id] ?: progress
