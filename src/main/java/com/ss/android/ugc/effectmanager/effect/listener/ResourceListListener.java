/*
 * A result callback for a ResourceListModel: success goes through the inherited ResultCallback,
 * and failure goes through onError with a TaskError.
 */
package com.ss.android.ugc.effectmanager.effect.listener;

import com.ss.android.ugc.effectmanager.common.task.ResultCallback;
import com.ss.android.ugc.effectmanager.common.task.TaskError;
import com.ss.android.ugc.effectmanager.effect.model.ResourceListModel;

public interface ResourceListListener extends ResultCallback<ResourceListModel> {

    void onError(TaskError e);
}
