package com.tt.xs.frontendapiinterface;

/**
 * The data the host answers a front-end API call with (the msgs' *Output holders).
 */
public interface ApiResponse {
}
