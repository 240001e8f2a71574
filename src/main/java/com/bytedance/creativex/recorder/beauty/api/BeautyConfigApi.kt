/*
 * Defines a beauty configuration scope that exposes a BeautySource, an enabled flag and an
 * optional callback receiving a Context and a String.
 */
package com.bytedance.creativex.recorder.beauty.api

import android.content.Context
import com.bytedance.livedata.LogicScope
import com.ss.android.ugc.aweme.tools.beauty.manager.BeautySource
import com.ss.android.ugc.aweme.tools.beauty.service.BeautyModule

interface BeautyConfigApi : LogicScope, BeautyModule {

    val beautyManager: BeautySource

    val isEnabled: Boolean

    val callback: ((Context, String) -> Unit)?
}
