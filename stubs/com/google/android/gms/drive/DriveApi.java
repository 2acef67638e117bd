// Stands in for Google Play services (the Drive API) against a folder on this machine; this is not the real library.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

public class DriveApi {

    /** The folder on this machine is always up to date. */
    public PendingResult<Status> requestSync(GoogleApiClient client) {
        return new PendingResult<>(new Status(true));
    }

    public DriveFolder getAppFolder(GoogleApiClient client) {
        client.appFolder.mkdirs();
        return new DriveFolder(client.appFolder);
    }

    /** The app sees only its app folder, so the query searches that. */
    public PendingResult<MetadataBufferResult> query(GoogleApiClient client, Query query) {
        return getAppFolder(client).list(query.filter);
    }

    public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) {
        return new PendingResult<>(new DriveContentsResult(new Status(true), new DriveContents(null, new byte[0])));
    }

    public static class DriveContentsResult extends Result {

        final DriveContents contents;

        DriveContentsResult(Status status, DriveContents contents) {
            super(status);
            this.contents = contents;
        }

        public DriveContents getDriveContents() {
            return contents;
        }
    }

    public static class MetadataBufferResult extends Result {

        final MetadataBuffer buffer;

        MetadataBufferResult(Status status, MetadataBuffer buffer) {
            super(status);
            this.buffer = buffer;
        }

        public MetadataBuffer getMetadataBuffer() {
            return buffer;
        }
    }
}
