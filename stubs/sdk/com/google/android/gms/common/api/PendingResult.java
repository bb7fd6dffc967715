// Stand-in for Google Play services' PendingResult: the result of a call, now or later.
package com.google.android.gms.common.api;

public class PendingResult<R> {

    R result;
    private ResultCallback<? super R> callback;

    public PendingResult() {
    }

    public PendingResult(R result) {
        this.result = result;
    }

    /**
     * Finishes the call and hands the result to the callback set before, if any.
     */
    public void setResult(R result) {
        this.result = result;
        if (callback != null) callback.onResult(result);
    }

    /**
     * A finished call calls back at once; otherwise when it finishes.
     */
    public void setResultCallback(ResultCallback<? super R> callback) {
        if (result != null) {
            callback.onResult(result);
        } else {
            this.callback = callback;
        }
    }
}
