package com.tt.xs.miniapphost.entity;

/**
 * The location the host hands back from its location screen.
 */
public class LocationResultEntity {
}
