// Stands in for Google Play services (the Drive API) against a folder on this machine; this is not the real library.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.io.File;

/**
 * Connects to the app folder: the folder named by the system property "thenics.drive.folder",
 * by default "drive-appfolder" in the files dir of the context given to the Builder.
 */
public class GoogleApiClient {

    public final File appFolder;
    final ConnectionCallbacks callbacks;
    boolean connected;

    GoogleApiClient(File appFolder, ConnectionCallbacks callbacks) {
        this.appFolder = appFolder;
        this.callbacks = callbacks;
    }

    /** Reports onConnected at once, unless already connected. */
    public void connect() {
        if (!connected) {
            connected = true;
            callbacks.onConnected(null);
        }
    }

    public void disconnect() {
        connected = false;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {

        final Context context;
        ConnectionCallbacks callbacks;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Object api) {
            return this;
        }

        public Builder addScope(Object scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            String folder = System.getProperty("thenics.drive.folder");
            return new GoogleApiClient(folder != null ? new File(folder) : new File(context.getFilesDir(), "drive-appfolder"), callbacks);
        }
    }
}
