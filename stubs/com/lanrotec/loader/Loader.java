// Stand-in for the Helium engine's resource loader interface (com.lanrotec.loader.Loader): the game's files by
// path, read for the engine by the app's loaders (HttpLoader).
package com.lanrotec.loader;

import android.net.Uri;

public interface Loader {
    void load(String path, Resolver resolver);

    byte[] loadSync(String path);

    void loadUrl(String url, Resolver resolver);

    Uri loadMedia(String uri);
}
