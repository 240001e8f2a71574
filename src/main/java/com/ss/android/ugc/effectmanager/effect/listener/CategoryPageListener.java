/*
 * Receives a CategoryPageModel through the inherited ResultCallback, or a TaskError through
 * onError. EffectChannelHandler calls one of the two, then unregisters the listener.
 */
package com.ss.android.ugc.effectmanager.effect.listener;

import com.ss.android.ugc.effectmanager.common.task.ResultCallback;
import com.ss.android.ugc.effectmanager.common.task.TaskError;
import com.ss.android.ugc.effectmanager.effect.model.CategoryPageModel;

public interface CategoryPageListener extends ResultCallback<CategoryPageModel> {

    void onError(TaskError e);
}
