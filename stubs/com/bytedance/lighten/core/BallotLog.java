// Stand-in for a Lighten type (com.bytedance.lighten.core.BallotLog, the name its callers use), outside code that can't
// be had: the transformation applied to a request's decoded bitmap (an image request's bitmapTransformation); its
// callers only hold or pass it, no member is called.
package com.bytedance.lighten.core;

public interface BallotLog {
}
