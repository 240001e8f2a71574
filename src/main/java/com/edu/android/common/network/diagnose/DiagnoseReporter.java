/*
 * Receives text lines produced while a network diagnosis runs.
 */
package com.edu.android.common.network.diagnose;

public interface DiagnoseReporter {
    void report(String msg);
}
