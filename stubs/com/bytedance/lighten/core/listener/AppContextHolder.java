// Stand-in for a Lighten type (com.bytedance.lighten.core.listener.AppContextHolder, the name its callers use), outside
// code that can't be had: what a post-processor makes of a bitmap; its callers only hold or pass it, no member is
// called.
package com.bytedance.lighten.core.listener;

public interface AppContextHolder {
}
