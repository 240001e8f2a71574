/*
 * Gathers build details for coverage uploads: the host's app name, branch and commit from the
 * asset byte_cov/main.properties, and for each Mira plugin a record from
 * byte_cov/<package>.properties. Loading runs once per process, on the first construction, and the
 * results live in static fields that every instance's getters read. Plugin records are stored as
 * one "_____"-joined string in a static map keyed by package. They enter the map for plugins Mira
 * already lists and, through a registered listener, for plugins loaded later.
 * getPluginMessage2JSONString and getCoveragePluginMessage read that map and add each plugin's
 * current Mira version.
 */
package com.bytedance.test.codecoverage.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.bytedance.mira.Mira;
import com.bytedance.mira.f;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class appMessageLoad {
    private static final String LOGTAG = "CoverageMonitor";
    /**
     * These three defaults stay in place when the host properties asset is missing or a key is
     * blank.
     */
    private static String HOST_APP_NAME = "tt_bytecov";
    private static String HOST_GIT_BRANCH = "test_jacoco";
    private static String HOST_GIT_COMMIT = "ecf00a5_20141205";
    private static Map<String, String> PLUGIN_MESSAGE_MAP = new HashMap<>();
    private static f miraPluginEventListener = null;
    /**
     * Static guard: later instances skip loading entirely, so their MiraMonitorStatus does not
     * affect whether the listener is registered.
     */
    private static boolean appMessageLoadHasInit = false;
    private boolean MiraMonitorStatus = true;
    private Context mContext;

    public appMessageLoad(Context mHostContext) {
        this.mContext = mHostContext;
        if (!appMessageLoadHasInit) {
            jacocoHostMessageLoad();
            jacocoPluginMessageLoad();
            appMessageLoadHasInit = true;
        }
    }


    public appMessageLoad(Context mHostContext, boolean MiraMonitorStatus) {
        this.mContext = mHostContext;
        this.MiraMonitorStatus = MiraMonitorStatus;
        if (!appMessageLoadHasInit) {
            jacocoHostMessageLoad();
            jacocoPluginMessageLoad();
            appMessageLoadHasInit = true;
        }
    }

    private void jacocoHostMessageLoad() {
        try {
            Properties prop = new Properties();
            AssetManager am = mContext.getAssets();

            InputStream stream = null;
            try {
                stream = am.open("byte_cov/main.properties");
                prop.load(stream);
            } catch (IOException e) {
                Log.i(LOGTAG, "host message byte_cov/main.properties load error!");
                // Returning here leaves all three host fields at their defaults.
                return;
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }


            if (!prop.getProperty("GITREPO_ID").equals("")) {
                HOST_APP_NAME =  prop.getProperty("GITREPO_ID");
            }

            if (!prop.getProperty("BRANCH_BUILD").equals("")) {
                HOST_GIT_BRANCH = prop.getProperty("BRANCH_BUILD");
                // Slashes become dashes so the branch fits in a single file-name segment, e.g.
                // "feature/login" becomes "feature-login".
                HOST_GIT_BRANCH = HOST_GIT_BRANCH.replaceAll("/","-");
            }

            if (!prop.getProperty("COMMIT_BUILD").equals("")) {
                HOST_GIT_COMMIT = prop.getProperty("COMMIT_BUILD");
            }

        } catch (IOException e) {
            Log.i(LOGTAG, "host properties load error!");
        }
    }

    private void jacocoPluginMessageLoad(){
        // With monitoring off, no listener is registered and the map stays empty, so the plugin
        // JSON carries an empty list.
        if (!MiraMonitorStatus) {
            return;
        }

        // Plugins loaded later are added when Mira reports them
        miraPluginEventListener = new f() {
            @Override
            public void onPluginLoaded(String pluginPkg) {
                addPlugin(pluginPkg);
            }

            @Override
            public void onPluginInstallResult(String pluginPkg, boolean success) {
            }
        };
        Mira.registerPluginEventListener(miraPluginEventListener);

        // A plugin loaded between registration and this loop can arrive by both paths; the
        // containsKey check in addPlugin keeps a single record.
        for (String pluginPkg: Mira.getPluginPackageNames()) {
            addPlugin(pluginPkg);
        }
    }

    synchronized private void addPlugin(String pluginPkg) {
        try {
            // Packages already recorded are skipped, so repeated load events never overwrite the
            // first record.
            if (!PLUGIN_MESSAGE_MAP.containsKey(pluginPkg)) {
                Properties prop = new Properties();
                AssetManager am = mContext.getAssets();

                InputStream stream = null;
                try {
                    stream = am.open("byte_cov/" + pluginPkg + ".properties");
                    prop.load(stream);
                } catch (IOException e) {
                    // A plugin without its own properties asset is not recorded, and a later load
                    // event will try again.
                    return;
                } finally {
                    if (stream != null) {
                        stream.close();
                    }
                }

                String GIT_REPO_ID, PRODUCT_NAME, BRANCH_BUILD, COMMIT_BUILD;
                if (!prop.getProperty("GITREPO_ID").equals("")) {
                    GIT_REPO_ID = prop.getProperty("GITREPO_ID");
                } else {
                    GIT_REPO_ID = "001";
                }
                if (!prop.getProperty("PRODUCT_NAME").equals("")) {
                    PRODUCT_NAME = prop.getProperty("PRODUCT_NAME");
                } else {
                    PRODUCT_NAME = "com.ss.android.test_coverage";
                }
                if (!prop.getProperty("BRANCH_BUILD").equals("")) {
                    BRANCH_BUILD = prop.getProperty("BRANCH_BUILD");
                    BRANCH_BUILD = BRANCH_BUILD.replaceAll("/","-");
                } else {
                    BRANCH_BUILD = "test_jacoco";
                }
                if (!prop.getProperty("COMMIT_BUILD").equals("")) {
                    COMMIT_BUILD = prop.getProperty("COMMIT_BUILD");
                } else {
                    COMMIT_BUILD = "ecf00a5_20141205";
                }


                // Example: "repo1_____demo_____dev_____c1". A field that itself contains "_____"
                // makes the later split return more than four parts, and that plugin is then left
                // out of the JSON.
                String pluginMessage = GIT_REPO_ID+"_____"+PRODUCT_NAME+"_____"+BRANCH_BUILD+"_____"+COMMIT_BUILD;
                PLUGIN_MESSAGE_MAP.put(pluginPkg, pluginMessage);
            }
        } catch (IOException e) {
            Log.i(LOGTAG, "Plugin message load error!");
        }
    }

    public String getHostAppName() {
        return HOST_APP_NAME;
    }

    public String getHostGitBranch() {
        return HOST_GIT_BRANCH;
    }

    public String getHostGitCommit() {
        return HOST_GIT_COMMIT;
    }

    public synchronized static String getPluginMessage2JSONString(){
        JsonObject StringOut = new JsonObject();
        JsonArray PluginList = new JsonArray();
        String TempMessage[];
        for (String pluginPkg : PLUGIN_MESSAGE_MAP.keySet()) {
            JsonObject TempPluginMessage = new JsonObject();
            TempMessage = PLUGIN_MESSAGE_MAP.get(pluginPkg).split("_____");
            if (TempMessage.length == 4) {
                TempPluginMessage.addProperty("git_repo_id", TempMessage[0]);
                TempPluginMessage.addProperty("plugin_name", TempMessage[1]);
                TempPluginMessage.addProperty("git_branch", TempMessage[2]);
                TempPluginMessage.addProperty("git_commit", TempMessage[3]);
                // The version is looked up at call time, not when the plugin was recorded.
                TempPluginMessage.addProperty("plugin_version", Mira.getPluginVersion(pluginPkg));
                PluginList.add(TempPluginMessage);
            }
        }

        StringOut.add("plugin_message", PluginList);
        return  StringOut.toString();
    }

    public Map<String, Integer> getCoveragePluginMessage() {
        Map<String, Integer> CoverageMap = new HashMap<>();

        for (String pluginPkg : PLUGIN_MESSAGE_MAP.keySet()) {
            CoverageMap.put(pluginPkg, Mira.getPluginVersion(pluginPkg));
        }

        return CoverageMap;
    }
}
