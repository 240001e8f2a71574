// Stand-in for a pipeline library type (com.bytedance.pipeline.ClassroomConfig, the name its callers use), outside
// code that can't be had: the config of the pipeline step a chain's listeners are told of; they only pass it on, no
// member is called.
package com.bytedance.pipeline;

public interface ClassroomConfig {
}
