/*
 * Subclasses SubjectiveAnalysisCard with a single constructor that takes a context and a
 * SubjectiveQuestionListener, and adds no behavior of its own.
 */
package com.edu.android.daliketang.exam.widget

import android.annotation.SuppressLint
import android.content.Context
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener

@SuppressLint("ViewConstructor")
class PaperListenerView (context: Context, paperListener: SubjectiveQuestionListener)
    : SubjectiveAnalysisCard(context, paperListener)
