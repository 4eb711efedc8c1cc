// Stand-in for Google Play services' API handle (not rebuilt here): names an API for addApi.
package com.google.android.gms.common.api;

public final class Api {
}
