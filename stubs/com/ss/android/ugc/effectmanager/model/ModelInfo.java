// Stand-in for the effect manager's algorithm model description (com.ss.android.ugc.effectmanager.model.ModelInfo),
// outside code that can't be had: a model's name and its file's URL, as the model source lists them.
package com.ss.android.ugc.effectmanager.model;

public class ModelInfo {
    private String name;
    private ExtendedUrlModel fileUrl;

    public String getName() {
        return name;
    }

    public ExtendedUrlModel getFileUrl() {
        return fileUrl;
    }
}
