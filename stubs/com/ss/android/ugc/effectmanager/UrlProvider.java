// Stand-in for the older effect manager's model download listener under the name its caller uses
// (com.ss.android.ugc.effectmanager.UrlProvider): how an effect's algorithm model download goes, in the older models.
package com.ss.android.ugc.effectmanager;

import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.model.ModelInfo;

public interface UrlProvider {
    void onDownloadSuccess(Effect effect, ModelInfo modelInfo);

    void onDownloadProgress(Effect effect, ModelInfo modelInfo, long progress);

    void onDownloadFailed(Effect effect, ModelInfo modelInfo, Exception error);

    void onError(Effect effect, Exception error);

    void onResult(boolean success, String resourceName, long errorCode, String errorMsg);
}
