/*
 * Gson-mapped, Serializable holder for AR gift settings: effect ids, a mask with title and hint, a
 * video id list, step hints keyed by string, scan introduction text and two display flags. It has
 * getters only, so its values come from deserialization.
 */
package com.edu.android.daliketang.mine.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Keep
public class ArGiftBean implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final static long serialVersionUID = 42L;

    @SerializedName("effect_ids")
    private List<String> effectIds;
    @SerializedName("mask_info")
    private ArGiftMask maskInfo;
    @SerializedName("vid_list")
    private List<String> vidList;
    @SerializedName("step_hints")
    private Map<String, String> stepHints;
    @SerializedName("scan_introduce")
    private String scanIntroduce;
    @SerializedName("scan_show")
    private boolean scanShow;
    /**
     * Read from the JSON key "mask_has_show", although the getter is isMaskShow.
     */
    @SerializedName("mask_has_show")
    private boolean maskShow;

    public String getScanIntroduce() {
        return scanIntroduce;
    }

    public boolean isScanShow() {
        return scanShow;
    }

    public Map<String, String> getStepHints() {
        return stepHints;
    }

    public List<String> getVidList() {
        return vidList;
    }

    public ArGiftMask getMaskInfo() {
        return maskInfo;
    }

    public boolean isMaskShow() {
        return maskShow;
    }

    public List<String> getEffectIds() {
        return effectIds;
    }
}
