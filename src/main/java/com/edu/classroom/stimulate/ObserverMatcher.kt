/*
 * Predicate that matches a stored (filter, callback) pair when its callback equals, by ==, the
 * callback given to the constructor.
 */
package com.edu.classroom.stimulate

import com.edu.classroom.stimulate.entity.StimulateEntity

private class ObserverMatcher(private val observer: (StimulateEntity) -> Unit): (Pair<(StimulateEntity) -> Boolean, (StimulateEntity) -> Unit>) -> Boolean {
    override fun invoke(pair: Pair<(StimulateEntity) -> Boolean, (StimulateEntity) -> Unit>): Boolean {
        return pair.second == observer
    }
}
