/*
 * Speech codec codes 0 to 3; each indexes names, so names[OPUS] is "opus".
 */
package com.edu.android.daliketang.exam.entity;

public @interface SpeechCodec {
    public static final int OPUS = 3;
    public static final int PCM = 1;
    public static final int UNKNOWN = 0;
    public static final int WAV = 2;
    public static final String[] names = {"unknown", "pcm", "wav", "opus"};
}
