/*
 * Marker interface with no members, passed as the tag to PostProcessor.process.
 */
package com.bytedance.lighten.core.listener;

public interface ImageTag {
}
