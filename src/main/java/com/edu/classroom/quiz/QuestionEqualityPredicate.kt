/*
 * Two requests count as equal only when the second one is not pending and both are equal.
 */
package com.edu.classroom.quiz

import io.reactivex.functions.BiPredicate

internal val QuestionEqualityPredicate = BiPredicate<BaseQuizManager.Request2, BaseQuizManager.Request2> { b1, b2 ->
    b2.isPending.not()  && b1 == b2
}
