// Stand-in for the feedback SDK (com.bytedance.feedbackerlib.Feedbacker), which sends user feedback with screenshots and
// logs to the maker's feedback server; that server can't be had. This keeps what the host sets up: the login state,
// its common info and which server domain (online or test) feedback goes to.
package com.bytedance.feedbackerlib;

import android.app.Application;

public class Feedbacker {
    private static volatile Application application;
    private static volatile boolean login;
    private static volatile IFeedbackCommonInfo commonInfo;
    private static volatile boolean onlineDomain = true;

    public static void init(Application app, boolean isLogin) {
        application = app;
        login = isLogin;
    }

    public static void setIFeedbackCommonInfo(IFeedbackCommonInfo info) { commonInfo = info; }

    public static IFeedbackCommonInfo getIFeedbackCommonInfo() { return commonInfo; }

    public static void switchToOnlineDomain() { onlineDomain = true; }

    public static void switchToBoeDomain() { onlineDomain = false; }

    public static boolean isOnlineDomain() { return onlineDomain; }

    public interface IFeedbackCommonInfo {
        int getAid();

        String getAppId();

        String getDid();

        String getUpdateVersionCode();

        String getChannel();

        String getUserId();

        a_2 getOnFeedbackClickListener();

        b getOnMediasUploadFailedListener();

        String getALogFilesDir();
    }

    /** Told when the user taps to give feedback. */
    public interface a_2 {
        void a();
    }

    /** Told when the feedback's screenshots or videos could not be uploaded. */
    public interface b {
        void a();
    }
}
