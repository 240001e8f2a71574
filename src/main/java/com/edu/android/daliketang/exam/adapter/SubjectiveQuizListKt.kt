/*
 * Finds the first element whose type equals data's type, ignoring other fields, and returns its
 * index or -1.
 */
package com.edu.android.daliketang.exam.adapter

import com.edu.android.daliketang.exam.entity.SubjectiveQuizData

fun List<SubjectiveQuizData>.customIndexOf(data: SubjectiveQuizData): Int {
    this.forEachIndexed { index, subjectiveQuizData ->
        if(data.type == subjectiveQuizData.type){
            return index
        }
    }
    return -1
}
