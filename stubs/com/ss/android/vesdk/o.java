// Stand-in for the recorder SDK's camera capture (com.ss.android.vesdk.o, obfuscated): a device, so there is no
// camera here; it keeps its settings and whether it is open, which the recorder reads.
package com.ss.android.vesdk;

import android.content.Context;

public class o {
    VECameraSettings settings;
    boolean open;
    boolean released;

    /** sets the capture up with its camera settings */
    public void a(Context context, VECameraSettings settings) {
        this.settings = settings;
    }

    /** opens the camera */
    public void b() {
        if (!released) {
            open = true;
        }
    }

    /** the camera's focus runs again (the recorder's info 1001) */
    public void d() {
    }

    /** closes the camera */
    public void e() {
        open = false;
    }

    /** releases the capture */
    public void f() {
        open = false;
        released = true;
    }
}
