// Stands in for Google Play services (the Drive API) against a folder on this machine; this is not the real library.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

/** Why a connection failed. The folder stand-in never fails to connect, so none is made. */
public class ConnectionResult {

    public boolean hasResolution() {
        return false;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }

    public int getErrorCode() {
        return 0;
    }
}
