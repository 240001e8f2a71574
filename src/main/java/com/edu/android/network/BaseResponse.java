package com.edu.android.network;

import com.google.gson.annotations.SerializedName;

/**
 * Common part of every API answer: err_no 0 is success, anything else carries the server's message and tips.
 */
public class BaseResponse {
    @SerializedName("err_no")
    public int errNo;

    @SerializedName("message")
    public String message;

    @SerializedName("err_tips")
    public String errTips;

    public int getErrNo() {
        return errNo;
    }

    public String getMessage() {
        return message;
    }

    public String getErrTips() {
        return errTips;
    }

    public boolean isSuccess() {
        return errNo == 0;
    }

    /** err_no 2 is an expired session: the code the app logs when the account session tells it has expired. */
    public boolean isSessionExceed() {
        return errNo == 2;
    }

    /** The answer's "extra" object; the parent-meeting answers keep it, and no caller reads a field of it. */
    public static class Extra {
    }
}
