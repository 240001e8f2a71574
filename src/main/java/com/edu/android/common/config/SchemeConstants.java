/*
 * Exposes the scheme value computed in AppConstants under a separate holder class.
 */
package com.edu.android.common.config;

/**
 * Constants about Scheme.
 */
public class SchemeConstants {
    public static final String scheme = AppConstants.scheme;
}
