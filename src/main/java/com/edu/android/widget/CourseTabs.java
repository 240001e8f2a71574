/*
 * Exposes the three tab keys as one shared static list.
 */
package com.edu.android.widget;

import java.util.Arrays;
import java.util.List;

public class CourseTabs {
    public static List<String> tabNames = Arrays.asList("course", "mycourse", "mine");
}
