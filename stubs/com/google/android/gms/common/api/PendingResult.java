// Stands in for Google Play services (the Drive API) against a folder on this machine; this is not the real library.
package com.google.android.gms.common.api;

/** A result that is already there: the callback runs at once on the calling thread. */
public class PendingResult<R> {

    final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }

    public R await() {
        return result;
    }
}
