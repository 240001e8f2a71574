package com.tt.xs.miniapphost.entity;

/**
 * Whether the host consumed an activity result.
 */
public class ActivityResultHandled {
}
