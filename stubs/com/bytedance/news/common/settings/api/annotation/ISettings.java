// Stand-in for the settings SDK's ISettings (com.bytedance.news.common.settings.api.annotation.ISettings): a settings
// interface, whose generated class takes each new settings data.
package com.bytedance.news.common.settings.api.annotation;

import com.bytedance.news.common.settings.api.e;

public interface ISettings {
    void updateSettings(e settingsData);
}
