package com.edu.android.daliketang.audiofollow.record.wave;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The recorder's spectrum: a frame of samples is replaced by its real FFT, so a pure tone lands in
 * its own frequency bin and a frame of the wrong length is refused.
 */
public class WaveTableTest {

    @Test
    public void aToneLandsInItsBinAndAnOffsetInTheFirst() {
        WaveTable table = new WaveTable(256);
        double[] frame = new double[256];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = 0.5 + Math.cos(2 * Math.PI * 8 * i / 256) + Math.sin(2 * Math.PI * 20 * i / 256);
        }
        table.setData(frame);
        assertEquals(128, frame[0], 1e-9);
        // bin k sits at (2k - 1, 2k): cosine in the real part, sine as a negative imaginary part
        assertEquals(128, frame[15], 1e-9);
        assertEquals(0, frame[16], 1e-9);
        assertEquals(0, frame[39], 1e-9);
        assertEquals(-128, frame[40], 1e-9);
        assertEquals(0, frame[17], 1e-9);
    }

    @Test(expected = IllegalArgumentException.class)
    public void aFrameOfAnotherLengthIsRefused() {
        new WaveTable(8).setData(new double[4]);
    }
}
