/*
 * Runtime-retained annotation carrying the study-keci type codes 0 and 1.
 */
package com.edu.android.daliketang.mycourse.repository.model

@Retention(AnnotationRetention.RUNTIME)
annotation class StudyKeciType {

    companion object {
        const val StudyKeciTypeNormal = 0
        const val StudyKeciTypeRecord = 1
    }

}
