package com.edu.android.common.activitystack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity stack the app keeps from its start (BaseApplication calls ActivityStack.init): the
 * top screen, the one below it, and one foreground/background event per app-level transition,
 * which the force-update interceptor, the splash and update managers rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityStackTest {
    @Test
    public void tracksTopScreenAndAppForeground() {
        ActivityStack.init((Application) RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        ActivityStack.ForegroundListener listener = new ActivityStack.ForegroundListener() {
            @Override
            public void onBackground() {
                events.add("background");
            }

            @Override
            public void onForeground() {
                events.add("foreground");
            }
        };
        ActivityStack.addForegroundListener(listener);

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertSame(first.get(), ActivityStack.getTopActivity());

        // Moving from the first screen to the second inside the app is no app-level transition.
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop();
        assertSame(second.get(), ActivityStack.getTopActivity());
        assertSame(first.get(), ActivityStack.findPreviousActivity(second.get()));
        assertEquals(Arrays.asList("foreground"), events);

        // The last visible screen stops: the app is in the background; closing it leaves the first on top.
        second.pause().stop().destroy();
        assertEquals(Arrays.asList("foreground", "background"), events);
        assertSame(first.get(), ActivityStack.getTopActivity());
        assertEquals(1, ActivityStack.getActivities().length);
    }
}
