// Stand-in for Gecko's UpdatePackage (com.bytedance.geckox.model.UpdatePackage): one offline package update (access key,
// channel, version).
package com.bytedance.geckox.model;

public class UpdatePackage {
    private final String accessKey;
    private final String channel;
    private final long version;

    public UpdatePackage(String accessKey, String channel, long version) {
        this.accessKey = accessKey;
        this.channel = channel;
        this.version = version;
    }

    public String getAccessKey() { return accessKey; }

    public String getChannel() { return channel; }

    public long getVersion() { return version; }
}
