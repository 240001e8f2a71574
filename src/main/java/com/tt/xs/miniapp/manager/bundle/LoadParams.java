/*
 * Mutable state passed along the handler chain; the handlers shown here update the same instance
 * and return it to the next one.
 */
package com.tt.xs.miniapp.manager.bundle;

import com.tt.xs.miniapp.bundleinfo.BundleInfoHelper;
import com.tt.xs.miniapphost.util.TimeMeter;

import java.io.File;

public class LoadParams {

    public long lastUpdateTime;
    public BundleInfoHelper.BundleInfo bundleInfo;

    //初始化状态，在 init 中设置.
    public boolean initialized;

    public boolean ready;


    public File bundleFile;

    public TimeMeter timeMeter;


}
