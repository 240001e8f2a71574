// Stand-in for the plugin framework Mira's install listener (com.bytedance.mira.f).
package com.bytedance.mira;

public interface f {
    void onPluginLoaded(String pluginPackage);

    void onPluginInstallResult(String pluginPackage, boolean isSuccess);
}
