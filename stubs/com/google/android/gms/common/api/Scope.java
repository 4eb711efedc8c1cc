// Stand-in for Google Play services' OAuth scope (not rebuilt here): names a scope for addScope.
package com.google.android.gms.common.api;

public final class Scope {
    public Scope(String uri) {
    }
}
