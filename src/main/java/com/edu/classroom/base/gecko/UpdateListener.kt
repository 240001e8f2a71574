/*
 * Receives Gecko update callbacks for one group and turns each into a GeckoLogger entry tagged
 * with that group. Where an UpdatePackage is given, the entry also holds the package's channel,
 * version and access key. A version check with no packages and a successful update report init
 * status 0. A failed version check reports 3 and a failed update reports 4, and both failures set
 * GeckoSwitch.enabled to false. Every other callback only logs.
 */
package com.edu.classroom.base.gecko

import android.os.Bundle
import android.util.Pair
import com.bytedance.geckox.d.a_2
import com.bytedance.geckox.model.UpdatePackage
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * The group is fixed at construction and added to every Bundle.
 */
class UpdateListener(private val group: String) : a_2() {
    override fun a(map: Map<String, List<Pair<String, Long>>>?, map1: Map<String, List<UpdatePackage>>?) {
        if (PatchProxy.proxy(arrayOf(map, map1), this, changeQuickRedirect, false, 23483).isSupported) {
            return
        }
        val bundle = Bundle()
        bundle.putString("group", group)
        GeckoLogger.i("geckoUpdateListener-onCheckServerVersionSuccess", bundle)
        // A null map1 and an empty one both mean nothing to download, so status 0 is sent here.
        // When packages are pending, status 0 comes from the update success callback instead.
        if (map1?.isEmpty() != false) {
            GeckoMonitor.reportInitResult(0)
        }
    }

    override fun a(map: Map<String, List<Pair<String, Long>>>?, e: Throwable?) {
        if (PatchProxy.proxy(arrayOf(map, e), this, changeQuickRedirect, false, 23484).isSupported) {
            return
        }
        // updated is already true, so startUpdate returns before re-enabling the switch, and it
        // stays off for the rest of the process.
        GeckoSwitch.enabled = false
        val bundle = Bundle()
        bundle.putString("group", group)
        GeckoLogger.e("geckoUpdateListener-onCheckServerVersionFail", e, bundle)
        GeckoMonitor.reportInitResult(3)
    }

    override fun a(up: UpdatePackage?) {
        if (PatchProxy.proxy(arrayOf(up), this, changeQuickRedirect, false, 23485).isSupported) {
            return
        }
        val bundle = Bundle()
        bundle.putString("group", group)
        // For a null package putPackageInfo is skipped, leaving only the group in the Bundle.
        up?.let { GeckoUpdater.putPackageInfo(it, bundle) }
        GeckoLogger.i("geckoUpdateListener-onUpdateStart", bundle)
    }

    override fun a(channel: String?) {
        if (PatchProxy.proxy(arrayOf(channel), this, changeQuickRedirect, false, 23486).isSupported) {
            return
        }
        val bundle = Bundle()
        bundle.putString("group", group)
        // A null channel is logged as an empty string.
        bundle.putString("chanel", channel ?: "")
        GeckoLogger.i("geckoUpdateListener-onUpdating", bundle)
    }

    override fun a(channel: String?, version: Long) {
        if (PatchProxy.proxy(arrayOf(channel, version), this, changeQuickRedirect, false, 23487).isSupported) {
            return
        }
        val bundle = Bundle()
        bundle.putString("group", group)
        bundle.putString("chanel", channel ?: "")
        bundle.putLong("version", version)
        GeckoLogger.i("geckoUpdateListener-onUpdateSuccess", bundle)
        // Status 0 is sent on every call, in addition to any sent from the version check callback.
        GeckoMonitor.reportInitResult(0)
        // Update result 1 is sent here, and the failure path sends 0 with version 0.
        GeckoMonitor.reportUpdateResult(1, group, channel, version)
    }

    override fun b(up: UpdatePackage?) {
        if (PatchProxy.proxy(arrayOf(up), this, changeQuickRedirect, false, 23488).isSupported) {
            return
        }
        val bundle = Bundle()
        bundle.putString("group", group)
        up?.let { GeckoUpdater.putPackageInfo(it, bundle) }
        GeckoLogger.i("geckoUpdateListener-onActivateSuccess", bundle)
    }

    override fun a(up: UpdatePackage?, e: Throwable?) {
        if (PatchProxy.proxy(arrayOf(up, e), this, changeQuickRedirect, false, 23489).isSupported) {
            return
        }
        val bundle = Bundle()
        bundle.putString("group", group)
        up?.let { GeckoUpdater.putPackageInfo(it, bundle) }
        // Activation failures are only logged and leave the switch and the monitor untouched.
        GeckoLogger.e("geckoUpdateListener-onActivateFail", e, bundle)
    }

    override fun c(up: UpdatePackage?) {
        if (PatchProxy.proxy(arrayOf(up), this, changeQuickRedirect, false, 23490).isSupported) {
            return
        }
        val bundle = Bundle()
        bundle.putString("group", group)
        up?.let { GeckoUpdater.putPackageInfo(it, bundle) }
        GeckoLogger.i("geckoUpdateListener-onDownloadSuccess", bundle)
    }

    override fun b(up: UpdatePackage?, e: Throwable?) {
        if (PatchProxy.proxy(arrayOf(up, e), this, changeQuickRedirect, false, 23491).isSupported) {
            return
        }
        val bundle = Bundle()
        bundle.putString("group", group)
        up?.let { GeckoUpdater.putPackageInfo(it, bundle) }
        // Download failures are likewise only logged.
        GeckoLogger.e("geckoUpdateListener-onDownloadFail", e, bundle)
    }

    override fun a(channel: String?, e: Throwable?) {
        if (PatchProxy.proxy(arrayOf(channel, e), this, changeQuickRedirect, false, 23492).isSupported) {
            return
        }
        // As with the version check failure, the switch stays off, because startUpdate will not
        // re-enable it once updated is true.
        GeckoSwitch.enabled = false
        val bundle = Bundle()
        bundle.putString("group", group)
        bundle.putString("chanel", channel ?: "")
        GeckoLogger.e("geckoUpdateListener-onUpdateFailed", e, bundle)
        GeckoMonitor.reportInitResult(4)
        // No version is known on failure, so 0 is sent.
        GeckoMonitor.reportUpdateResult(0, group, channel, 0)
    }

    override fun a() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 23493).isSupported) {
            return
        }
        val bundle = Bundle()
        bundle.putString("group", group)
        GeckoLogger.i("geckoUpdateListener-onUpdateFinish", bundle)
    }

    override fun b(channel: String?) {
        if (PatchProxy.proxy(arrayOf(channel), this, changeQuickRedirect, false, 23494).isSupported) {
            return
        }
        val bundle = Bundle()
        bundle.putString("group", group)
        bundle.putString("chanel", channel ?: "")
        GeckoLogger.i("geckoUpdateListener-onClean", bundle)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
