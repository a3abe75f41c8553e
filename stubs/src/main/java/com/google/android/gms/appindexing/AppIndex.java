// Stand-in for Google Play services app indexing (com.google.android.gms): a Google service that cannot run here; does nothing.
// The app-indexing API token handed to GoogleApiClient.Builder.addApi.
package com.google.android.gms.appindexing;

public class AppIndex {

    public static final Object API = new Object();
}
