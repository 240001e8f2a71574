/*
 * A predicate-merger configuration block that does nothing, leaving the merger as constructed.
 */
package com.bytedance.jedi.model.repository

import com.bytedance.jedi.model.merge.Merger

internal object EmptyPredicateBlock :
    Function1<Merger.PredicateMerger<Any?, Any?, Any?, Any?>, Unit> {
    override fun invoke(p1: Merger.PredicateMerger<Any?, Any?, Any?, Any?>) {}
}
