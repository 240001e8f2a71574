/*
 * Common loader type returned by the factories; it adds nothing to ImageLoaderBase.
 */
package com.bytedance.lighten.core;

public interface ImageLoader extends ImageLoaderBase {

}
