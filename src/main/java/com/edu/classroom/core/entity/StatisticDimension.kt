/*
 * Enumerates statistic dimensions, each carrying a fixed integer value from 0 to 2.
 */
package com.edu.classroom.core.entity

enum class StatisticDimension(val value: Int) {
    StatisticDimensionUnknown(0),
    StatisticRoomSet(1),
    StatisticSingleRoom(2);

    companion object
}
