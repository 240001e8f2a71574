// Stand-in for the Gecko resource SDK's channel path lookup (com.bytedance.geckox.utils.k): a() gives the folder that
// holds a channel's newest package under root/accessKey/channel (the version folder with the highest number, or the
// channel folder itself when it holds no version folders), or null when the channel was never downloaded.
package com.bytedance.geckox.utils;

import java.io.File;

public class k {
    public static String a(File rootDir, String accessKey, String channel) {
        File channelDir = new File(new File(rootDir, accessKey), channel);
        if (!channelDir.isDirectory()) return null;
        File newest = null;
        long newestVersion = Long.MIN_VALUE;
        File[] children = channelDir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!child.isDirectory()) continue;
                try {
                    long version = Long.parseLong(child.getName());
                    if (version > newestVersion) {
                        newestVersion = version;
                        newest = child;
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return (newest != null ? newest : channelDir).getAbsolutePath();
    }
}
