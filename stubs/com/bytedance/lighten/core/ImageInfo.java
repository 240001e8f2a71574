// Stand-in for Lighten's decoded image info (com.bytedance.lighten.core.ImageInfo), outside code that can't be had:
// what an image lifecycle listener is told of a set image; its listeners only pass it on or log it.
package com.bytedance.lighten.core;

public interface ImageInfo {
}
