// Stands in for Google Play services (the Drive API) against a folder on this machine; this is not the real library.
package com.google.android.gms.drive.query;

import java.util.Map;

/** A condition on a file's metadata (SearchableField key to value). */
public interface Filter {
    boolean matches(Map<String, String> metadata);
}
