package com.edu.android.daliketang.audiofollow.record.wave;

/**
 * Forward real FFT over a precomputed table, in FFTPACK's layout: the table holds 2n + 15 values
 * (cosines and sines of the n roots of unity, then n), and the result replaces the data as
 * r[0] = DC, then (re, im) for each frequency 1 .. (n-1)/2, then the Nyquist term when n is even.
 */
public class WaveTableBase {

    protected void initTable(int n, double[] table) {
        for (int k = 0; k < n; k++) {
            double angle = 2 * Math.PI * k / n;
            table[k] = Math.cos(angle);
            table[n + k] = Math.sin(angle);
        }
        table[2 * n] = n;
    }

    protected void applyTable(int n, double[] data, double[] table) {
        if (n <= 1) {
            return;
        }
        double[] out = new double[n];
        int half = n / 2;
        for (int f = 0; f <= half; f++) {
            double re = 0;
            double im = 0;
            for (int i = 0; i < n; i++) {
                int k = (int) ((long) f * i % n);
                re += data[i] * table[k];
                im -= data[i] * table[n + k];
            }
            if (f == 0) {
                out[0] = re;
            } else if (2 * f == n) {
                out[n - 1] = re;
            } else {
                out[2 * f - 1] = re;
                out[2 * f] = im;
            }
        }
        System.arraycopy(out, 0, data, 0, n);
    }
}
