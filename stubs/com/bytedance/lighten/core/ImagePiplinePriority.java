// Stand-in for Lighten's request priority (com.bytedance.lighten.core.ImagePiplinePriority), outside code that can't be
// had: the priority a request is fetched with; requests are built at medium.
package com.bytedance.lighten.core;

public enum ImagePiplinePriority {
    MEDIUM
}
