package com.edu.android.daliketang.exam.entity

/**
 * One axis of the ability radar chart (RadarView): its label, the primary value and the second
 * value drawn over it, both on the chart's 0-100 scale.
 */
class RadarEntry(
    val label: String,
    val value: Float,
    val subValue: Float
)
