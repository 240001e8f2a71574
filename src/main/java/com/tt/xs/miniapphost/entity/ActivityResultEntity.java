package com.tt.xs.miniapphost.entity;

/**
 * What the host made of an activity result.
 */
public class ActivityResultEntity {
}
