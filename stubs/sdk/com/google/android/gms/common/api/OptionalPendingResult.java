// Stand-in for Google Play services' OptionalPendingResult: a PendingResult that can tell whether
// it has finished.
package com.google.android.gms.common.api;

public class OptionalPendingResult<R> extends PendingResult<R> {

    public boolean isDone() {
        return result != null;
    }

    /**
     * The result, or null while the call has not finished.
     */
    public R get() {
        return result;
    }
}
