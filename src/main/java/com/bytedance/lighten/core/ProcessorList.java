package com.bytedance.lighten.core;

import com.bytedance.lighten.core.listener.PostProcessor;

import java.util.List;

/**
 * A post processor Class to handle Image Post Processors.
 */
public class ProcessorList {

    /**
     * May be null. getProcessors returns this list itself, not a copy.
     */
    private List<PostProcessor> processors;

    public List<PostProcessor> getProcessors() {
        return processors;
    }

}
