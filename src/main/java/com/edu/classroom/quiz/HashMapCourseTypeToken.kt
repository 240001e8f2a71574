/*
 * Gson type token that keeps the generic HashMap<String, QuizAnswer> type for deserialization.
 */
package com.edu.classroom.quiz

import com.edu.classroom.courseware.api.provider.entity.QuizAnswer
import com.google.gson.reflect.TypeToken

internal class HashMapCourseTypeToken : TypeToken<HashMap<String, QuizAnswer>>()
