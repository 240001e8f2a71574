package com.tt.xs.miniapp.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * The package urls of the game being loaded, kept for the host's offline package platform.
 */
public class GeckoConfig {
    private static final GeckoConfig sInstance = new GeckoConfig();
    private volatile List<String> appUrls = new ArrayList<>();

    public static GeckoConfig getInstance() {
        return sInstance;
    }

    public void setAppUrls(List<String> appUrls) {
        this.appUrls = appUrls == null ? new ArrayList<String>() : new ArrayList<>(appUrls);
    }
}
