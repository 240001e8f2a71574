// Stand-in for a Lighten type (com.bytedance.lighten.core.ListEndItem, the name its callers use), outside code that
// can't be had: what a request listener is told of a request when it is submitted and completed; its callers only hold
// or pass it, no member is called.
package com.bytedance.lighten.core;

public interface ListEndItem {
}
