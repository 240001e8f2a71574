// Stand-in for the recorder tools SDK's filter logic component (com.bytedance.creativex.recorder.filter.core),
// outside code that can't be had: it holds its host activity and its config (the filter repository, the filter
// source and the host's filter state store) and hands out the filter API. No filter is rendered (the recorder is a
// stand-in). Called members only.
package com.bytedance.creativex.recorder.filter.core

import androidx.appcompat.app.AppCompatActivity
import com.bytedance.creativex.recorder.filter.api.FilterLogicStore
import com.bytedance.creativex.recorder.filter.api.a_2
import com.bytedance.livedata.LogicComponent
import com.bytedance.objectcontainer.e
import com.ss.android.ugc.aweme.filter.repository.internal.main.FilterRepositoryBuilder
import com.ss.android.ugc.aweme.filter.repository.internal.main.FilterSourceFactory

open class FilterLogicComponent(
    private val container: e,
    val activity: AppCompatActivity,
    val config: Config
) : LogicComponent<a_2>(), a_2 {
    override val scope: a_2
        get() = this

    class Config(
        val repository: FilterRepositoryBuilder.Repository,
        val source: FilterSourceFactory.Source,
        val store: FilterLogicStore
    )
}
