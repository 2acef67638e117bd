// Stands in for Google Play services (the Drive API) against a folder on this machine; this is not the real library.
package com.google.android.gms.drive.query;

/** The metadata keys a Filter reads. */
public class SearchableField {

    public static final String TITLE = "title";
    public static final String MIME_TYPE = "mimeType";
}
