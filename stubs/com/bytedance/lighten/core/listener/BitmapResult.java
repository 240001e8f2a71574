// Stand-in for Lighten's bitmap result (com.bytedance.lighten.core.listener.BitmapResult), outside code that can't be
// had: what a bitmap load hands its listener; BitmapResultHolder holds the decoded bitmap's reference.
package com.bytedance.lighten.core.listener;

public interface BitmapResult {
}
