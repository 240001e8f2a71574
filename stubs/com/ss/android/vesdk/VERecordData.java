// Stand-in for the VE SDK's record data (com.ss.android.vesdk.VERecordData), outside code that can't be had: what a
// record session left in its recording folder: one entry per segment file (the recorder stand-in writes each stopped
// segment's length in milliseconds into its file), in the order they were recorded, or the segments it is made with.
// Called members only.
package com.ss.android.vesdk;

import com.ss.android.ugc.asve.recorder.RuntimeCallbackAdapter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class VERecordData {
    /** the joined video and audio */
    public String b;
    public String c;
    private final List<VERecordSegmentData> segments = new ArrayList<>();
    private boolean useMusic;

    public VERecordData() {
    }

    public VERecordData(List<VERecordSegmentData> segments, boolean useMusic) {
        this.segments.addAll(segments);
        this.useMusic = useMusic;
    }

    /** the session's record data; null when its recording folder holds no segment */
    public static VERecordData create(RuntimeCallbackAdapter adapter, boolean useMusic) {
        File dir = new File(adapter.getDirs().getRootDir(), "recording");
        VERecordData data = new VERecordData();
        data.useMusic = useMusic;
        long start = 0;
        for (int i = 0; ; i++) {
            File file = new File(dir, "segment_" + i + ".mp4");
            if (!file.isFile()) {
                break;
            }
            long length;
            try {
                length = Long.parseLong(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim());
            } catch (Exception e) {
                return null;
            }
            VERecordSegmentData segment = new VERecordSegmentData();
            segment.a = file.getAbsolutePath();
            segment.b = new File(dir, "segment_" + i + ".wav").getAbsolutePath();
            segment.c = length * 1000;
            segment.d = length * 1000;
            segment.e = 1f;
            segment.f = 1f;
            segment.g = ROTATE_DEGREE.ROTATE_NONE;
            segment.h = start * 1000;
            segment.i = (start + length) * 1000;
            start += length;
            data.segments.add(segment);
        }
        return data.segments.isEmpty() ? null : data;
    }

    /** the joined video, the same as b */
    public String getConcatVideoPath() {
        return b;
    }

    public void setConcatVideoPath(String path) {
        b = path;
    }

    /** the joined audio, the same as c */
    public String getConcatAudioPath() {
        return c;
    }

    public void setConcatAudioPath(String path) {
        c = path;
    }

    /** whether background music was recorded */
    public boolean c() {
        return useMusic;
    }

    public List<VERecordSegmentData> b() {
        return segments;
    }

    /** one segment: its video and audio files, lengths and start and end in microseconds, speeds and rotation */
    public static class VERecordSegmentData {
        public String a;
        public String b;
        public long c;
        public long d;
        public float e;
        public float f;
        public ROTATE_DEGREE g;
        public long h;
        public long i;
        /** whether the segment is kept in the recording */
        public boolean j = true;

        public VERecordSegmentData() {
        }

        public VERecordSegmentData(String videoPath, long videoLength, String audioPath, long audioLength, float speed,
                                   long start, long end, boolean kept) {
            a = videoPath;
            c = videoLength;
            b = audioPath;
            d = audioLength;
            e = speed;
            f = 1f;
            g = ROTATE_DEGREE.ROTATE_NONE;
            h = start;
            i = end;
            j = kept;
        }
    }
}
