/*
 * Three statistic scopes, each paired with an integer code 0 to 2.
 */
package edu.jalbelia.classroom.core.entity

enum class StatisticDimension(val value: Int) {
    StatisticDimensionUnknown(0),
    StatisticRoomSet(1),
    StatisticSingleRoom(2);

    companion object
}
