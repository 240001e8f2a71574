package com.tt.xs.frontendapiinterface;

/**
 * The data a front-end API call hands to the host (the msgs' *Input holders).
 */
public interface ApiRequest {
}
