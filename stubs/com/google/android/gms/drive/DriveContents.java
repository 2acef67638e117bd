// Stands in for Google Play services (the Drive API) against a folder on this machine; this is not the real library.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The contents of a file: what was read from it, and what is written until commit stores it. */
public class DriveContents {

    final File file;
    final byte[] data;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();

    DriveContents(File file, byte[] data) {
        this.file = file;
        this.data = data;
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(data);
    }

    public OutputStream getOutputStream() {
        return out;
    }

    public PendingResult<Status> commit(GoogleApiClient client, MetadataChangeSet changeSet) {
        return new PendingResult<>(new Status(writeTo(file)));
    }

    boolean writeTo(File target) {
        try (FileOutputStream stream = new FileOutputStream(target)) {
            out.writeTo(stream);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
