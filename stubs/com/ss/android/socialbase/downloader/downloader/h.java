// Stand-in for the downloader SDK (com.ss.android.socialbase.downloader): a small working downloader over the
// network the app hands in (network.j) or java.net. Only the members the app calls, under the names it calls.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import com.ss.android.socialbase.downloader.network.j;
import org.json.JSONObject;

/** The downloader's configuration: its context, settings and the network to download through. */
public class h {
    public interface SettingsProvider {
        JSONObject get();
    }

    final Context context;
    SettingsProvider settings;
    j network;

    public h(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public h a(SettingsProvider settings) {
        this.settings = settings;
        return this;
    }

    public h a(j network) {
        this.network = network;
        return this;
    }
}
