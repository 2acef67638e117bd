// Stands in for Google Play services (the Drive API) against a folder on this machine; this is not the real library.
package com.google.android.gms.common.api;

public class Result {

    final Status status;

    public Result(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
