/* Stand-in for Google Play services' Api: a name for an API a GoogleApiClient is built with. */
package com.google.android.gms.common.api;

public class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
