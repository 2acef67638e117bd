// Stands in for Google Play services (the Drive API) against a folder on this machine; this is not the real library.
package com.google.android.gms.drive;

public class Drive {

    public static final Object API = "Drive.API";
    public static final Object SCOPE_APPFOLDER = "Drive.SCOPE_APPFOLDER";
    public static final DriveApi DriveApi = new DriveApi();
}
