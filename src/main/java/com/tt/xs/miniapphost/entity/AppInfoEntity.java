package com.tt.xs.miniapphost.entity;

/**
 * The meta information of one mini-app or game.
 */
public class AppInfoEntity {
}
