/*
 * Mutable holder for an HTTP result: status, message, body, headers, parsed JSON and any error.
 * The body is stored only as bytes, and the string accessors convert to and from them.
 */
package com.tt.xs.option.net;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import org.json.JSONObject;

public class HttpResponse {

    private String message;
    /**
     * Stays -1 until setStatusCode is called, so it marks a response that has no status yet.
     */
    private int statusCode = -1;
    private byte[] bodyBytes;
    private ArrayList<KeyValue> headers;
    private JSONObject json;
    private Throwable error;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @NonNull
    public String getBodyString() {
        // Gives an empty string rather than null when no body was set; decoding uses the platform
        // default charset, matching setBodyString.
        if (bodyBytes == null) return "";
        return new String(bodyBytes);
    }

    public void setBodyString(@NonNull String bodyString) {
        this.bodyBytes = bodyString.getBytes();
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }

    public void setBodyBytes(byte[] bodyBytes) {
        this.bodyBytes = bodyBytes;
    }

    public Throwable getError() {
        return error;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    public JSONObject getJson() {
        return json;
    }

    public ArrayList<KeyValue> getHeaders() {
        // Created lazily on first access, so callers can add headers without a null check.
        if (headers == null) {
            headers = new ArrayList<>();
        }
        return headers;
    }
}
