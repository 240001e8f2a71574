package com.tt.xs.miniapphost.process.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks code that runs in the host process.
 */
@Retention(RetentionPolicy.CLASS)
public @interface HostProcess {
}
