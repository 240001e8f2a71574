/*
 * Wraps one AbsSubjectivePaperFragment as a bound, mutable Kotlin property reference to its
 * examination property. Reflective get and set calls then read and write that property on the
 * given fragment.
 */
package com.edu.android.daliketang.exam.fragment

import com.edu.android.exam.api.UserExamination
import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound reference to the fragment's examination property.
class ExaminationPropertyReference(fragment: AbsSubjectivePaperFragment) :
        MutablePropertyReference0Impl(fragment, AbsSubjectivePaperFragment::class.java, "examination",
                "getExamination()Lcom/edu/android/exam/api/UserExamination;", 0) {
    override fun get(): Any? = (receiver as AbsSubjectivePaperFragment).examination

    /**
     * A null or non-UserExamination value makes this cast throw.
     */
    override fun set(value: Any?) {
        (receiver as AbsSubjectivePaperFragment).examination = value as UserExamination
    }

}
