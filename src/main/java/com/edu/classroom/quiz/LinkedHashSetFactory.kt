/*
 * Creates an empty, insertion-ordered set of BaseQuizManager.Request2 on each invocation.
 */
package com.edu.classroom.quiz

internal object LinkedHashSetFactory : () -> MutableSet<BaseQuizManager.Request2> {
    override fun invoke(): MutableSet<BaseQuizManager.Request2> {
        return LinkedHashSet()
    }
}
