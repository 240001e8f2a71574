/*
 * Receives a FetchFavoriteListResponse through the inherited ResultCallback on success, or a
 * TaskError through onError instead.
 */
package com.ss.android.ugc.effectmanager.effect.listener;

import com.ss.android.ugc.effectmanager.common.task.ResultCallback;
import com.ss.android.ugc.effectmanager.common.task.TaskError;
import com.ss.android.ugc.effectmanager.effect.model.net.FetchFavoriteListResponse;

public interface FavoriteListListener extends ResultCallback<FetchFavoriteListResponse> {

    void onError(TaskError e);
}
