/*
 * Receives a PanelInfoModel or a TaskError. EffectChannelHandler calls one of them for code 22
 * EffectEvent messages, then unregisters the listener.
 */
package com.ss.android.ugc.effectmanager.effect.listener;

import com.ss.android.ugc.effectmanager.common.task.ResultCallback;
import com.ss.android.ugc.effectmanager.common.task.TaskError;
import com.ss.android.ugc.effectmanager.effect.model.PanelInfoModel;

public interface PanelInfoListener extends ResultCallback<PanelInfoModel> {

    void onError(TaskError e);
}
