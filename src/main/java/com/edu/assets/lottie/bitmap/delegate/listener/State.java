/*
 * Lookup outcomes: alternate extension found, exact name found, or nothing found.
 */
package com.edu.assets.lottie.bitmap.delegate.listener;

public enum State {
    transformation,
    original,
    failed
}
