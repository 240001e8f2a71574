/*
 * Ties each image scene to the string tag it carries.
 */
package com.edu.android.daliketang.exam.entity

enum class ImageScene(val scene: String) {
    CONTENT("exercise_question"), UPLOAD("exercise_upload"), ANSWER("detail_answer"), ANALYSIS("detail_question"), HISTORY(
        "history"
    )
}
