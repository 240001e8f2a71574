package com.tt.xs.miniapp.manager.bundle;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The version of the JS SDK that games run on: the first line of the base bundle's version file in
 * the host's assets, read once. "" when the host ships no base bundle.
 */
public class JssdkVersionProvider {
    private static final String VERSION_ASSET = "basebundle/version";
    private static final JssdkVersionProvider sInstance = new JssdkVersionProvider();

    private volatile String mVersion;

    public static JssdkVersionProvider getInstance() {
        return sInstance;
    }

    public String getVersion(Context context) {
        if (mVersion == null) {
            String version = "";
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(VERSION_ASSET)))) {
                String line = reader.readLine();
                version = line == null ? "" : line.trim();
            } catch (IOException e) {
                // no base bundle shipped
            }
            mVersion = version;
        }
        return mVersion;
    }
}
