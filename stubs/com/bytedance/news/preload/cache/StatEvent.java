// Stand-in for the web preload cache's stat event (com.bytedance.news.preload.cache.StatEvent), a class of the
// preload SDK that the tree lacks: the event PreloadStats hands to its listeners. Nothing in the build fires one yet.
package com.bytedance.news.preload.cache;

public class StatEvent {
}
