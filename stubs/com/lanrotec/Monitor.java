// Stand-in for the Helium engine's failure monitor (com.lanrotec.Monitor): the engine's setup and surface failures
// go to the log.
package com.lanrotec;

import android.util.Log;

public class Monitor {
    public static Monitor impl = new Monitor();

    public void onHeliumSetupFail() {
        Log.e("helium", "engine setup failed");
    }

    public void onHeliumAddViewFail() {
        Log.e("helium", "engine surface could not be created");
    }
}
