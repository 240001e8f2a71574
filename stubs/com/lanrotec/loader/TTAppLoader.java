// Stand-in for the Helium engine's app loader (com.lanrotec.loader.TTAppLoader): the loader through which the
// engine reads a game's package; set up with the app's settings while the game's runtime runs.
package com.lanrotec.loader;

import android.content.Context;

import com.lanrotec.SettingsProvider;

public class TTAppLoader {
    public final Loader loader;
    public volatile SettingsProvider settings;

    public TTAppLoader(Loader loader) {
        this.loader = loader;
    }

    public void setup(Context context, SettingsProvider settings) {
        this.settings = settings;
    }

    public void cleanup() {
        settings = null;
    }
}
