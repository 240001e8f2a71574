/*
 * A mutable pair of boolean options, both false by default.
 */
package com.ss.android.vesdk;

public class FlagOptions {
    public boolean primary = false;
    public boolean secondary = false;
}
