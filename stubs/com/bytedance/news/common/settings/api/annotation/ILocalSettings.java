// Stand-in for the settings SDK's ILocalSettings (com.bytedance.news.common.settings.api.annotation.ILocalSettings): a
// settings interface whose values are only kept on the device.
package com.bytedance.news.common.settings.api.annotation;

public interface ILocalSettings {
}
