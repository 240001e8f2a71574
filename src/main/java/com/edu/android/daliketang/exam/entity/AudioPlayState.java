/*
 * Int codes for audio playback state: IDLE is -1, the others run 0 to 4.
 */
package com.edu.android.daliketang.exam.entity;

public @interface AudioPlayState {
    int IDLE = -1;
    int PREPARING = 0;
    int PLAYING = 1;
    int COMPLETED = 2;
    int ERROR = 3;
    int PAUSED = 4;
}
