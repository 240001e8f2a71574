/*
 * Dumps in-memory JaCoCo execution data by calling the agent through reflection, so the app runs
 * without JaCoCo on the classpath and fails only when this is called. Each call appends one dump
 * to the file while holding an exclusive file lock. All failures propagate to the caller.
 */
package com.bytedance.test.codecoverage.utils;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;

public class jacocoDataCollect {
    private static final String LOGTAG = "jacocoDataCollect";

    public static void writeCoverageData(String DataCacheFilePath) throws Exception {
        FileLock mFileLock = null;
        FileOutputStream mFileOutputStream = null;
        try {
            Object agent;
            // Throws ClassNotFoundException when the runtime is absent, and an
            // InvocationTargetException wrapping the agent's own error when getAgent fails.
            agent = Class.forName("org.jacoco.agent.rt.RT").getMethod("getAgent")
                    .invoke(null);


            try {
                // The lock is taken on a separate stream so concurrent writers append one at a time
                mFileLock = new FileOutputStream(DataCacheFilePath, true).getChannel().lock();
                Log.i(LOGTAG, "write data lock file start！");
                mFileOutputStream = new FileOutputStream(DataCacheFilePath, true);
                // Passing true makes the agent reset its probes after the dump, so each appended
                // block holds only coverage since the previous call.
                byte[] executionData = (byte[]) agent.getClass().getMethod("getExecutionData", boolean.class)
                        .invoke(agent, true);
                mFileOutputStream.write(executionData);
            } catch (FileNotFoundException e) {
                throw e;
            } catch (IOException e) {
                throw e;
            } finally {
                if (mFileLock != null) {
                    try {
                        Log.i(LOGTAG, "write data lock file release！");
                        mFileLock.release();
                        mFileLock.channel().close();
                    } catch (IOException mIOException1) {
                        mIOException1.printStackTrace();
                    }
                }
                if (mFileOutputStream != null) {
                    try {
                        mFileOutputStream.close();
                    } catch (IOException mIOException2) {
                        mIOException2.printStackTrace();
                    }
                }
            }
        } catch (Throwable e) {
            throw e;
        }
    }

}
