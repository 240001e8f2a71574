// Stand-in for the Helium engine's media request hook (com.lanrotec.MediaLoader): the engine asks the app whether
// a game may use the camera or microphone, and the app answers through the responder.
package com.lanrotec;

public interface MediaLoader {
    enum FacingMode {
        USER, ENVIRONMENT
    }

    interface Responder {
        void onResponse(boolean granted);
    }

    void onRequest(boolean audio, boolean video, FacingMode facingMode, Responder callback);
}
