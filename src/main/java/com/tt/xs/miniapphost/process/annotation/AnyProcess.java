package com.tt.xs.miniapphost.process.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks code that may run in any process.
 */
@Retention(RetentionPolicy.CLASS)
public @interface AnyProcess {
}
