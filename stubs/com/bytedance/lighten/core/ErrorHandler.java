// Stand-in for Lighten's ErrorHandler (com.bytedance.lighten.core), outside code that can't be had: the loader config's
// handler of load errors; the loader config only holds it, no member is called.
package com.bytedance.lighten.core;

public interface ErrorHandler {
}
