/*
 * A single contract for fetching an effect: it turns an EffectRequest into a Task that yields a
 * FetchEffectResult.
 */
package com.ss.android.ugc.effectmanager.effect.fetcher;

import com.ss.android.ugc.effectmanager.common.task.Task;
import com.ss.android.ugc.effectmanager.effect.task.result.FetchEffectResult;

public interface EffectFetcher {

    Task<FetchEffectResult> fetchEffect(EffectRequest request);
}
