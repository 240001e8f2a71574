package com.edu.android.picker.wheel;

/**
 * Base of the wheel pickers. DateTimePicker, the only picker in the tree, calls none of its
 * members.
 */
public abstract class BasePicker {
}
