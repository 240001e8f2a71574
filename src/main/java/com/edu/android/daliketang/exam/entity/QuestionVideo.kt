/*
 * Gson-mapped video attached to a question: id, cover URL, title and an integer duration.
 * Question.videos holds a list, which sub-questions share with their parent.
 */
package com.edu.android.daliketang.exam.entity

import com.google.gson.annotations.SerializedName

data class QuestionVideo(@SerializedName("video_id")
                         val vid: String,
                         @SerializedName("cover_url")
                         val coverUrl: String,
                         @SerializedName("title")
                         val title: String,
                         @SerializedName("duration")
                         val duration: Int)
