package com.tt.xs.option.ui;

/**
 * An element of the mini-app's UI that the host shows or moves.
 */
public interface UiElement {
}
