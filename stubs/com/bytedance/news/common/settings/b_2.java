// Stand-in for the settings SDK's config provider (com.bytedance.news.common.settings.b_2): hands the settings client
// its configuration when the client first needs it.
package com.bytedance.news.common.settings;

public interface b_2 {
    c a();
}
