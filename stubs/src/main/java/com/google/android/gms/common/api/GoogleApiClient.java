// Stand-in for Google Play services app indexing (com.google.android.gms): a Google service that cannot run here; does nothing.
// A client that is built and never connected.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    public static class Builder {

        public Builder(Context context) {
        }

        /**
         * The api is ignored in this stub; the real builder registers it so that connecting the
         * client reaches it.
         */
        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
