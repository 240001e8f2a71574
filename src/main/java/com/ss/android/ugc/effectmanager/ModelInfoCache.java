/*
 * Holds a collection of ModelItem wrappers keyed by string and a name-to-ModelInfo map derived
 * from it. setModelSource replaces the collection and rebuilds the map. getModelInfos refills the
 * map when it is empty, and getModelFileUrl scans the collection by model name. Both read
 * modelSource, so it must be set first.
 */
package com.ss.android.ugc.effectmanager;

import com.ss.android.ugc.effectmanager.common.ModelCollection;
import com.ss.android.ugc.effectmanager.model.ExtendedUrlModel;
import com.ss.android.ugc.effectmanager.model.ModelInfo;

import java.util.HashMap;
import java.util.Map;

public class ModelInfoCache {

    public static class ModelItem {
        private ModelInfo modelInfo;

        public ModelItem(ModelInfo modelInfo) {
            this.modelInfo = modelInfo;
            modelInfo.getName();
        }

        public String getModelName() {
            return modelInfo.getName();
        }

        public ModelInfo getModelInfo() {
            return modelInfo;
        }

        public ExtendedUrlModel getFileUrl() {
            return modelInfo.getFileUrl();
        }

        /**
         * Two items are equal when their ModelInfo objects are equal, and hashCode delegates the
         * same way, keeping equals and hashCode consistent for hash-based collections.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ModelItem modelItem = (ModelItem) o;
            return modelInfo.equals(modelItem.modelInfo);
        }

        @Override
        public int hashCode() {
            return modelInfo.hashCode();
        }
    }

    public ModelCollection<String, ModelItem> modelSource;

    Map<String, ModelInfo> modelInfos = new HashMap<>();

    /**
     * The map is cleared before refilling so names from a previous source do not linger; if two
     * items share a name, the one iterated later overwrites the earlier.
     */
    public void setModelSource(ModelCollection<String, ModelItem> modelSource) {
        this.modelSource = modelSource;
        modelInfos.clear();
        for (ModelItem modelItem : modelSource.values()) {
            modelInfos.put(modelItem.modelInfo.getName(), modelItem.modelInfo);
        }
    }

    /**
     * Linear scan returning the URL of the first item whose name matches exactly; an unknown name
     * throws IllegalArgumentException rather than returning null.
     */
    public ExtendedUrlModel getModelFileUrl(String modelName) {
        for (ModelItem item : modelSource.values()) {
            if (item.getModelName().equals(modelName)) {
                return item.getFileUrl();
            }
        }
        throw new IllegalArgumentException("modelName " + modelName + " doesn't exist");
    }

    /**
     * Returns the internal map itself, so changes a caller makes show up in this cache; an empty
     * map triggers a rebuild from modelSource on each call.
     */
    public Map<String, ModelInfo> getModelInfos() {
        if(modelInfos.isEmpty()) {
            for (ModelItem modelItem : modelSource.values()) {
                modelInfos.put(modelItem.modelInfo.getName(), modelItem.modelInfo);
            }
        }
        return modelInfos;
    }
}
