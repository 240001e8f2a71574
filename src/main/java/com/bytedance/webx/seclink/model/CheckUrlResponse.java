/*
 * Holds the outcome of a link risk check, filled through setters; unset fields keep Java defaults
 * of 0 or false, and toString prints all three fields.
 */
package com.bytedance.webx.seclink.model;

/**
 * Info: 检测链接风险后返回的结果
 */
public class CheckUrlResponse {
    // 结果
    private int risk;


    // 是否需要展示风险页面
    private boolean needShowPage;

    // 检测所用时间
    private long duration;

    public void setRisk(int risk){
        this.risk = risk;
    }

    public boolean isNeedShowPage() {
        return needShowPage;
    }

    public void setNeedShowPage(boolean needShowPage) {
        this.needShowPage = needShowPage;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        // Only here is risk read; the class has a setter for it but no getter.
        return "CheckUrlResponse{" +
                "risk=" + risk +
                ", needShowPage=" + needShowPage +
                ", duration=" + duration +
                '}';
    }
}
