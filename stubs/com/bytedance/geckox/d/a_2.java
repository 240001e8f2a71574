// Stand-in for Gecko's update listener (com.bytedance.geckox.d.a_2): the steps of a group's update, each with an empty
// default: server check done a(versions, updates) or failed a(versions, error); a(package) update start; a(channel)
// updating; a(channel, version) updated; a(channel, error) update failed; c(package) downloaded; b(package, error)
// download failed; b(package) activated; a(package, error) activation failed; b(channel) and a() the end of a channel
// and of the whole update.
package com.bytedance.geckox.d;

import android.util.Pair;

import com.bytedance.geckox.model.UpdatePackage;

import java.util.List;
import java.util.Map;

public abstract class a_2 {
    public void a(Map<String, List<Pair<String, Long>>> localVersions, Map<String, List<UpdatePackage>> updates) {
    }

    public void a(Map<String, List<Pair<String, Long>>> localVersions, Throwable error) {
    }

    public void a(UpdatePackage updatePackage) {
    }

    public void a(String channel) {
    }

    public void a(String channel, long version) {
    }

    public void a(String channel, Throwable error) {
    }

    public void c(UpdatePackage updatePackage) {
    }

    public void b(UpdatePackage updatePackage, Throwable error) {
    }

    public void b(UpdatePackage updatePackage) {
    }

    public void a(UpdatePackage updatePackage, Throwable error) {
    }

    public void b(String channel) {
    }

    public void a() {
    }
}
