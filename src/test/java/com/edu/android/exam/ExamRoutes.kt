package com.edu.android.exam

import android.content.Context
import com.bytedance.router.a.a_2
import com.bytedance.router.c_2
import com.bytedance.router.h

/** routes to the exam paper, kept by one interceptor for the whole run (the router keeps its interceptors) */
object ExamRoutes {
    val paper = mutableListOf<c_2>()

    init {
        h.a(object : a_2 {
            override fun a(route: c_2) = route.a().startsWith("//exam/exam_paper")
            override fun a(context: Context, route: c_2) = paper.add(route)
        })
    }
}
