// Stand-in for a pipeline library type (com.bytedance.pipeline.AppContextHolder, the name its callers use), outside
// code that can't be had: the context of a pipeline run, over the run's value type, that the chain's listeners are told
// of; they only pass it on, no member is called.
package com.bytedance.pipeline;

public interface AppContextHolder<T> {
}
