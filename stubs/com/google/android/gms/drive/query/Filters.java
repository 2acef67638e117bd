// Stands in for Google Play services (the Drive API) against a folder on this machine; this is not the real library.
package com.google.android.gms.drive.query;

public class Filters {

    public static Filter and(Filter... filters) {
        return metadata -> {
            for (Filter filter : filters) {
                if (!filter.matches(metadata)) {
                    return false;
                }
            }
            return true;
        };
    }

    public static Filter eq(String field, String value) {
        return metadata -> value.equals(metadata.get(field));
    }

    public static Filter contains(String field, String value) {
        return metadata -> metadata.get(field) != null && metadata.get(field).contains(value);
    }
}
