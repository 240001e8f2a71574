/*
 * Trims an mp4 to a list of time segments using mp4parser. clipMovie first snaps each segment's
 * times to the sync samples of the one track that has them. It then maps the snapped times to
 * sample indices for every track, crops and appends those ranges, and writes the rebuilt movie to
 * a file. The ClipSegment objects are shared state: the snapping overwrites their times, and each
 * track's pass fills their sample fields.
 */
package com.tt.xs.miniapp.media;

import android.text.TextUtils;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.tt.xs.miniapphost.AppBrandLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class VideoClipper {

    /**
     * Records the presentation time in seconds of every sync sample, then picks the sync time at
     * or before sourceTime, or just after it. Example with sync times 0, 2 and 4: sourceTime 3
     * gives 2 when end is false and 4 when it is true, and sourceTime 5 gives 4 from the fallback.
     */
    private static double findSyncTime(Track track, double sourceTime, boolean end) {
        double[] timingArray = new double[track.getSyncSamples().length];
        double timingEl = 0;
        long currentSample = 0;
        double currentTime = 0;
        for (int i = 0; i < track.getSampleDurations().length; i++) {
            long delta = track.getSampleDurations()[i];
            // Sync sample numbers are one-based, hence currentSample + 1, and binarySearch relies
            // on that array being sorted.
            if (Arrays.binarySearch(track.getSyncSamples(), currentSample + 1) >= 0) {
                timingArray[Arrays.binarySearch(track.getSyncSamples(), currentSample + 1)] = (currentTime);
            }
            currentTime += (double) delta / (double) track.getTrackMetaData().getTimescale();
            currentSample++;
        }
        // If sourceTime comes before the first sync time, a start resolves to the initial 0.
        for (double tl : timingArray) {
            if (tl > sourceTime) {
                return end ? tl : timingEl;
            } else {
                timingEl = tl;
            }
        }
        return timingArray[timingArray.length - 1];
    }

    /**
     * Clips the given segments out of an mp4 and writes them to outputPath,
     * or to merged.mp4 next to the source when outputPath is empty.
     * Returns null when more than one track has sync samples.
     */
    public static String clipMovie(String srcPath, String outputPath, List<ClipSegment> clipSegment) throws IOException {
        Movie movie = MovieCreator.build(srcPath);
        List<Track> tracks = movie.getTracks();
        // The original track list stays in tracks while the movie is emptied, so only the cropped
        // tracks are added back below.
        movie.setTracks(new LinkedList<Track>());
        boolean hasAlreadyFound = false;
        for (Track track : tracks) {
            if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                // Only one track may drive the snapping, because every track reuses the same
                // segment times.
                if (hasAlreadyFound) {
                    AppBrandLogger.e("ClipUtils",
                            "The startTime has already been corrected by another track with SyncSample. Not Supported.");
                    return null;
                }
                hasAlreadyFound = true;
                for (ClipSegment segment : clipSegment) {
                    segment.startTime = findSyncTime(track, segment.startTime, false);
                    segment.endTime = findSyncTime(track, segment.endTime, true);
                }
            }
        }
        for (Track track : tracks) {

            long cuurentSample = 0;
            double current_seconds = 0d;

            double last_seconds = -1.0d;
            // The condition holds for each sample whose start time is at most the segment time, so
            // the last such sample wins. Example with one-second samples: startTime 2.5 gives
            // startSample 2, and endTime 4 gives endSample 4.
            for (int i = 0; i < track.getSampleDurations().length; i++) {
                long delta = track.getSampleDurations()[i];

                for (ClipSegment segment : clipSegment) {
                    if (current_seconds > last_seconds
                            && current_seconds <= segment.startTime) {
                        segment.startSample = cuurentSample;
                    }

                    if (current_seconds > last_seconds
                            && current_seconds <= segment.endTime) {
                        segment.endSample = cuurentSample;
                    }
                }
                last_seconds = current_seconds;
                current_seconds += (double) delta
                        / (double) track.getTrackMetaData().getTimescale();
                cuurentSample++;
            }
            // Each segment becomes one cropped range of this track, and AppendTrack joins those
            // ranges in list order into a single track.
            List<CroppedTrack> clipSample = new ArrayList<>(clipSegment.size());
            for (ClipSegment segment : clipSegment) {
                clipSample.add(new CroppedTrack(track, segment.startSample, segment.endSample));
            }
            movie.addTrack(new AppendTrack(clipSample
                    .toArray(new CroppedTrack[clipSample.size()])));
        }
        Container out = new DefaultMp4Builder().build(movie);

        File outputFile;
        if (!TextUtils.isEmpty(outputPath)) {
            outputFile = new File(outputPath);
        } else {
            File srcMp4File = new File(srcPath);
            outputFile = new File(srcMp4File.getParent(), "merged.mp4");
        }
        if (!outputFile.exists()) {
            outputFile.createNewFile();
        }
        // FileOutputStream truncates an existing file, so earlier content is replaced, and closing
        // in finally releases the stream even when writing throws.
        FileOutputStream fos = new FileOutputStream(outputFile);
        try {
            FileChannel fc = fos.getChannel();
            out.writeContainer(fc);

            fc.close();
        } finally {
            fos.close();
        }

        return outputFile.getAbsolutePath();
    }

    /**
     * Times are in seconds, and clipMovie replaces startTime and endTime with snapped sync times,
     * so callers see the adjusted values afterwards.
     */
    public static class ClipSegment {
        public double startTime;
        public double endTime;
        /**
         * Sample indices are zero-based and are rewritten for each track before that track is
         * cropped.
         */
        private long startSample;
        private long endSample;


        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("startTime:")
                    .append(startTime).append(",")
                    .append("endTime:")
                    .append(endTime).append(",")
                    .append("startSample:")
                    .append(startSample).append(",")
                    .append("endSample:")
                    .append(endSample).append("\n");
            return builder.toString();
        }
    }
}
