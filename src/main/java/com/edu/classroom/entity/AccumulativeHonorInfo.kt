/*
 * Holds a quiz result with accumulative-honor progress: eight constructor values go straight to
 * QuizResultBase, while count, honor and nextHonor stay here, and either honor may be null.
 */
package com.edu.classroom.entity

class AccumulativeHonorInfo(
    right_cnt: Int,
    wrong_cnt: Int,
    effect_type: Int,
    is_new_right: Boolean,
    val count: Int,
    val honor: AccumulativeHonorLevel2?,
    val nextHonor: AccumulativeHonorLevel2?,
    result_level: Int,
    result_effect: Int,
    result_extra: Int,
    text_content: String?

) : QuizResultBase(
    right_cnt,
    wrong_cnt,
    effect_type,
    is_new_right,
    result_level,
    result_effect,
    result_extra,
    text_content
)
