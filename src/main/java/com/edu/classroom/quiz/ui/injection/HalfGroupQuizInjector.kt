/*
 * Injection contract that HalfGroupQuizStaticFragment looks up through ComponentFinder in
 * onAttach.
 */
package com.edu.classroom.quiz.ui.injection

import com.edu.classroom.quiz.ui.normal.HalfGroupQuizStaticFragment

interface HalfGroupQuizInjector {
    fun inject(fragment: HalfGroupQuizStaticFragment)
}
