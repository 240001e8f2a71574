package com.tt.xs.frontendapiinterface;

/**
 * The reasons an API answers a bad call with.
 */
public class ApiErrors {
    public static String missingParam(String name) {
        return "missing param " + name;
    }

    public static String invalidJson(String params) {
        return "invalid params " + params;
    }
}
