// Stand-in for a Lighten type (com.bytedance.lighten.core.listener.GeckoConfig, the name its callers use), outside code
// that can't be had: the second value a request listener is told on a request's submit and completion; its callers only
// hold or pass it, no member is called.
package com.bytedance.lighten.core.listener;

public interface GeckoConfig {
}
