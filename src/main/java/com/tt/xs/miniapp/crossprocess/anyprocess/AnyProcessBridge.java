package com.tt.xs.miniapp.crossprocess.anyprocess;

import androidx.annotation.NonNull;

import com.tt.xs.frontendapiinterface.ApiHandler;
import com.tt.xs.frontendapiinterface.ApiInvokeInfo;
import com.tt.xs.frontendapiinterface.ApiRequest;
import com.tt.xs.miniapphost.GeckoConfig;
import com.tt.xs.miniapphost.process.annotation.AnyProcess;

/**
 *
 * 任意进程能跑的action
 *
 */
@AnyProcess
public class AnyProcessBridge {

    /**
     * This runs the handler on the calling thread in whatever process calls it, with no
     * cross-process hop.
     */
    @AnyProcess
    public static void runAction(@NonNull ApiHandler apiHandler) {
        apiHandler.execute();
    }

    /**
     * Exceptions from geckoConfig are not caught here and reach the caller.
     */
    @AnyProcess
    public static String invokeStringApi(GeckoConfig geckoConfig, String functionName,
                                             GeckoConfig.GeckoConfigBuilder geckoConfigBuilder) throws Exception {
        return geckoConfig.invokeStringApi(functionName, geckoConfigBuilder);
    }

    @AnyProcess
    public static ApiRequest invokeApi(GeckoConfig geckoConfig, ApiInvokeInfo functionName,
                                         GeckoConfig.GeckoConfigBuilder geckoConfigBuilder) throws Exception {
        return geckoConfig.invokeApi(functionName, geckoConfigBuilder);
    }
}
