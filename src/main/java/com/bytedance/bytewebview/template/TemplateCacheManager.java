/*
 * Singleton holding template entries by key. releaseTemplate is called when
 * TemplateWebViewSupplier's cache evicts a key; it resets that entry's WebView reference and load
 * record but keeps the entry in the map.
 */
package com.bytedance.bytewebview.template;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateCacheManager {

    private final List<Object> holders = new ArrayList<>();
    private final Map<String, TemplateEntry> entries = new HashMap<>();

    private static class CacheManagerHolder {
        private static final TemplateCacheManager instance = new TemplateCacheManager();
    }

    public static TemplateCacheManager getInstance() {
        return CacheManagerHolder.instance;
    }

    private TemplateCacheManager() {
        
    }
    
    /**
     * Unknown keys are ignored.
     */
    synchronized void releaseTemplate(String key) {
        TemplateEntry entry = entries.get(key);
        if (entry != null) {
            entry.release();
        }
    }

}
