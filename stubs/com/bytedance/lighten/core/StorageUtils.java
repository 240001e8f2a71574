// Stand-in for a Lighten type (com.bytedance.lighten.core.StorageUtils, the name its callers use), outside code that
// can't be had: the context a request carries for its listeners (an image request's requestContext); its callers only
// hold or pass it, no member is called.
package com.bytedance.lighten.core;

public interface StorageUtils {
}
