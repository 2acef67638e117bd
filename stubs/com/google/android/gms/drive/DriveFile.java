// Stands in for Google Play services (the Drive API) against a folder on this machine; this is not the real library.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** A file in the app folder. Its MIME type is kept in the hidden side file ".<title>.mime". */
public class DriveFile {

    public static final int MODE_READ_ONLY = 268435456;
    public static final int MODE_WRITE_ONLY = 536870912;

    final File file;

    DriveFile(File file) {
        this.file = file;
    }

    static File mimeFile(File file) {
        return new File(file.getParentFile(), "." + file.getName() + ".mime");
    }

    /** The title and MIME type (null when none was kept) that queries filter on. */
    Map<String, String> metadata() {
        Map<String, String> metadata = new HashMap<>();
        metadata.put("title", file.getName());
        try {
            metadata.put("mimeType", new String(Files.readAllBytes(mimeFile(file).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            metadata.put("mimeType", null);
        }
        return metadata;
    }

    public DriveId getDriveId() {
        return new DriveId(file);
    }

    /** Fails when the file is gone. Read mode reads the file now; write mode writes it on commit. */
    public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode, Object listener) {
        try {
            byte[] data = mode == MODE_READ_ONLY ? Files.readAllBytes(file.toPath()) : new byte[0];
            return new PendingResult<>(new DriveApi.DriveContentsResult(new Status(file.isFile()), new DriveContents(file, data)));
        } catch (IOException e) {
            return new PendingResult<>(new DriveApi.DriveContentsResult(new Status(false), null));
        }
    }
}
