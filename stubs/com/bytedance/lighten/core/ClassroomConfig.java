// Stand-in for a Lighten type (com.bytedance.lighten.core.ClassroomConfig, the name its callers use), outside code that
// can't be had: a request's cache strategy (an image request's cacheStrategy); its callers only hold or pass it, no
// member is called.
package com.bytedance.lighten.core;

public interface ClassroomConfig {
}
