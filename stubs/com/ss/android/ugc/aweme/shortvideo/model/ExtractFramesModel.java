// Stand-in for the recorder tools SDK's extracted frames model (com.ss.android.ugc.aweme.shortvideo.model), outside
// code that can't be had: the frames taken from a recording for one kind of extraction, one list per recorded segment,
// and the folder they are written to, as the frame extractor keeps them. Called members only.
package com.ss.android.ugc.aweme.shortvideo.model;

import java.util.ArrayList;
import java.util.List;

public class ExtractFramesModel {
    private final String extractType;
    private String extractFramesDir;
    private final List<List<FrameItem>> segments = new ArrayList<>();

    public ExtractFramesModel(String extractType) {
        this.extractType = extractType;
    }

    public String getExtractFramesDir() {
        return extractFramesDir;
    }

    public void setExtractFramesDir(String extractFramesDir) {
        this.extractFramesDir = extractFramesDir;
    }

    /** a new segment's frames begin */
    public void addFrameSegment(List<FrameItem> segment) {
        segments.add(segment);
    }

    /** adds a frame to the last segment (a first one is begun when there is none) */
    public void addFrameAtLastSegment(FrameItem item) {
        if (segments.isEmpty()) {
            segments.add(new ArrayList<>());
        }
        segments.get(segments.size() - 1).add(item);
    }

    /** every segment's frames, in order */
    public List<FrameItem> getAllFrames() {
        List<FrameItem> all = new ArrayList<>();
        for (List<FrameItem> segment : segments) {
            all.addAll(segment);
        }
        return all;
    }

    /** drops the last segment's frames (its recording was dropped) */
    public void removeLastSegment() {
        if (!segments.isEmpty()) {
            segments.remove(segments.size() - 1);
        }
    }

    /** drops every frame */
    public void removeMultiImages() {
        segments.clear();
    }
}
