// Stands in for Google Play services (the Drive API) against a folder on this machine; this is not the real library.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Filter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A folder on this machine; each file in it is named by its title (see DriveFile for the MIME type). */
public class DriveFolder {

    final File dir;

    DriveFolder(File dir) {
        this.dir = dir;
    }

    public PendingResult<DriveApi.MetadataBufferResult> listChildren(GoogleApiClient client) {
        return list(null);
    }

    /** The files in this folder that match the filter (all when it is null), by title. */
    PendingResult<DriveApi.MetadataBufferResult> list(Filter filter) {
        List<DriveFile> files = new ArrayList<>();
        File[] all = dir.listFiles();
        if (all != null) {
            Arrays.sort(all);
            for (File f : all) {
                DriveFile file = new DriveFile(f);
                if (!f.getName().startsWith(".") && (filter == null || filter.matches(file.metadata()))) {
                    files.add(file);
                }
            }
        }
        return new PendingResult<>(new DriveApi.MetadataBufferResult(new Status(true), new MetadataBuffer(files)));
    }

    /** Writes the contents under the title and keeps the MIME type beside it. */
    public PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet changeSet, DriveContents contents) {
        File file = new File(dir, changeSet.title);
        boolean ok = contents.writeTo(file);
        try (FileOutputStream out = new FileOutputStream(DriveFile.mimeFile(file))) {
            out.write(changeSet.mimeType.getBytes("UTF-8"));
        } catch (IOException e) {
            ok = false;
        }
        return new PendingResult<>(new DriveFileResult(new Status(ok), new DriveFile(file)));
    }

    public static class DriveFileResult extends Result {

        final DriveFile file;

        DriveFileResult(Status status, DriveFile file) {
            super(status);
            this.file = file;
        }

        public DriveFile getDriveFile() {
            return file;
        }
    }
}
