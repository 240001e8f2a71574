/*
 * Converts a wire-format Honor into the Honor2 entity, with a missing accumulative level becoming
 * zero required right answers and LevelUnknown.
 */
package com.edu.classroom.im.ui.utils

import com.edu.classroom.entity.AccumulativeHonorLevel2
import com.edu.classroom.entity.Honor2
import edu.drariza.common.Honor
import edu.drariza.common.HonorLevel

fun Honor.toJSONHonor(): Honor2 {
    return Honor2(
        honor_type.value,
        continuous_right_cnt,
        AccumulativeHonorLevel2(
            accumulative_honor_level?.min_right_cnt ?: 0,
            (accumulative_honor_level?.honor_level ?: HonorLevel.LevelUnknown).value
        )
    )
}
