/*
 * Translates each OnerVideoProfile.VideoProfile constant into a fixed integer profile code using a
 * single stateless switch. It has no fields, so the static method can be called from any thread.
 */
package com.ss.video.rtc.oner.video;

public class OnerByteVideoProfile {

    /**
     * Returns the code listed for the given constant. A null profile throws NullPointerException,
     * because Java switches on an enum call ordinal() on the value before choosing a case.
     */
    public static int getByteRTCVideoProfile(OnerVideoProfile.VideoProfile profile) {
        switch (profile) {
            // The default profile gets the same code as VIDEO_PROFILE_360P (30), so both constants
            // yield identical output.
            case VIDEO_PROFILE_DEFAULT:
                return 30;
            case VIDEO_PROFILE_120P:
                return 0;
            case VIDEO_PROFILE_120P_3:
                return 2;
            case VIDEO_PROFILE_180P:
                return 10;
            case VIDEO_PROFILE_180P_3:
                return 12;
            case VIDEO_PROFILE_180P_4:
                return 13;
            case VIDEO_PROFILE_240P:
                return 20;
            case VIDEO_PROFILE_240P_3:
                return 22;
            case VIDEO_PROFILE_240P_4:
                return 23;
            case VIDEO_PROFILE_360P:
                return 30;
            case VIDEO_PROFILE_360P_3:
                return 32;
            case VIDEO_PROFILE_360P_4:
                return 33;
            case VIDEO_PROFILE_360P_6:
                return 35;
            case VIDEO_PROFILE_360P_7:
                return 36;
            case VIDEO_PROFILE_360P_8:
                return 37;
            case VIDEO_PROFILE_480P:
                return 40;
            case VIDEO_PROFILE_480P_3:
                return 42;
            case VIDEO_PROFILE_480P_4:
                return 43;
            case VIDEO_PROFILE_480P_6:
                return 45;
            case VIDEO_PROFILE_480P_8:
                return 47;
            case VIDEO_PROFILE_480P_9:
                return 48;
            case VIDEO_PROFILE_720P:
                return 50;
            case VIDEO_PROFILE_720P_3:
                return 52;
            case VIDEO_PROFILE_720P_5:
                return 54;
            case VIDEO_PROFILE_720P_6:
                return 55;
            case VIDEO_PROFILE_1080P:
                return 60;
            case VIDEO_PROFILE_1080P_3:
                return 62;
            case VIDEO_PROFILE_1080P_5:
                return 64;
            case VIDEO_PROFILE_1440P:
                return 66;
            case VIDEO_PROFILE_1440P_2:
                return 67;
            case VIDEO_PROFILE_4K:
                return 70;
            case VIDEO_PROFILE_4K_3:
                return 72;
            // Any constant not listed above also falls back to 30. Adding a new enum value without
            // a case therefore silently maps it to the 360P code rather than failing.
            default:
                return 30;
        }
    }
}
