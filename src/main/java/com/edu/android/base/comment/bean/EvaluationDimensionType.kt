package com.edu.android.base.comment.bean

import androidx.annotation.IntDef

/**
 * The kind of an evaluation dimension: 0 rates the lesson, 1 rates the teacher.
 */
@IntDef(0, 1)
@Retention(AnnotationRetention.SOURCE)
annotation class EvaluationDimensionType
