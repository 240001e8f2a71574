/*
 * Loads plugin descriptors from the assets file plugins.json into a concurrent map keyed by
 * package name, reconciles each plugin's stored install state at startup, and queues downloaded
 * archives for installation. init runs loadPlugins, then installPendingPlugins, then
 * scheduleDeletePlugins. Lookups lazily parse the JSON whenever the map is still null. In the main
 * process, files found in the download directories become install tasks in a priority queue, which
 * is handed to worker runnables on an executor. One shared instance is obtained through
 * getInstance.
 */
package com.bytedance.mira.plugin;

import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.mira.Mira;
import com.bytedance.mira.MiraConfigHolder;
import com.bytedance.mira.log.PerfTracer;
import com.bytedance.mira.log.MiraLogger;
import com.bytedance.mira.helper.ExecutorUtils;
import com.bytedance.mira.helper.PluginDirs;
import com.bytedance.mira.helper.ProcessUtils;
import com.bytedance.mira.core.PluginRuntime;
import com.bytedance.mira.util.FileUtils2;
import com.bytedance.mira.util.IoUtils;
import com.bytedance.mira.util.ReflectUtils;
import com.bytedance.mira.pm.packageinfo.PackageInfoParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginManager {

    /**
     * Stays -1 until loadPlugins reads the context's UPDATE_VERSION_CODE field by reflection, and
     * stays -1 if that read yields null.
     */
    private int updateVersionCode = -1;

    /**
     * Null until a parse fully succeeds. If plugins.json can't be read or parsed it stays null, so
     * every lookup retries the parse. Volatile so a map published by one thread is seen by the
     * lookups of others.
     */
    private volatile Map<String, Plugin> pluginMap;
    /**
     * Filled during parsing for every preinstalled entry, including entries that fail isValid and
     * are therefore left out of pluginMap.
     */
    private Set<String> preinstalledNames = new HashSet<>();

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Ascending by priority, and the queue hands out its smallest element first, so a task with
     * priority 1 is taken before one with priority 3.
     */
    private final PriorityBlockingQueue<PluginInstallTask> installQueue = new PriorityBlockingQueue<>(10, new Comparator<PluginInstallTask>() {
        @Override
        public int compare(PluginInstallTask left, PluginInstallTask right) {
            return left.priority - right.priority;
        }
    });

    private ExecutorService installExecutor;

    private PluginDispatcher pluginDispatcher = new PluginDispatcher(mainHandler);

    /**
     * Set only at the end of loadPlugins, so any later call returns at once.
     */
    private volatile boolean initialized;

    /**
     * The install workers and the delete task start only after loadPlugins has reconciled every
     * plugin's state.
     */
    public void init() {
        loadPlugins();
        installPendingPlugins();
        scheduleDeletePlugins();
    }

    /**
     * Synchronized on this instance, as parsePluginsJson is, so concurrent callers run the
     * reconciliation once.
     */
    public synchronized void loadPlugins() {
        if (initialized) {
            return;
        }

        PerfTracer init = PerfTracer.start("mira/init", "PluginManager", "loadPlugins");

        Object updateVersionCodeObj = ReflectUtils.getFieldValue(Mira.getContext(), "UPDATE_VERSION_CODE");
        if (updateVersionCodeObj != null) {
            // The cast unboxes, so a field value that is not an Integer throws ClassCastException
            // here.
            updateVersionCode = (int) updateVersionCodeObj;
        }

        if (pluginMap == null) {
            parsePluginsJson();
        }
        init.mark("parsePluginsJson");

        List<Plugin> plugins = getPlugins();
        boolean debugMode = PluginRuntime.getInstance().isDebugMode();
        boolean pendingApkPurgeable = PluginRuntime.getInstance().isPendingApkPurgeable(updateVersionCode);
        boolean purgeable = PluginRuntime.getInstance().isPurgeable();
        for (Plugin plugin : plugins) {
            plugin.setDebugMode(debugMode);
            plugin.prepare();
            int state = plugin.getState();
            // If the stored state passes the check, it is kept and passed to setState along with
            // 4. Otherwise the state becomes 0 and the plugin is reset. Either way, updateState
            // then records the resulting value.
            if (plugin.checkState(state, updateVersionCode, pendingApkPurgeable, purgeable)) {
                plugin.setState(state, 4);
            } else {
                state = 0;
                plugin.reset();
            }
            plugin.updateState(state);
            MiraLogger.i("mira/init", "PluginManager loadPlugins result=" + plugin);
        }

        // Saved only after every plugin has been checked against this code, so the next start
        // compares against the value from this run.
        PluginRuntime.getInstance().saveUpdateVersionCode(updateVersionCode);

        if (ProcessUtils.isMainProcess(Mira.getContext())) {
            PluginRuntime.getInstance().syncInstallState();
        }
        init.mark("loadInstallState");

        initialized = true;
    }

    /**
     * Synchronized with a null re-check, so concurrent first lookups parse only once. A read
     * failure returns with the map still null. A JSON failure also leaves it null, because the
     * field is written only after the loop finishes. Entries failing isValid are skipped, and a
     * repeated package name overwrites the earlier entry.
     */
    private synchronized void parsePluginsJson() {
        if (pluginMap == null) {
            String content = "";
            InputStream pluginJsonInStream = null;
            try {
                pluginJsonInStream = Mira.getContext().getAssets().open("plugins.json");
                ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
                IoUtils.copy(pluginJsonInStream, byteArrayOS);
                content = byteArrayOS.toString();
                MiraLogger.d("mira/init", "PluginManager parsePluginsJson, read plugins.json, content=...");
            } catch (Exception e) {
                MiraLogger.e("mira/init", "PluginManager parsePluginsJson read plugins.json failed.", e);
                return;
            } finally {
                if (pluginJsonInStream != null) {
                    try {
                        pluginJsonInStream.close();
                    } catch (Exception ignored) {
                    }
                }
            }

            try {
                // Built in a local and published with a single write, so readers never see a
                // half-filled map.
                Map<String, Plugin> pluginMap = new ConcurrentHashMap<>();
                JSONArray plugins = new JSONArray(content);
                JSONObject pluginJson;
                for (int i = 0; i < plugins.length(); i++) {
                    pluginJson = plugins.optJSONObject(i);
                    if (pluginJson != null) {
                        Plugin plugin = new Plugin(pluginJson);
                        if (plugin.isValid()) {
                            pluginMap.put(plugin.packageName, plugin);
                        }
                        if (plugin.isPreinstalled()) {
                            preinstalledNames.add(plugin.packageName);
                        }
                    }
                }
                this.pluginMap = pluginMap;

                // Here pluginMap is the local variable, which is never null at this point.
                MiraLogger.i("mira/init", "PluginManager parsePluginsJson, plugins=[" + (pluginMap != null ? pluginMap.size() : 0) + "]");
            } catch (Exception e) {
                MiraLogger.e("mira/init", "PluginManager parsePluginsJson failed.", e);
            }
        }
    }

    /**
     * Returns a fresh snapshot list, so callers may change it freely. The list is empty when
     * parsing failed.
     */
    public List<Plugin> getPlugins() {
        if (pluginMap == null) {
            parsePluginsJson();
        }
        if (pluginMap != null) {
            return new ArrayList<>(pluginMap.values());
        }
        return new ArrayList<>();
    }

    /**
     * A null name returns early, because ConcurrentHashMap.get throws NullPointerException on a
     * null key.
     */
    public Plugin getPlugin(String pluginPkgName) {
        if (pluginPkgName == null) {
            return null;
        }
        if (pluginMap == null) {
            parsePluginsJson();
        }
        if (pluginMap != null) {
            return pluginMap.get(pluginPkgName);
        }
        return null;
    }

    public boolean isPluginEnabled(String pkgName) {
        Plugin plugin = getPlugin(pkgName);
        if (plugin == null) {
            return false;
        }
        return plugin.isEnabled();
    }

    /**
     * Does not trigger parsing, so it answers false for every name until plugins.json has been
     * parsed.
     */
    public boolean isPreinstalled(String pkgName) {
        return preinstalledNames.contains(pkgName);
    }

    private PluginListener listener;

    /**
     * Main process only. The primary download directory is queued before the secondary one, and
     * the secondary is skipped when its path is empty. One runnable is then submitted per
     * configured thread, each sharing the same queue, handler and listener.
     */
    private void installPendingPlugins() {
        if (ProcessUtils.isMainProcess(Mira.getContext())) {
            installPluginDir(new File(PluginDirs.getDownloadDir()));
            String secondaryDownloadDir = PluginDirs.getSecondaryDownloadDir();
            if (!TextUtils.isEmpty(secondaryDownloadDir)) {
                installPluginDir(new File(secondaryDownloadDir));
            }

            int numThreads = MiraConfigHolder.getInstance().getConfig().getInstallThreadCount();
            if (installExecutor == null) {
                installExecutor = ExecutorUtils.newFixedThreadPool(numThreads);
            }
            for (int i = 0; i < numThreads; ++i) {
                installExecutor.execute(new PluginInstallRunnable(installQueue, mainHandler, listener));
            }
        }
    }

    /**
     * Files ending in .apk, .so or .jar are queued, and every other entry, subdirectories
     * included, is deleted. For example, b.apk is queued and a.txt is removed.
     */
    private void installPluginDir(File pluginDir) {
        MiraLogger.i("mira/init", "PluginManager listPluginDownloadDir, dir = " + pluginDir);
        // The filter is only used to visit every entry; nothing is collected.
        pluginDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                if (file != null && (file.getName().endsWith(".apk") || file.getName().endsWith(".so") || file.getName().endsWith(".jar"))) {
                    PluginManager.this.addPluginApk(file);
                } else {
                    FileUtils2.delete(file);
                    MiraLogger.w("mira/init", "PluginManager installPluginDir deleted : " + file);
                }
                return false;
            }
        });
    }

    /**
     * Reads the package name and version code from the archive, then looks up the plugin declared
     * under that name. The method returns without queuing if the file is null, can't be parsed, or
     * names a package absent from plugins.json. Enabled plugins get priority 3 and others 1. The
     * plugin's pendingInstallCount is raised before the task enters the queue.
     */
    public void addPluginApk(File pluginApk) {
        if (pluginApk == null) {
            MiraLogger.w("mira/install", "PluginManager pluginApk is null : " + pluginApk);
            return;
        }

        PackageInfo packageInfo = PackageInfoParser.parse(pluginApk);
        if (packageInfo == null) {
            MiraLogger.w("mira/install", "PluginManager pluginApk is null : " + pluginApk);
            return;
        }

        PluginInstallTask task = new PluginInstallTask();
        task.packageName = packageInfo.packageName;
        task.versionCode = packageInfo.versionCode;
        task.file = pluginApk;
        Plugin plugin = getPlugin(task.packageName);
        if (plugin == null) {
            MiraLogger.w("mira/install", "PluginManager pluginApk is null : " + pluginApk);
            return;
        }
        task.priority = plugin.isEnabled() ? 3 : 1;
        plugin.pendingInstallCount.incrementAndGet();
        MiraLogger.i("mira/install", "PluginManager add pluginApk in queue : " + pluginApk);
        installQueue.add(task);
    }

    /**
     * Only packages declared in plugins.json are marked, and unknown names are ignored silently.
     */
    public void markPluginDeleted(String pluginPackage) {
        Plugin plugin = getPlugin(pluginPackage);
        if (plugin == null) {
            return;
        }
        PluginRuntime.getInstance().markDeleted(pluginPackage);
        MiraLogger.w("mira/install", "PluginManager mark deleted : " + pluginPackage);
    }

    /**
     * Runs PluginDeleteTask once, 120 seconds after init, and only in the main process when the
     * configuration enables deletion.
     */
    private void scheduleDeletePlugins() {
        if (!ProcessUtils.isMainProcess(Mira.getContext())) {
            return;
        }
        if (MiraConfigHolder.getInstance().getConfig().isDeleteEnabled()) {
            ExecutorUtils.scheduler.schedule(new PluginDeleteTask(), 120, TimeUnit.SECONDS);

            MiraLogger.i("mira/init", "PluginManager schedule delete plugin after 120s");
        }
    }

    public interface PluginListener {
        void onPluginEvent(Plugin plugin, String event, String msg);
    }

    public void clearPlugin(String pkgName) {
        pluginDispatcher.clear(pkgName);
    }

    public boolean isDeleted(String pkgName) {
        return pluginDispatcher.isDeleted(pkgName);
    }

    private static volatile PluginManager instance;

    /**
     * Double-checked locking. Because the field is volatile, a thread that sees it non-null also
     * sees a fully constructed instance.
     */
    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }


    /**
     * Counts as installed only when the plugin is declared and its state equals exactly 8.
     */
    public boolean isPluginInstalled(String pkgName) {
        Plugin plugin = getPlugin(pkgName);
        return plugin != null && plugin.state == 8;
    }

    /**
     * Returns -1 before loadPlugins has run or when the reflective read gave null.
     */
    public int getUpdateVersionCode() {
        return updateVersionCode;
    }
}
