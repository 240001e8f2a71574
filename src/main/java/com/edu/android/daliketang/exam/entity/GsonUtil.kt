/*
 * Shares one Gson instance across the whole process.
 */
package com.edu.android.daliketang.exam.entity

import com.google.gson.Gson

/**
 * Gson单例
 */
object GsonUtil {

  val gson: Gson = Gson()
}
