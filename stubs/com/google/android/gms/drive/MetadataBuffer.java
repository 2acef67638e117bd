// Stands in for Google Play services (the Drive API) against a folder on this machine; this is not the real library.
package com.google.android.gms.drive;

import java.util.List;

/** The files a listing or query found; each gives its DriveId. */
public class MetadataBuffer {

    final List<DriveFile> files;

    MetadataBuffer(List<DriveFile> files) {
        this.files = files;
    }

    public int getCount() {
        return files.size();
    }

    public DriveFile get(int index) {
        return files.get(index);
    }
}
