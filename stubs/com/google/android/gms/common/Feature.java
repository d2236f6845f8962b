// Stand-in for Play services' Feature (a host that can't be had here): a named, versioned feature of
// a service.
package com.google.android.gms.common;

public class Feature {
    public final String name;
    public final long version;

    public Feature(String name, long version) {
        this.name = name;
        this.version = version;
    }
}
