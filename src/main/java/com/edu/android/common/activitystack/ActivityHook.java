/*
 * Declares an empty hook interface with an empty nested implementing class.
 */
package com.edu.android.common.activitystack;

public interface ActivityHook {

    class ActivityHookImpl implements ActivityHook{
    }
}
