// Stand-in for the settings SDK's migration source under the name its callers use (com.bytedance.news.common.settings
// .api.BaseQuizManager): a legacy store a local settings class copies a value from while its own storage lacks it.
package com.bytedance.news.common.settings.api;

public interface BaseQuizManager {
    int getInt(String key);

    long getLong(String key);

    boolean getBoolean(String key);

    String getString(String key);

    boolean contains(String key);
}
