// Stand-in for the effect manager's algorithm model description (com.ss.android.ugc.effectmanager.model.ModelInfo),
// outside code that can't be had: a model's name and its file's URL, as the model source lists them, or as the
// effect platform's ModelInfo handed to its constructor holds them.
package com.ss.android.ugc.effectmanager.model;

public class ModelInfo {
    private String name;
    private ExtendedUrlModel fileUrl;

    public ModelInfo() {
    }

    public ModelInfo(com.ss.ugc.effectplatform.model.algorithm.ModelInfo platformModel) {
        if (platformModel != null) {
            name = platformModel.getName();
            fileUrl = platformModel.getFileUrl();
        }
    }

    public String getName() {
        return name;
    }

    public ExtendedUrlModel getFileUrl() {
        return fileUrl;
    }
}
