/*
 * A batch-merger configuration block that does nothing, leaving the merger unchanged.
 */
package com.bytedance.jedi.model.repository

import com.bytedance.jedi.model.merge.Merger

internal object EmptyBatchBlock : Function1<Merger.BatchMerger<Any?, Any?, Any?, Any?>, Unit> {
    override fun invoke(p1: Merger.BatchMerger<Any?, Any?, Any?, Any?>) {}
}
