/*
 * A key-merger configuration block with an empty body, so the merger stays as constructed.
 */
package com.bytedance.jedi.model.repository

import com.bytedance.jedi.model.merge.Merger

internal object EmptyKeyBlockAlt : Function1<Merger.KeyMerger<Any?, Any?, Any?, Any?>, Unit> {
    override fun invoke(p1: Merger.KeyMerger<Any?, Any?, Any?, Any?>) {}
}
