/*
 * Declares a marker annotation with no elements and default class retention.
 */
package com.edu.classroom.pk.api.bean;

public @interface CompeteResult {
}
