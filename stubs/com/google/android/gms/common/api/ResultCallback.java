// Stands in for Google Play services (the Drive API) against a folder on this machine; this is not the real library.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
