// Stand-in for the settings SDK's request service (com.bytedance.news.common.settings.api.b_2): the app's own code that
// fetches the settings from its backend and returns the response.
package com.bytedance.news.common.settings.api;

public interface b_2 {
    c a();
}
