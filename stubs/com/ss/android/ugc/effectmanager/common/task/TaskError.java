// Stand-in for the effect SDK's TaskError (com.ss.android.ugc.effectmanager.common.task): why an effect request
// failed, as the older listeners receive it.
package com.ss.android.ugc.effectmanager.common.task;

/**
 * Holds a failure's code, message and exception, plus a settable report message; the one-argument
 * constructor uses code -1, and a Throwable that is not an Exception gets wrapped in one.
 */
public class TaskError {
    private int errorCode;
    private String errorMsg;
    private Exception exception;
    private String reportMessage;

    public TaskError(int errorCode, String errorMsg, Exception exception) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.exception = exception;
    }

    public TaskError(Exception exception) {
        this(-1, exception == null ? null : exception.getMessage(), exception);
    }

    public TaskError(Throwable throwable, int errorCode) {
        this(errorCode, throwable == null ? null : throwable.getMessage(),
                throwable == null || throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Exception getException() {
        return exception;
    }

    public String getReportMessage() {
        return reportMessage;
    }

    public void setReportMessage(String reportMessage) {
        this.reportMessage = reportMessage;
    }

    @Override
    public String toString() {
        return "TaskError(errorCode=" + errorCode + ", errorMsg=" + errorMsg + ")";
    }
}
