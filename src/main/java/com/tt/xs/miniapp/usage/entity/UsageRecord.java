package com.tt.xs.miniapp.usage.entity;

/**
 * One session of a game: when it started, how long it ran, and its launch scene.
 */
public class UsageRecord {
    public String appId;
    public String scene;
    public String subScene;
    public long duration;
    public long startTime;
}
