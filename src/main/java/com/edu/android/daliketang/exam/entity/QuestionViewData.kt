/*
 * Bundles one view item: an Int type plus an optional question node, question page and experiment
 * info. All three default to null, so an item carries only the parts passed in.
 */
package com.edu.android.daliketang.exam.entity

import com.edu.android.exam.api.ExperimentInfo
import com.edu.android.exam.api.QuestionNode
import com.meituan.robust.ChangeQuickRedirect

class QuestionViewData(
    val type: Int,
    val questionNode: QuestionNode? = null,
    val questionPage: QuestionPage? = null,
    val nobookExperiment: ExperimentInfo? = null
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
