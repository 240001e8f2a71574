// Stand-in for the Helium engine's app loader (com.lanrotec.loader.TTAppLoader): the loader through which the
// engine reads a game's package.
package com.lanrotec.loader;

public class TTAppLoader {
    public final Loader loader;

    public TTAppLoader(Loader loader) {
        this.loader = loader;
    }
}
