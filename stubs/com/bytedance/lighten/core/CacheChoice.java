// Stand-in for Lighten's disk cache choice (com.bytedance.lighten.core.CacheChoice), outside code that can't be had:
// which disk cache a request's image goes to; requests use the default one.
package com.bytedance.lighten.core;

public enum CacheChoice {
    DEFAULT
}
