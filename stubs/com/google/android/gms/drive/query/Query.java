// Stands in for Google Play services (the Drive API) against a folder on this machine; this is not the real library.
package com.google.android.gms.drive.query;

public class Query {

    /** All added filters joined with and; null for none. */
    public final Filter filter;

    Query(Filter filter) {
        this.filter = filter;
    }

    public static class Builder {

        Filter filter;

        public Builder addFilter(Filter filter) {
            this.filter = this.filter == null ? filter : Filters.and(this.filter, filter);
            return this;
        }

        public Query build() {
            return new Query(filter);
        }
    }
}
