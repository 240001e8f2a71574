package com.ss.video.rtc.oner.video;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
public interface IOnerMetadataObserver {
    byte[] onReadyToSendMetadata(long timeStampMs);

    void onMetadataReceived(byte[] buffer, String uid, long timeStampMs);
}
