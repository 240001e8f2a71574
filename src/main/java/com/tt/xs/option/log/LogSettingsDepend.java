/*
 * Declares what a log settings provider supplies: an optional settings config, marked for the host
 * process, and an optional logger usable from any process.
 */
package com.tt.xs.option.log;

import androidx.annotation.Nullable;

import com.tt.xs.miniapp.settings.data.SettingsData;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.process.annotation.AnyProcess;
import com.tt.xs.miniapphost.process.annotation.HostProcess;

@AnyProcess
public interface LogSettingsDepend {

    @HostProcess
    @Nullable
    SettingsData.Config getSettingsConfig();

    @AnyProcess
    @Nullable
    AppBrandLogger.ILogger getLogger();
}
